/*
 * Picks a random title, subtitle and image resource for the theory outro screen once, when the
 * view model is created, and holds them in Binders.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import androidx.lifecycle.ViewModel
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder

class TheoryOutroModel: ViewModel() {
    /**
     * Each Binder starts at 0, and that 0 stays when the random value is neither 1 nor 2.
     */
    var titleMessage = Binder<Int>(0)
    var subTitleMessage = Binder<Int>(0)

    var magnusImage = Binder<Int>(0)


    init {

        // Each field gets its own draw, so the title, subtitle and image vary independently of
        // each other.
        val rand1 = Utils.rand(1, 3)
        if (rand1 == 1) {
            titleMessage.set(R.string.TheoryOverSummaryFeedbackTitle1)
        } else if (rand1 == 2) {
            titleMessage.set(R.string.TheoryOverSummaryFeedbackTitle2)
        }

        val rand2 = Utils.rand(1, 3)
        if (rand2 == 1) {
            subTitleMessage.set(R.string.TheoryOverSummaryFeedbackSubtitle1)
        } else if (rand2 == 2) {
            subTitleMessage.set(R.string.TheoryOverSummaryFeedbackSubtitle2)
        }


        val rand3 = Utils.rand(1, 3)
        if (rand3 == 1) {
            magnusImage.set(R.drawable.magnusreaction_threestars1)
        } else if (rand3 == 2) {
            magnusImage.set(R.drawable.magnusreaction_threestars2)
        }

    }
}
