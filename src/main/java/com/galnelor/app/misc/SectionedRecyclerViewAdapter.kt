/*
 * Maps flat RecyclerView positions onto sections: locate walks the sections in order, adding up
 * header, item and optional footer rows. The count, view type and bind callbacks all go through
 * this arithmetic. Subclass counts are read again on every call, so they must agree between
 * getItemCount and later binding.
 */
package com.galnelor.app.misc

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A list in sections: each section shows a header, its items, then a footer where it has one.
 * Subclasses give the counts and make and bind each kind of row.
 */
abstract class SectionedRecyclerViewAdapter<H : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder, F : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType only ever returns these three values. onCreateViewHolder treats anything
     * other than header or footer as an item.
     */
    companion object {
        const val TYPE_SECTION_HEADER = -1
        const val TYPE_SECTION_FOOTER = -2
        const val TYPE_ITEM = -3
    }

    protected abstract fun getSectionCount(): Int
    protected abstract fun getItemCountForSection(section: Int): Int
    protected abstract fun hasFooterInSection(section: Int): Boolean
    protected abstract fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): H
    protected abstract fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): F?
    protected abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH
    protected abstract fun onBindSectionHeaderViewHolder(holder: H, section: Int)
    protected abstract fun onBindSectionFooterViewHolder(holder: F, section: Int)
    protected abstract fun onBindItemViewHolder(holder: VH, section: Int, position: Int)

    /** The section of the adapter position, the row's type and the item index inside the section. */
    private fun locate(adapterPosition: Int): Triple<Int, Int, Int> {
        var start = 0
        for (section in 0 until getSectionCount()) {
            val items = getItemCountForSection(section)
            // Example: section 0 has 2 items and a footer, and section 1 has 1 item and no footer.
            // Section 0 spans positions 0 to 3 (header, items 0 and 1, footer), and section 1
            // spans 4 to 5. Position 5 gives offset 1 in section 1, which is item 0.
            val rows = 1 + items + if (hasFooterInSection(section)) 1 else 0
            if (adapterPosition < start + rows) {
                val offset = adapterPosition - start
                return when {
                    offset == 0 -> Triple(section, TYPE_SECTION_HEADER, -1)
                    offset <= items -> Triple(section, TYPE_ITEM, offset - 1)
                    else -> Triple(section, TYPE_SECTION_FOOTER, -1)
                }
            }
            start += rows
        }
        // A position past the last section's rows ends here, and so does any position when there
        // are no sections.
        throw IndexOutOfBoundsException("position $adapterPosition")
    }

    override fun getItemCount(): Int {
        return (0 until getSectionCount()).sumOf { 1 + getItemCountForSection(it) + if (hasFooterInSection(it)) 1 else 0 }
    }

    override fun getItemViewType(position: Int): Int = locate(position).second

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION_HEADER -> onCreateSectionHeaderViewHolder(parent, viewType)
            // A subclass whose hasFooterInSection returns true must create a footer here; a null
            // return throws NullPointerException.
            TYPE_SECTION_FOOTER -> onCreateSectionFooterViewHolder(parent, viewType)!!
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    /**
     * The casts are unchecked, so the holder created for each type must really be H, F or VH. A
     * mismatch surfaces as ClassCastException when the subclass's bind method receives it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The index passed on is counted from 0 inside the section, not from the adapter position.
        val (section, type, index) = locate(position)
        when (type) {
            TYPE_SECTION_HEADER -> onBindSectionHeaderViewHolder(holder as H, section)
            TYPE_SECTION_FOOTER -> onBindSectionFooterViewHolder(holder as F, section)
            else -> onBindItemViewHolder(holder as VH, section, index)
        }
    }
}
