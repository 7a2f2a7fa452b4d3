/*
 * Formats a number in the default locale and swaps commas and dots for spaces, so "1,234.5"
 * becomes "1 234 5".
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.text.NumberFormat

object NumberFormatter {
    private val formatter = NumberFormat.getInstance()

    fun format(myNumber: Number): String {
        return formatter.format(myNumber)
                .replace(",", " ")
                .replace(".", " ")
    }
}
