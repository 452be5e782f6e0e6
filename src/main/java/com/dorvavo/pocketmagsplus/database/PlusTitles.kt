package com.dorvavo.pocketmagsplus.database

import io.swagger.client.models.TitleAppData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The titles of each Plus package, by title id, as last fetched from the server.
 */
@Singleton
class PlusTitles @Inject constructor() {
    private val packages = HashMap<Int, Map<Int, TitleAppData>>()

    /**
     * Null until setTitles has run for that package.
     */
    fun getTitles(packageId: Int): Map<Int, TitleAppData>? = packages[packageId]

    fun setTitles(packageId: Int, titles: List<TitleAppData>) {
        // Titles without an id are dropped, as they can't be keys. Each call replaces the whole
        // map of the package.
        packages[packageId] = titles.filter { it.id != null }.associateBy { it.id!! }
    }
}
