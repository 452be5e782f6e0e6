/*
 * Supplies a sectioned RecyclerView section of favourite magazine titles, built like the issue
 * sections but over TitleAppData rows. The adapter library inflates the layouts set in
 * SectionParameters, wraps them through the get...ViewHolder methods and fills them through the
 * onBind... methods. The row count comes from items, capped at maxItems. The empty and failed
 * states share one error layout; the failed state adds a retry button that reports tag to the
 * shared listener, as the see-more footer also does. Item clicks go to a MagazineItemClickListener
 * built from the title, this section and the holder.
 */
package com.dorvavo.pocketmagsplus.ui.library.sections

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jfc.component_views.R
import com.jfc.component_views.viewholders.CoverTextViewHolder
import com.jfc.component_views.viewholders.ErrorViewSmallHolder
import com.jfc.component_views.viewholders.FooterViewHolder
import com.jfc.component_views.viewholders.HeaderViewHolder
import com.dorvavo.pocketmagsplus.extensions.lowCoverUrl
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.swagger.client.models.TitleAppData
import kotlin.math.min

class LibraryMagazineSection(val clickListener: LibrarySectionClickListener, val maxItems: Int, private val tag: String) : Section(SectionParameters.builder()
        .itemResourceId(R.layout.view_cover_text)
        .headerResourceId(R.layout.view_section_header)
        .footerResourceId(R.layout.view_footer_view_more)
        .loadingResourceId(R.layout.view_loading_2)
        .emptyResourceId(R.layout.view_error_small)
        .failedResourceId(R.layout.view_error_small)
        .build()) {

    /**
     * Must hold the titles before content rows are bound, and null makes getContentItemsTotal
     * return 0.
     */
    var items: ArrayList<TitleAppData>? = null

    override fun getContentItemsTotal(): Int {
        // Caps the rows at maxItems: 3 titles with maxItems 6 gives 3 rows, and 10 titles gives 6.
        return items?.let { min(it.size, maxItems) } ?: 0
    }

    override fun getEmptyViewHolder(view: View?): RecyclerView.ViewHolder {
        return ErrorViewSmallHolder(view!!)
    }

    override fun getFailedViewHolder(view: View?): RecyclerView.ViewHolder {
        return ErrorViewSmallHolder(view!!)
    }

    override fun getFooterViewHolder(view: View?): RecyclerView.ViewHolder {
        return FooterViewHolder(view!!)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolder(view!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return CoverTextViewHolder(view!!)
    }

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder?) {
        val emptyViewHolder = holder as? ErrorViewSmallHolder
        emptyViewHolder?.bind(com.dorvavo.automotoit.R.drawable.plus_favourite_off, com.dorvavo.automotoit.R.string.plus_favourites_empty)
        emptyViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindFailedViewHolder(holder: RecyclerView.ViewHolder?) {
        val failedViewHolder = holder as? ErrorViewSmallHolder
        failedViewHolder?.bind(com.dorvavo.automotoit.R.drawable.plus_favourite_off, com.dorvavo.automotoit.R.string.plus_favourites_error, com.dorvavo.automotoit.R.string.retry, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passing tag lets the one shared listener tell which section's retry was pressed.
                clickListener.onRetry(tag)
            }

        })
        failedViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val footerViewHolder = holder as? FooterViewHolder
        footerViewHolder?.bind(com.dorvavo.automotoit.R.string.plus_library_see_more)
        footerViewHolder?.setTextColour(Color.WHITE)
        footerViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener.onViewMoreClick(tag)
            }
        })
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as? HeaderViewHolder
        headerViewHolder?.bind(com.dorvavo.automotoit.R.string.plus_favourite_magazines)
        headerViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = holder as? CoverTextViewHolder
        // Nothing is bound when items is null. Position stays in range because the row count is
        // capped by the list size.
        items?.let {
            val item = it[position]

            item?.let {
                // Unlike the issue sections, the cover address comes from the lowCoverUrl
                // extension on the title, not from a string replace.
                itemViewHolder?.bind(item.lowCoverUrl(), item.name)
                itemViewHolder?.setTextColour(Color.WHITE)
                // A new listener object is attached on every bind, holding this row's title, the
                // section and the holder, so a recycled view carries the listener of the row it
                // was last bound to.
                itemViewHolder?.itemView?.setOnClickListener(MagazineItemClickListener(item, this@LibraryMagazineSection, itemViewHolder))
            }

        }
    }
}
