package com.dorvavo.pocketmagsplus.ui.library.sections

import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData

/**
 * What the rows of a Plus section report.
 */
interface LibrarySectionClickListener {
    /**
     * tag is the section's adapter tag, as registered by the presenter.
     */
    fun onViewMoreClick(tag: String)
    fun onMagazineClick(magazine: TitleAppData)
    fun onIssueClick(issue: IssueAppData)
    fun onRetry(tag: String)
}
