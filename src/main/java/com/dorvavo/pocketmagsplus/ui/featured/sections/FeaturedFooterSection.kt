/*
 * A section that always shows exactly one row, inflated from the footer layout and wrapped in a
 * FeaturedFooterViewHolder; nothing is bound to that row.
 */
package com.dorvavo.pocketmagsplus.ui.featured.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvavo.automotoit.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class FeaturedFooterSection : Section(SectionParameters.builder()
        .itemResourceId(R.layout.plus_featured_footer)
        .build()) {

    /**
     * A fixed count of one means the footer row appears whatever the section's state handling.
     */
    override fun getContentItemsTotal(): Int = 1

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return FeaturedFooterViewHolder(view!!)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // No data required for footer
    }
}
