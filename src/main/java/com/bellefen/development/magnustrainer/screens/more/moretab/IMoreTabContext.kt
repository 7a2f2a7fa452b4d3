/*
 * Declares the callbacks a more-tab screen offers on top of IMoreListContext: navigation targets,
 * log-in toggling, life and membership changes, and access to its list adapter and hosting
 * MainActivity.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.IMoreListContext
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter

interface IMoreTabContext : IMoreListContext {
    fun feedbackAndSupport()

    fun exploreMembership()
    fun gameSummary()

    fun settings()
    fun about()
    fun belleFen()

    //HACK
    fun signUpIn()
    fun unlockAllLevels()
    fun loseLife()
    fun addLife()
    fun toggleMembership(becomeMember: Boolean)
    fun hackLoseAllLives()
    fun navigateToGameIntroFragment()
    /**
     * MoreTabFragment builds the summary from win, putting 3 in one field for a win and 0 for a
     * loss.
     */
    fun navigateToGameSummaryFragment(win: Boolean)

    val moreTabAdapter: MoreListAdapter
    fun activity(): MainActivity
}
