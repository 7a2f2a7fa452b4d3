/*
 * Parses a query-style string stored under key, such as "a=1&b=2", into a new Bundle of string
 * pairs. A missing key gives an empty Bundle.
 */
package com.bellefen.development.magnustrainer.extensions

import android.os.Bundle

fun Bundle.getExtrasQueryBundle(key: String): Bundle {
    val queryBundle = Bundle()
    val extrasQueryPart = getString(key)
    if (extrasQueryPart != null) {
        val partsArray = extrasQueryPart.split("&").map { key ->
            key.split("=")
        }

        for (part in partsArray) {
            // Entries without exactly one '=' are skipped, for example "a" or "a=b=c".
            if (part.size == 2) {
                queryBundle.putString(part[0], part[1])
            }
        }
    }
    return queryBundle
}
