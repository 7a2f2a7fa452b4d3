/*
 * Defines how a screen drives a navigation bar: progress, the next button's visibility, action and
 * active state, and the title.
 */
package com.bellefen.development.magnustrainer.screens.shared

interface INavBar{
    fun setProgressBarVisibility(visibility: Boolean)
    fun setNextButtonVisibility(visibility: Boolean)
    fun setNextButtonPressed(nextButtonPressed: (()->Unit)?)
    fun changeNavBarTitle(newTitle: String)
    fun setNextButtonActive(active: Boolean)
}
