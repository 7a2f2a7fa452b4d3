/*
 * Pairs a data string with the UniKot type that labels it.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotData(val data: String, val type: UniKot)
