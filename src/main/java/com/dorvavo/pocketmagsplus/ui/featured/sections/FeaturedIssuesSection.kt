/*
 * Shows a capped grid of title covers under a header, with loading, empty and failed views
 * supplied by the sectioned adapter. The owner assigns items and isFirst, sets the section state
 * and then notifies the adapter, which asks for the content count and binds each row. Taps on a
 * cover and retry taps on the failed view go to the shared click listener. Retry carries this
 * section's tag so the listener knows which section to reload.
 */
package com.dorvavo.pocketmagsplus.ui.featured.sections

import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.jfc.component_views.viewholders.CoverTextViewHolder
import com.jfc.component_views.viewholders.ErrorViewSmallHolder
import com.jfc.component_views.viewholders.FooterViewHolder
import com.jfc.component_views.viewholders.HeaderViewHolder
import com.dorvavo.automotoit.R
import com.dorvavo.pocketmagsplus.extensions.lowCoverUrl
import com.dorvavo.pocketmagsplus.ui.library.sections.LibrarySectionClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.swagger.client.models.TitleAppData

class FeaturedIssuesSection(private val clickListener: LibrarySectionClickListener,
                            private val maxItems: Int,
                            @StringRes private val headerText: Int,
                            private val tag: String,
                            private val headerString: String? = null) : Section(
        SectionParameters.builder()
                .itemResourceId(com.jfc.component_views.R.layout.view_cover_text)
                .headerResourceId(com.jfc.component_views.R.layout.view_section_header)
                .loadingResourceId(com.jfc.component_views.R.layout.view_loading_2)
                .emptyResourceId(com.jfc.component_views.R.layout.view_error_small)
                .failedResourceId(com.jfc.component_views.R.layout.view_error_small)
                .build()) {

    /**
     * The owner sets this before changing state; null counts as no content.
     */
    var items: ArrayList<TitleAppData>? = null
    var isFirst: Boolean = false

    /**
     * Caps the visible rows at maxItems: 12 items with maxItems 6 show 6 rows; null items give 0.
     */
    override fun getContentItemsTotal(): Int = if (items != null) minOf(items!!.size, maxItems) else 0

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return CoverTextViewHolder(view!!)
    }

    override fun getEmptyViewHolder(view: View?): RecyclerView.ViewHolder {
        return ErrorViewSmallHolder(view!!)
    }

    override fun getFooterViewHolder(view: View?): RecyclerView.ViewHolder {
        return FooterViewHolder(view!!)
    }

    override fun getFailedViewHolder(view: View?): RecyclerView.ViewHolder {
        return ErrorViewSmallHolder(view!!)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolder(view!!)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Position is relative to this section and below the capped count. Each cast uses as?, so
        // a holder of another type is skipped silently.
        items?.get(position)?.let { magazine ->
            (holder as? CoverTextViewHolder)?.bind(magazine.lowCoverUrl(), magazine.name)
            (holder as? CoverTextViewHolder)?.setTextColour(Color.WHITE)
            (holder as? CoverTextViewHolder)?.itemView?.setOnClickListener { clickListener.onMagazineClick(magazine) }
        }
    }

    /**
     * The empty row always uses the favourites-empty icon and message, whichever list this section
     * shows.
     */
    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as? ErrorViewSmallHolder)?.bind(R.drawable.plus_favourite_off, R.string.plus_favourites_empty)
        (holder as? ErrorViewSmallHolder)?.setTextColour(Color.WHITE)
    }

    /**
     * The failed row offers a retry button whose handler passes this section's tag to the
     * listener.
     */
    override fun onBindFailedViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as? ErrorViewSmallHolder)?.bind(R.drawable.tab_library, R.string.error, R.string.retry, View.OnClickListener {
            clickListener.onRetry(tag) })
        (holder as? ErrorViewSmallHolder)?.setTextColour(Color.WHITE)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // A non-null headerString takes precedence over the headerText resource; isFirst is handed
        // to the holder to mark the first section.
        if (headerString != null) (holder as? HeaderViewHolder)?.bind(headerString) else (holder as? HeaderViewHolder)?.bind(headerText)
        (holder as? HeaderViewHolder)?.setTextColour(Color.WHITE)
        (holder as? HeaderViewHolder)?.setFirstInList(isFirst)
    }
}
