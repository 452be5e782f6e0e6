/*
 * Converts between the app's Issue and the generated IssueAppData model.
 */
package com.dorvavo.models.extensions

import com.dorvavo.magclonerreader.datamodel.Issue
import io.swagger.client.models.IssueAppData

fun Issue.toIssueAppData(): IssueAppData = IssueAppData(id, titleId, name, lowCoverUrl?.replace(".bin", ".jpg"))

/**
 * Null ids become 0; the cover URL is passed through unchanged.
 */
fun IssueAppData.toIssue(): Issue = Issue(id ?: 0, titleId ?: 0, name, coverUrl)
