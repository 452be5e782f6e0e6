package com.dorvavo.pocketmagsplus.main

/**
 * A screen that can open Plus.
 */
interface PmPlusCallback {
    /**
     * The home activity implements this by starting PlusActivity.
     */
    fun loadPmPlus()
}
