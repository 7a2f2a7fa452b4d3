/*
 * Singleton no-argument function object whose invoke has no effect, usable as an empty callback.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

object StandardAnimation : () -> Unit {
    override fun invoke() {
        // Does nothing
    }
}
