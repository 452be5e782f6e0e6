/*
 * Click listeners for library cells. Each one holds one item and its section, and a tap forwards
 * the item to that section's clickListener. The holder and position arguments are accepted but not
 * kept.
 */
package com.dorvavo.pocketmagsplus.ui.library.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvavo.magclonerreader.datamodel.Issue
import com.dorvavo.models.extensions.toIssueAppData
import io.swagger.client.models.TitleAppData

/**
 * Reports a tapped magazine to its section's listener.
 */
class MagazineItemClickListener(private val item: TitleAppData,
                                private val section: LibraryMagazineSection,
                                holder: RecyclerView.ViewHolder?) : View.OnClickListener {
    /**
     * The magazine goes to the listener unchanged.
     */
    override fun onClick(v: View?) = section.clickListener.onMagazineClick(item)
}

/**
 * Reports a tapped recent issue to its section's listener.
 */
class RecentIssueItemClickListener(private val item: Issue,
                                   private val section: LibraryRecentIssuesSection,
                                   holder: RecyclerView.ViewHolder?,
                                   position: Int) : View.OnClickListener {
    /**
     * The listener's onIssueClick takes IssueAppData, so the reader's Issue is converted before it
     * is passed on.
     */
    override fun onClick(v: View?) = section.clickListener.onIssueClick(item.toIssueAppData())
}
