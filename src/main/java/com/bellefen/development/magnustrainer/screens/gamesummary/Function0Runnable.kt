/*
 * Adapts a Kotlin no-argument function to Runnable, calling it once on each run.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

class Function0Runnable(private val function: () -> Unit) : Runnable {

    override fun run() {
        function.invoke()
    }
}
