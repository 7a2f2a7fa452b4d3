/*
 * Lets a tab fragment receive membership changes pushed by
 * MainActivity.notifyMembershipStatusChanged.
 */
package com.bellefen.development.magnustrainer.screens.main

interface FragmentUsingMembershipStatus {
    fun notifyMembershipStatusChanged(isMember: Boolean)
}
