/*
 * Hosts the Plus tabs. After injection and layout it fetches the package's titles and stores them
 * in PlusTitles, and only then installs a two-page adapter for Featured and Library. If the fetch
 * fails, the pages are still shown and the cached titles are left as they were. Opening an issue,
 * either directly or as a title's newest issue, first moves it to the front of PlusLibrary's read
 * list and then starts the reader.
 */
package com.dorvavo.pocketmagsplus.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvavo.automotoit.R
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ActivityModule
import com.dorvavo.base.ui.BaseActivity
import com.dorvavo.magclonerreader.datamodel.Issue
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity
import com.dorvavo.pocketmagsplus.api.client.PlusApi
import com.dorvavo.pocketmagsplus.database.PlusLibrary
import com.dorvavo.pocketmagsplus.database.PlusTitles
import com.dorvavo.pocketmagsplus.ui.featured.PlusFeaturedFragment
import com.dorvavo.pocketmagsplus.ui.library.PlusLibraryFragment
import io.swagger.client.models.PackageAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Plus: the Featured and Library tabs. Issues opened from here join the library's recent issues.
 */
class PlusActivity : BaseActivity() {

    @Inject lateinit var api: PlusApi
    @Inject lateinit var plusTitles: PlusTitles
    @Inject lateinit var plusLibrary: PlusLibrary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).appComponent.plusActivityComponent(ActivityModule(this)).inject(this)
        // The injection above must run before the fetch below, which uses api and plusTitles.
        setContentView(R.layout.activity_plus)

        // The featured page picks its categories from the package's titles, so they come first.
        api.getTitles(PACKAGE_ID).enqueue(object : Callback<PackageAppData> {
            override fun onResponse(call: Call<PackageAppData>, response: Response<PackageAppData>) {
                // A missing body or a missing titles array skips the cache update, but the pages
                // are still shown.
                response.body()?.titles?.let { plusTitles.setTitles(PACKAGE_ID, it.asList()) }
                showPages()
            }

            override fun onFailure(call: Call<PackageAppData>, t: Throwable) = showPages()
        })
    }

    private fun showPages() {
        findViewById<ViewPager>(R.id.plus_view_pager).adapter =
                object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getCount() = 2

                    // Position 0 is Featured and any other position is Library; getCount limits
                    // positions to 0 and 1.
                    override fun getItem(position: Int): Fragment =
                            if (position == 0) PlusFeaturedFragment() else PlusLibraryFragment()

                    override fun getPageTitle(position: Int): CharSequence =
                            getString(if (position == 0) R.string.plus_tab_featured else R.string.plus_tab_library)
                }
    }

    fun openIssue(issue: Issue) {
        // Recorded before the reader starts. Issue equality compares ids, so an issue read before
        // moves to the front and is not listed twice.
        plusLibrary.addReadIssue(PACKAGE_ID, issue)
        ReaderBaseActivity.open(this, issue)
    }

    /**
     * Opens the title's newest issue.
     */
    fun openTitle(title: TitleAppData) = openIssue(Issue(title.latestIssueId ?: 0, title.id ?: 0, title.name, title.coverUrl))

    companion object {
        // The fetch, the title cache and the read list here all use this one package.
        private const val PACKAGE_ID = 1
    }
}
