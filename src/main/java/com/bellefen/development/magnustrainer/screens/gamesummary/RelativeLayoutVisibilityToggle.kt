/*
 * Shows or hides a relative layout: true sets it GONE, so it stops taking space, and false makes
 * it visible.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import org.jetbrains.anko._RelativeLayout

class RelativeLayoutVisibilityToggle(private val relativeLayout: _RelativeLayout) : (Boolean) -> Unit {
    override fun invoke(hidden: Boolean) {
        relativeLayout.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
