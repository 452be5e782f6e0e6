/*
 * Base presenter for a sectioned library grid. start() has the subclass build the adapter's
 * sections and then loads them. Span logic lets loaded items sit side by side, while headers,
 * footers and state views take a full row. Section clicks arrive through the click-listener
 * interface and go to the attached view, if there is one. Favourite titles load through a callback
 * and recent issues load directly. Both look up sections by the tag constants, so sections must be
 * registered under those tags before loading.
 */
package com.dorvavo.pocketmagsplus.ui.library

import android.content.res.Resources
import com.dorvavo.base.ui.recycler.BaseRecyclerView
import com.dorvavo.pocketmagsplus.database.PlusLibrary
import com.dorvavo.pocketmagsplus.favourites.PlusFavourites
import com.dorvavo.pocketmagsplus.ui.base.BasePlusRecyclerPresenter
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryMagazineSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryRecentIssuesSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibrarySectionClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject

abstract class BasePlusLibraryPresenter : BasePlusRecyclerPresenter<BasePlusLibraryPresenter.View>(),
        LibrarySectionClickListener {

    interface View : BaseRecyclerView {
        fun onViewMoreClick(tag: String)
        fun onTitleClick(magazine: TitleAppData)
        fun onIssueClick(issue: IssueAppData)
    }

    companion object {
        const val TagRecentIssues = "recentissues"
        const val TagFavouriteMagazines = "favouritemagazines"
        const val TagFavouriteIssues = "favouriteissues"
    }

    @Inject lateinit var resources: Resources
    @Inject lateinit var favourites: PlusFavourites
    @Inject lateinit var plusLibrary: PlusLibrary
    @Inject lateinit var adapter: SectionedRecyclerViewAdapter

    /**
     * This must add the sections under the tag constants, because start calls it before
     * loadLibrary, which looks them up.
     */
    abstract fun setupAdapterDefaults()
    abstract fun loadLibrary(showLoading: Boolean)

    override fun start() {
        setupAdapterDefaults()
        loadLibrary(true)
    }

    override fun getSpanCount(): Int {
        return resources.getInteger(com.dorvavo.automotoit.R.integer.plus_titlepage_span)
    }

    /**
     * With a span count of 3, a loaded cover takes 1 of 3 columns and a header takes all 3.
     * Positions at or past itemCount fall back to 1.
     */
    override fun getSpanSize(position: Int): Int {
        if (position >= adapter.itemCount) {
            return 1
        }
        val sectionType = adapter.getSectionItemViewType(position)
        // Loaded items take a single span, everything else fills the row
        return if (sectionType == SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM_LOADED) 1 else spanCount
    }

    override fun onViewMoreClick(tag: String) {
        mView?.onViewMoreClick(tag)
    }

    override fun onMagazineClick(magazine: TitleAppData) {
        mView?.onTitleClick(magazine)
    }

    override fun onIssueClick(issue: IssueAppData) {
        mView?.onIssueClick(issue)
    }

    /**
     * Only the favourite-magazines tag triggers a reload; the favourite-issues branch and other
     * tags do nothing.
     */
    override fun onRetry(tag: String) {
        if (tag == TagFavouriteMagazines) {
            loadFavouriteTitles(true)
        } else if (tag == TagFavouriteIssues) {
        }
    }

    /**
     * showRefresh first switches the section to LOADING. The callback later sets LOADED, EMPTY or
     * FAILED, notifies the adapter and hides the view's loading indicator.
     */
    protected fun loadFavouriteTitles(showRefresh: Boolean) {
        if (showRefresh) {
            adapter.getSection(TagFavouriteMagazines).state = Section.State.LOADING
        }
        favourites.getTitles(object : PlusFavourites.FavouritesResponse {
            override fun onError() {
                adapter.getSection(TagFavouriteMagazines).state = Section.State.FAILED
                adapter.notifyDataSetChanged()
                mView?.setLoadingIndicatorVisible(false)
            }

            override fun onSuccess(result: List<TitleAppData>) {
                val section = adapter.getSection(TagFavouriteMagazines) as? LibraryMagazineSection
                if (result.isNotEmpty()) {
                    section?.items = ArrayList(result)
                    adapter.getSection(TagFavouriteMagazines).state = Section.State.LOADED
                    // The footer appears only when the results exceed the display cap, for example
                    // 8 titles with maxItems 6.
                    section?.setHasFooter(result.size > section.maxItems)
                } else {
                    adapter.getSection(TagFavouriteMagazines).state = Section.State.EMPTY
                }
                adapter.notifyDataSetChanged()
                mView?.setLoadingIndicatorVisible(false)
            }
        })
    }

    open fun loadRecentIssues() {
        val section = adapter.getSection(TagRecentIssues) as? LibraryRecentIssuesSection

        val issues = plusLibrary.getReadIssues(1)

        // Items and the footer are assigned before the state is chosen, following the same cap
        // rule as the favourites.
        section?.items = ArrayList(issues)
        section?.setHasFooter(issues.size > section.maxItems)

        // An empty list sets EMPTY and anything else sets LOADED. In both cases the whole adapter
        // is refreshed.
        if (issues == null || issues.isEmpty()) {
            adapter.getSection(TagRecentIssues).state = Section.State.EMPTY
        } else {
            adapter.getSection(TagRecentIssues).state = Section.State.LOADED
        }
        adapter.notifyDataSetChanged()
    }
}
