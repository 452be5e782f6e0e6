/*
 * The Library tab. Injection attaches it to PlusLibraryPresenter, and pull to refresh calls
 * loadLibrary(true). Issue and title taps go to PlusActivity, which records them and opens them.
 * View more builds a dialog from the full item list of the section with that tag.
 */
package com.dorvavo.pocketmagsplus.ui.library

import androidx.appcompat.app.AlertDialog
import com.dorvavo.base.di.ActivityComponent
import com.dorvavo.models.extensions.toIssue
import com.dorvavo.pocketmagsplus.ui.base.PlusRecyclerFragment
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryIssuesSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryMagazineSection
import com.dorvavo.pocketmagsplus.ui.library.sections.LibraryRecentIssuesSection
import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject

/**
 * The Library tab of Plus.
 */
class PlusLibraryFragment : PlusRecyclerFragment(), BasePlusLibraryPresenter.View {

    @Inject
    override lateinit var presenter: PlusLibraryPresenter

    override fun inject(component: ActivityComponent) {
        component.inject(this)
        presenter.attachView(this)
    }

    override fun refresh() = presenter.loadLibrary(true)

    /**
     * The generated issue becomes an Issue, with a null id turned into 0.
     */
    override fun onIssueClick(issue: IssueAppData) = plusActivity.openIssue(issue.toIssue())

    override fun onTitleClick(magazine: TitleAppData) = plusActivity.openTitle(magazine)

    /**
     * Lists every item of the section, not only those it shows; picking one opens it.
     */
    override fun onViewMoreClick(tag: String) {
        // Each entry pairs a label with the action it runs. A null items list gives no entries,
        // and a section of any other type gives an empty dialog.
        val items: List<Pair<String?, () -> Unit>> = when (val section = presenter.adapter.getSection(tag)) {
            is LibraryRecentIssuesSection -> section.items.orEmpty().map { issue -> issue.name to { plusActivity.openIssue(issue) } }
            is LibraryIssuesSection -> section.items.orEmpty().map { issue -> issue.name to { plusActivity.openIssue(issue) } }
            is LibraryMagazineSection -> section.items.orEmpty().map { title -> title.name to { plusActivity.openTitle(title) } }
            else -> emptyList()
        }
        // The tapped index maps back to the same entry, because the labels keep the order of
        // items.
        AlertDialog.Builder(requireContext())
                .setItems(items.map { it.first }.toTypedArray()) { _, which -> items[which].second() }
                .show()
    }
}
