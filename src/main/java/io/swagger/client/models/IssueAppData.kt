package io.swagger.client.models

/**
 * A Plus issue.
 */
data class IssueAppData(
        val id: Int? = null,
        val titleId: Int? = null,
        val name: String? = null,
        val coverUrl: String? = null
)
