package com.dorvavo.pocketmagsplus.extensions

import io.swagger.client.models.TitleAppData

/**
 * The small version of the title's cover.
 */
fun TitleAppData.lowCoverUrl(): String? = coverUrl?.let { "$it?size=low" }

/**
 * Rounds to the given number of significant digits, e.g. 12345.numberRounded(2) is 12000.
 */
fun Int.numberRounded(digits: Int): Int {
    var factor = 1
    // Divides by growing powers of ten until fewer than digits digits remain. For 12345 with 2,
    // the factor ends at 1000, 12.345 rounds to 12, and the result is 12000. A negative number is
    // returned unchanged.
    while (this / factor >= Math.pow(10.0, digits.toDouble())) factor *= 10
    return Math.round(this.toDouble() / factor).toInt() * factor
}

/**
 * Rounds down to a multiple of step, e.g. 537.numberRoundedDownTo(50) is 500.
 */
fun Int.numberRoundedDownTo(step: Int): Int = this / step * step
