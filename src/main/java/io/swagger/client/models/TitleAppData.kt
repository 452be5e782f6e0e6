package io.swagger.client.models

/**
 * A Plus title, with its newest issue.
 */
data class TitleAppData(
        val id: Int? = null,
        val name: String? = null,
        val categoryId: Int? = null,
        val sortOrder: Int? = null,
        val latestIssueId: Int? = null,
        val coverUrl: String? = null
)
