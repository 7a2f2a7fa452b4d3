/*
 * Carries the isRestart and overrideScreen flags, compared by value.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotQuitRestart(val isRestart: Boolean, val overrideScreen: Boolean)
