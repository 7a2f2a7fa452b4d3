package com.bellefen.development.magnustrainer.screens

import androidx.fragment.app.Fragment

/**
 * Allows a fragment to be notified about a back press, but doesn't prevent it from occurring
 */
interface IOnBackPressedListener {
    /**
     * Returns nothing, so unlike IOnBackPressed it cannot consume the press.
     */
    fun onBackPressed(fragment: Fragment)
}
