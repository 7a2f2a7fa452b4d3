/*
 * Decides which pop-up fragment to show, once each. A stored counter per PopUp, starting at 0,
 * records showings, and building a screen marks it seen. findFirstPopUpIfAny checks only the
 * Tactics Frenzy pop-up.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.screens.marketing.fiftypercent.MonthlyMembershipPromoFragment
import com.bellefen.development.magnustrainer.screens.marketing.newfeature.tacticsfrenzy.NewGameTacticsFrenzyFragment
import org.koin.core.KoinComponent

class PopupManager: KoinComponent {
    /**
     * Built for every PopUp value, so getValue in getCount always finds an entry.
     */
    private val counts = PopUp.values().associateWith { SimpleStorageLong(it.key, { 0L } )}

    fun hasNotSeen(popUp: PopUp) = !hasSeen(popUp)

    fun hasSeen(popUp: PopUp) = getCount(popUp) > 0

    fun getCount(popUp: PopUp) = counts.getValue(popUp).get()

    fun didSee(popUp: PopUp) {
        val counter = counts[popUp]
        val seenCount = counter?.get() ?: 0L
        counter?.set(seenCount + 1)
    }

    fun buildScreen(popUp: PopUp): Fragment? {
        if (hasSeen(popUp)) return null

        val fragment = when(popUp) {
            PopUp.Screen50Percent -> MonthlyMembershipPromoFragment.newInstance()
            PopUp.ScreenTacticsFrenzyNewPopUp -> NewGameTacticsFrenzyFragment.newInstance()
        }

        // Counted as seen when built, so a later call returns null even if this fragment was never
        // displayed.
        didSee(popUp)

        return fragment
    }

    fun findFirstPopUpIfAny(): Fragment? {
        val popupTacticsFrenzyNewPopUp = buildScreen(PopUp.ScreenTacticsFrenzyNewPopUp)
        if (popupTacticsFrenzyNewPopUp != null) return popupTacticsFrenzyNewPopUp

        return null
    }
}
