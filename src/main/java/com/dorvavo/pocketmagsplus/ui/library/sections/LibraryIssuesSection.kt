/*
 * Supplies one section of a sectioned RecyclerView list that shows issue covers with their names,
 * capped at maxItems, with a header, a "see more" footer, and shared empty and failed states. The
 * adapter library inflates the layouts named in SectionParameters, wraps each one through the
 * matching get...ViewHolder method, then fills it in the matching onBind... method. Rows are read
 * from the mutable items list, so it must be filled before content rows are bound. Each user
 * action goes to the shared LibrarySectionClickListener, with tag telling it which section fired
 * the retry or see-more.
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
import com.dorvavo.magclonerreader.datamodel.Issue
import com.dorvavo.models.extensions.toIssueAppData
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlin.math.min

/**
 * The empty and failed states inflate the same small error layout and the same holder type; they
 * differ only in the text passed to bind, and the failed state adds a retry button.
 */
class LibraryIssuesSection (private val clickListener: LibrarySectionClickListener, val maxItems: Int, private val tag: String) : Section(SectionParameters.builder()
        .itemResourceId(R.layout.view_cover_text)
        .headerResourceId(R.layout.view_section_header)
        .footerResourceId(R.layout.view_footer_view_more)
        .loadingResourceId(R.layout.view_loading_2)
        .emptyResourceId(R.layout.view_error_small)
        .failedResourceId(R.layout.view_error_small)
        .build()) {

    /**
     * Null counts as no content, and the list may hold more entries than are shown, because only
     * the first maxItems are counted as rows.
     */
    var items: ArrayList<Issue>? = null

    override fun getContentItemsTotal(): Int {
        // Shows at most maxItems issues: 12 issues with maxItems 6 gives 6 rows, so positions 0 to
        // 5 are bound; a null list gives 0 rows.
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
        val emptyViewHolder: ErrorViewSmallHolder? = holder as? ErrorViewSmallHolder
        emptyViewHolder?.bind(com.dorvavo.automotoit.R.drawable.plus_favourite_off, com.dorvavo.automotoit.R.string.plus_favourites_empty)
        emptyViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindFailedViewHolder(holder: RecyclerView.ViewHolder?) {
        val failedViewHolder: ErrorViewSmallHolder? = holder as? ErrorViewSmallHolder
        // The retry click reports this section's tag, so the listener knows which section asked
        // for a retry.
        failedViewHolder?.bind(com.dorvavo.automotoit.R.drawable.plus_favourite_off, com.dorvavo.automotoit.R.string.plus_favourites_error, com.dorvavo.automotoit.R.string.retry, object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener.onRetry(tag)
            }

        })
        failedViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val footerViewHolder: FooterViewHolder? = holder as? FooterViewHolder
        footerViewHolder?.bind(com.dorvavo.automotoit.R.string.plus_library_see_more)
        footerViewHolder?.setTextColour(Color.WHITE)
        footerViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener.onViewMoreClick(tag)
            }
        })
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder: HeaderViewHolder? = holder as? HeaderViewHolder
        headerViewHolder?.bind(com.dorvavo.automotoit.R.string.plus_favourite_issues)
        headerViewHolder?.setTextColour(Color.WHITE)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder: CoverTextViewHolder? = holder as? CoverTextViewHolder
        // Each ".bin" in the cover address becomes ".jpg" before loading, so ".../cover.bin" is
        // shown as ".../cover.jpg". Position indexes items directly, which stays in range because
        // getContentItemsTotal never exceeds the list size.
        itemViewHolder?.bind(items!![position].lowCoverUrl.replace(".bin", ".jpg"), items!![position].name)
        itemViewHolder?.setTextColour(Color.WHITE)
        itemViewHolder?.itemView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The issue is looked up when the click happens, by the position given at bind
                // time, and is converted with toIssueAppData before being handed to the listener.
                clickListener.onIssueClick(items!![position].toIssueAppData())
            }
        })
    }
}
