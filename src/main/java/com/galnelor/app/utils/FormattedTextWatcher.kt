package com.galnelor.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Writes the digits typed into editText through mask, where each '#' takes one digit. */
class FormattedTextWatcher(private val editText: EditText, private val mask: String) : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val digits = unformat(s) ?: ""
        val formatted = StringBuilder()
        var next = 0
        for (c in mask) {
            if (next == digits.length) break
            if (c == '#') formatted.append(digits[next++]) else formatted.append(c)
        }
        if (formatted.toString() != s.toString()) {
            formatting = true
            s.replace(0, s.length, formatted)
            editText.setSelection(s.length)
            formatting = false
        }
    }

    /** The digits of text, at most as many as the mask holds. */
    fun unformat(text: Editable?): String? {
        return text?.filter { it.isDigit() }?.take(mask.count { it == '#' })?.toString()
    }
}
