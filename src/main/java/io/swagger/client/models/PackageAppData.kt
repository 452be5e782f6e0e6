package io.swagger.client.models

/**
 * A Plus package: its titles, and how many titles and issues it holds.
 */
data class PackageAppData(
        val id: Int? = null,
        val numIssues: Int? = null,
        val numTitles: Int? = null,
        val titles: Array<TitleAppData>? = null
)
