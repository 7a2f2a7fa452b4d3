/*
 * Pairs a JSON string with an id; equality compares both.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotPackage(val json: String, val id: String)
