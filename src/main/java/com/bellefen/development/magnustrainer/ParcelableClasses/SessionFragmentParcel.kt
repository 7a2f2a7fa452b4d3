/*
 * Holds a session title, a centre point and a second-circle flag, passed as a Serializable under
 * key.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import java.io.Serializable

data class SessionFragmentParcel(
    val title: String,
    val centerX: Int,
    val centerY: Int,
    val secondCircle: Boolean
) : Serializable {

    companion object {
        private const val KEY = "sessionFragmentData"

        val key = KEY
    }
}
