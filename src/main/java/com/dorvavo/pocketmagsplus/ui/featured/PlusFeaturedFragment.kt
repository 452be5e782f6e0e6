package com.dorvavo.pocketmagsplus.ui.featured

import com.dorvavo.base.di.ActivityComponent
import com.dorvavo.models.extensions.toIssue
import com.dorvavo.pocketmagsplus.ui.base.PlusRecyclerFragment
import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject

/**
 * The Featured tab of Plus.
 */
class PlusFeaturedFragment : PlusRecyclerFragment(), PlusFeaturedPresenter.View {

    @Inject
    override lateinit var presenter: PlusFeaturedPresenter

    override fun inject(component: ActivityComponent) {
        component.inject(this)
        // Attached right after injection, so the view is in place before start() runs in
        // onCreateView.
        presenter.attachView(this)
    }

    /**
     * The sections show their own loading state, so the pull indicator goes at once.
     */
    override fun refresh() {
        presenter.refresh()
        setLoadingIndicatorVisible(false)
    }

    /**
     * Converted to Issue, the type the library and reader take.
     */
    override fun onIssueClick(issue: IssueAppData) = plusActivity.openIssue(issue.toIssue())

    override fun onTitleClick(magazine: TitleAppData) = plusActivity.openTitle(magazine)
}
