package com.galnelor.app.misc

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/** The chat list's layout manager. */
class ScrollerLinearLayoutmanager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
