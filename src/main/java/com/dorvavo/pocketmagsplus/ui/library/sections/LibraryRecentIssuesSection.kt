/*
 * Supplies the recent-issues section of the sectioned RecyclerView library list, showing up to
 * maxItems issue covers with their names. As in the other library sections, the adapter library
 * inflates the layouts set in SectionParameters, wraps them in holders through the
 * get...ViewHolder methods and fills them in the onBind... methods, reading rows from the mutable
 * items list. The empty and failed states share the small error layout with the library tab icon.
 * The failed state adds retry and the footer offers see more, and both report tag to the shared
 * listener. Item clicks go to a RecentIssueItemClickListener.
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
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlin.math.min

class LibraryRecentIssuesSection(val clickListener: LibrarySectionClickListener, val maxItems: Int, private val tag: String) : Section(SectionParameters.builder()
        .itemResourceId(R.layout.view_cover_text)
        .headerResourceId(R.layout.view_section_header)
        .footerResourceId(R.layout.view_footer_view_more)
        .loadingResourceId(R.layout.view_loading_2)
        .emptyResourceId(R.layout.view_error_small)
        .failedResourceId(R.layout.view_error_small)
        .build()) {

    /**
     * Null means no rows, and only the first maxItems entries are ever shown.
     */
    var items: ArrayList<Issue>? = null

    override fun getContentItemsTotal(): Int {
        // With 2 recent issues and maxItems 5 the section has 2 rows; with 9 issues it has 5.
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
        // The empty state uses the library tab icon with a no-recent-issues message, while the
        // failed state below pairs that icon with an error message and a retry action.
        emptyViewHolder?.bind(com.dorvavo.automotoit.R.drawable.tab_library, com.dorvavo.automotoit.R.string.plus_no_recent_issues)
        emptyViewHolder?.setTextColour(Color.WHITE)

    }

    override fun onBindFailedViewHolder(holder: RecyclerView.ViewHolder?) {
        val failedViewHolder = holder as? ErrorViewSmallHolder
        failedViewHolder?.bind(com.dorvavo.automotoit.R.drawable.tab_library, com.dorvavo.automotoit.R.string.plus_recent_issues_error, com.dorvavo.automotoit.R.string.retry, object : View.OnClickListener {
            override fun onClick(v: View) {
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
                // The see-more click reports tag, the same value the retry action sends, so one
                // listener can serve several sections.
                clickListener.onViewMoreClick(tag)
            }
        })
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as? HeaderViewHolder
        headerViewHolder?.bind(com.dorvavo.automotoit.R.string.plus_recent_issues)
        headerViewHolder?.setTextColour(Color.WHITE)
        // Of the three library sections, only this header calls setFirstInList(true).
        headerViewHolder?.setFirstInList(true)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = holder as? CoverTextViewHolder
        // A null items list leaves the row unbound.
        items?.let {
            val item = it[position]

            item?.let {
                // Each ".bin" in the cover address becomes ".jpg" before binding, so ".../c.bin"
                // becomes ".../c.jpg".
                itemViewHolder?.bind(items!![position].lowCoverUrl.replace(".bin", ".jpg"), items!![position].name)
                itemViewHolder?.setTextColour(Color.WHITE)
                // The click listener is given the issue, this section, the holder and the position
                // it was bound at, and a fresh listener replaces the old one each time the view is
                // rebound.
                itemViewHolder?.itemView?.setOnClickListener(RecentIssueItemClickListener(item, this@LibraryRecentIssuesSection, itemViewHolder, position))
            }

        }
    }
}
