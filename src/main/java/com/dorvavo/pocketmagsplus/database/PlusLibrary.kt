package com.dorvavo.pocketmagsplus.database

import android.content.SharedPreferences
import com.dorvavo.magclonerreader.datamodel.Issue
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The issues read from each Plus package, newest first, kept in the app's preferences.
 */
@Singleton
class PlusLibrary @Inject constructor(private val preferences: SharedPreferences) {
    private val gson = Gson()

    fun getReadIssues(packageId: Int): List<Issue> {
        val json = preferences.getString(KEY_READ_ISSUES + packageId, null) ?: return emptyList()
        // Stored as a JSON array of Issue and read back through an array type, so Gson needs no
        // generic type token.
        return gson.fromJson(json, Array<Issue>::class.java).toList()
    }

    /**
     * Puts the issue first; an issue read before moves up.
     */
    fun addReadIssue(packageId: Int, issue: Issue) {
        // The filter uses Issue.equals, which compares ids only, so reading an issue again moves
        // it to the front instead of adding a second entry.
        val issues = listOf(issue) + getReadIssues(packageId).filter { it != issue }
        preferences.edit().putString(KEY_READ_ISSUES + packageId, gson.toJson(issues)).apply()
    }

    companion object {
        /**
         * One key per package, e.g. package 1 is kept under "plus_read_issues_1".
         */
        private const val KEY_READ_ISSUES = "plus_read_issues_"
    }
}
