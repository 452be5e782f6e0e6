/*
 * Builds the library page as three sections of one sectioned adapter and fills them from the base
 * presenter's data sources. setupAdapterDefaults must run first, because loadFavouriteIssues finds
 * its section by tag and casts it, so a missing section fails there. Each section is capped at two
 * grid rows. loadLibrary then fills all three sections, and onResume refreshes only the recent
 * issues. For favourite issues, the favourites callback alone decides the section's state: failed,
 * empty or loaded.
 */
package com.dorvavo.pocketmagsplus.ui.library

import com.dorvavo.models.extensions.toIssue
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryIssuesSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryMagazineSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryRecentIssuesSection
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import javax.inject.Inject

/**
 * The library page: recently read issues, then favourite magazines, then favourite issues. Each
 * section shows two rows of the grid.
 */
class PlusLibraryPresenter @Inject constructor() : BasePlusLibraryPresenter() {

    /**
     * Two full grid rows. With a span count of 3 this is 6, so 8 favourite titles show 6 covers
     * and a footer.
     */
    private fun getMaxItemsPerSection() = spanCount * 2

    override fun setupAdapterDefaults() {
        // Clearing first lets this run again without duplicate tags. The order of the three
        // addSection calls is the order on screen.
        adapter.removeAllSections()
        adapter.addSection(TagRecentIssues, LibraryRecentIssuesSection(this, getMaxItemsPerSection(), TagRecentIssues))
        adapter.addSection(TagFavouriteMagazines, LibraryMagazineSection(this, getMaxItemsPerSection(), TagFavouriteMagazines))
        adapter.addSection(TagFavouriteIssues, LibraryIssuesSection(this, getMaxItemsPerSection(), TagFavouriteIssues))
        // With no view attached the adapter is built but not handed over.
        mView?.setAdapter(adapter)
    }

    override fun loadLibrary(showLoading: Boolean) {
        loadRecentIssues()
        loadFavouriteTitles(showLoading)
        loadFavouriteIssues(showLoading)
    }

    /**
     * An issue read since the page was last shown joins the recent issues.
     */
    override fun onResume() {
        super.onResume()
        loadRecentIssues()
    }

    private fun loadFavouriteIssues(showLoading: Boolean) {
        // The tag lookup only finds this section after setupAdapterDefaults has registered it
        // under the same tag.
        val section = adapter.getSection(TagFavouriteIssues) as LibraryIssuesSection
        // A reload without showLoading keeps whatever the section shows until the callback
        // answers.
        if (showLoading) {
            section.state = Section.State.LOADING
        }
        // The callback's null list means the load failed, and an empty list means there are no
        // favourites; only a non-empty list replaces the items.
        favourites.getIssues { issues ->
            if (issues == null) {
                section.state = Section.State.FAILED
            } else if (issues.isEmpty()) {
                section.state = Section.State.EMPTY
            } else {
                // Every issue is stored, not only the ones that fit. The footer appears when there
                // are more than maxItems, for example 8 issues against a cap of 6, but not 3.
                section.items = ArrayList(issues.map { it.toIssue() })
                section.setHasFooter(issues.size > section.maxItems)
                section.state = Section.State.LOADED
            }
            // Runs on every branch, so a failed or empty state is redrawn as well as new items.
            adapter.notifyDataSetChanged()
        }
    }
}
