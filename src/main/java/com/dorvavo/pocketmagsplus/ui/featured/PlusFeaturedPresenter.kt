/*
 * Builds the featured screen as a sectioned recycler list. It holds two issue sections: the user's
 * latest issues and the general latest issues. After those come up to five category sections built
 * from locally stored titles, and then a footer. start fills the adapter through loadAllData, and
 * each network callback later updates its section's state and items before notifying the adapter.
 * onResume and refresh re-fetch the user's latest issues. Retries come back through onRetry and
 * are routed by section tag.
 */
package com.dorvavo.pocketmagsplus.ui.featured

import android.content.res.Resources
import com.dorvavo.automotoit.R
import com.dorvavo.base.ui.recycler.BaseRecyclerView
import com.dorvavo.pocketmagsplus.api.client.PlusApi
import com.dorvavo.pocketmagsplus.database.PlusTitles
import com.dorvavo.pocketmagsplus.ui.base.BasePlusRecyclerPresenter
import com.dorvavo.pocketmagsplus.ui.featured.sections.FeaturedFooterSection
import com.dorvavo.pocketmagsplus.ui.featured.sections.FeaturedIssuesSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibrarySectionClickListener
import com.dorvavo.pocketmagsplus.user.PlusUser
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.swagger.client.models.CategoryAppData
import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlusFeaturedPresenter @Inject constructor()
  : BasePlusRecyclerPresenter<PlusFeaturedPresenter.View>(), LibrarySectionClickListener {

  @Inject lateinit var adapter: SectionedRecyclerViewAdapter
  @Inject lateinit var api : PlusApi
  @Inject lateinit var plusTitles: PlusTitles
  @Inject lateinit var plusUser: PlusUser
  @Inject lateinit var resources: Resources

  /**
   * These strings are both the adapter keys for the two issue sections and the tags given to
   * FeaturedIssuesSection, which onRetry later compares against.
   */
  private val SectionUserLatest = "userlatest"
  private val SectionLatest = "latest"
  private val categoryCount = 5
  private val minimumCategoryTitles = 6
  /**
   * Passed as the day window to getLatestIssues.
   */
  private val maxNewIssueDays = 30

  override fun getSpanCount(): Int {
    return resources.getInteger(R.integer.plus_featured_span_count)
  }

  /**
   * Footer, header, loading, empty and failed views span the full width, while each loaded item
   * takes one column. For example, with a span count of 3, a header gets 3 and each issue gets 1,
   * so issues sit three to a row. Positions at or past itemCount get 1.
   */
  override fun getSpanSize(position: Int): Int {
    if (position < adapter.itemCount) {
      if (adapter.getSectionForPosition(position) is FeaturedFooterSection) {
        return getSpanCount()
      }

      val type = adapter.getSectionItemViewType(position)
      if(type == SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM_LOADED) {
        return 1
      }
      return getSpanCount()
    }

    return 1
  }

  /**
   * Allows two full rows per section; a span count of 3 gives 6 items.
   */
  private fun getMaxItemsPerSection() : Int {
    return getSpanCount() * 2
  }

  /**
   * Removing every section also drops earlier category sections and the footer, so calling this
   * again does not duplicate them. Both sections start in LOADING so placeholders show until
   * responses arrive. The user-latest section is only filled by loadLatestUserIssues, which
   * refresh and onResume call.
   */
  private fun loadAllData() {
    adapter.removeAllSections()

    val userLatest = FeaturedIssuesSection(this, getMaxItemsPerSection(),
        R.string.plus_featured_user_latest, SectionUserLatest)
    userLatest.setState(Section.State.LOADING)
    userLatest.isFirst = true
    adapter.addSection(SectionUserLatest, userLatest)

    val latest = FeaturedIssuesSection(this, getMaxItemsPerSection(),
        R.string.plus_featured_latest, SectionLatest)
    latest.setState(Section.State.LOADING)
    adapter.addSection(SectionLatest, latest)

    mView?.setAdapter(adapter)

    loadLatestIssues()
    loadCategories()
  }

  private fun loadCategories() {
    // A failed or unsuccessful call is ignored, so neither category sections nor the footer get
    // added.
    api.categories.enqueue(object : Callback<List<CategoryAppData>> {
      override fun onResponse(call: Call<List<CategoryAppData>>, response: Response<List<CategoryAppData>>) {
        if (response.isSuccessful) {
          val categories = response.body()
          categories?.let {
            loadRandomCategories(it)
          }
        }
      }

      override fun onFailure(call: Call<List<CategoryAppData>>, t: Throwable) {
      }
    })
  }

  private fun loadLatestIssues() {
    // The section is looked up by tag when the response arrives, so the response updates whatever
    // section is registered under that tag at that moment, or nothing if none is.
    api.getLatestIssues(1, maxNewIssueDays).enqueue(object : Callback<List<TitleAppData>> {
      override fun onResponse(call: Call<List<TitleAppData>>, response: Response<List<TitleAppData>>) {
        if (response.isSuccessful) {
          response.body()?.let {
            val section = adapter.getSection(SectionLatest) as? FeaturedIssuesSection
            section?.items = ArrayList(it)

            // An empty list shows EMPTY and a non-empty one shows LOADED. An unsuccessful response
            // or a failure shows FAILED, from which a retry reaches onRetry.
            if (it.isEmpty()) {
              section?.setState(Section.State.EMPTY)
            } else {
              section?.setState(Section.State.LOADED)
            }

            adapter.notifyDataSetChanged()
          }
        } else {
          val section = adapter.getSection(SectionLatest) as? FeaturedIssuesSection
          section?.setState(Section.State.FAILED)
          adapter.notifyDataSetChanged()
        }
      }

      override fun onFailure(call: Call<List<TitleAppData>>, t: Throwable) {
        val section = adapter.getSection(SectionLatest) as? FeaturedIssuesSection
        section?.setState(Section.State.FAILED)
        adapter.notifyDataSetChanged()
      }
    })
  }

  private fun loadLatestUserIssues() {
    // Same flow as loadLatestIssues, but it targets the section keyed SectionUserLatest.
    api.getUserLatestIssues(plusUser.userPackageId, 60).enqueue(object : Callback<List<TitleAppData>> {
      override fun onResponse(call: Call<List<TitleAppData>>, response: Response<List<TitleAppData>>) {
        if (response.isSuccessful) {
          response.body()?.let {
            val section = adapter.getSection(SectionUserLatest) as? FeaturedIssuesSection
            section?.items = ArrayList(it)

            if (it.isEmpty()) {
              section?.setState(Section.State.EMPTY)
            } else {
              section?.setState(Section.State.LOADED)
            }

            adapter.notifyDataSetChanged()
          }
        } else {
          val section = adapter.getSection(SectionUserLatest) as? FeaturedIssuesSection
          section?.setState(Section.State.FAILED)
          adapter.notifyDataSetChanged()
        }
      }

      override fun onFailure(call: Call<List<TitleAppData>>, t: Throwable) {
        val section = adapter.getSection(SectionUserLatest) as? FeaturedIssuesSection
        section?.setState(Section.State.FAILED)
        adapter.notifyDataSetChanged()
      }
    })
  }

  private fun loadRandomCategories(categories: List<CategoryAppData>) {
    val userTitles = plusTitles.getTitles(1)

    // Titles with a null or non-positive categoryId are dropped, and the rest are grouped by
    // categoryId.
    val categoryTitles = userTitles?.values?.filter {t -> (t.categoryId?:0) > 0}?.groupBy {t -> t.categoryId}

    // Categories missing from the fetched list, or with fewer than minimumCategoryTitles titles,
    // are left out, then up to categoryCount are picked at random, so the category sections
    // differ on each load.
    val shuffledKeys = categoryTitles?.filterKeys {key -> categories.any {c -> c.id == key}}
        ?.filterValues {li -> li.size >= minimumCategoryTitles}?.keys?.shuffled()?.take(categoryCount)

    // This is null when no user titles are stored, and then no category sections or footer are
    // added.
    if (shuffledKeys != null) {
      shuffledKeys.forEach {key ->
        val titles = categoryTitles.get(key)?.sortedBy {t -> t.sortOrder}

        // Create the section
        val section = FeaturedIssuesSection(this, getMaxItemsPerSection(),
            R.string.plus_featured_user_latest, key.toString(),
            categories.first {c -> c.id == key}.name
        )
        section.setState(Section.State.LOADED)
        section.items = ArrayList(titles!!)

        // Untagged sections are appended after the two tagged ones in shuffled order, so the
        // footer added below always comes last.
        adapter.addSection(section)
      }

      adapter.addSection(FeaturedFooterSection())
      adapter.notifyDataSetChanged()
    }
  }

  override fun onIssueClick(issue: IssueAppData) {
    mView?.onIssueClick(issue)
  }

  override fun onMagazineClick(magazine: TitleAppData) {
    mView?.onTitleClick(magazine)
  }

  override fun onResume() {
    super.onResume()
    loadLatestUserIssues()
  }

  /**
   * Rebuilds all sections and also fetches the user's latest issues, which loadAllData does not
   * do.
   */
  fun refresh() {
    loadAllData()
    loadLatestUserIssues()
  }

  override fun onViewMoreClick(tag: String) {
  }

  /**
   * Category sections use category ids as tags, which match neither branch, so retrying them does
   * nothing.
   */
  override fun onRetry(tag: String) {
    if (tag == SectionUserLatest) {
      loadLatestUserIssues()
    } else if (tag == SectionLatest) {
      loadLatestIssues()
    }
  }

  override fun start() {
    loadAllData()
  }

  interface View: BaseRecyclerView {
    fun onIssueClick(issue: IssueAppData)

    fun onTitleClick(magazine: TitleAppData)
  }
}
