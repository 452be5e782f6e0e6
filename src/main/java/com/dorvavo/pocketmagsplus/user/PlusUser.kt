package com.dorvavo.pocketmagsplus.user

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's Plus subscription, as the store's purchase flow keeps it in the app's preferences:
 * the package subscribed to and when the subscription ends. Without one the user has neither an
 * active nor an expired subscription.
 */
@Singleton
class PlusUser @Inject constructor(private val preferences: SharedPreferences) {

    val userPackageId: Int
        get() = preferences.getInt(KEY_PACKAGE_ID, 0)

    /**
     * A missing expiry reads as 0 and counts as not active; expiry is compared in milliseconds
     * against the current time.
     */
    fun isActive(): Boolean = userPackageId > 0 && preferences.getLong(KEY_EXPIRY, 0) > System.currentTimeMillis()

    /**
     * Needs a stored package id, so a user without one is neither active nor expired.
     */
    fun isExpired(): Boolean = userPackageId > 0 && !isActive()

    companion object {
        const val KEY_PACKAGE_ID = "plus_package_id"
        const val KEY_EXPIRY = "plus_expiry"
    }
}
