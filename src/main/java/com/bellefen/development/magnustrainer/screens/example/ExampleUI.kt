/*
 * Builds the example screen inside a standard relative layout. It attaches a back navigation bar
 * titled from a string resource, then adds one rounded button whose state follows the model's
 * LiveData. The AnkoContext owner must be an ExampleFragment, because it is cast for the nav bar,
 * for the click handler and as the LiveData lifecycle owner.
 */
package com.bellefen.development.magnustrainer.screens.example

import androidx.lifecycle.Observer

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardRelativeLayout

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExampleUI(
    val model: ExampleModel
) : AnkoComponent<Any> {

    override fun createView(ui: AnkoContext<Any>) = with(ui) {
        standardRelativeLayout(ui) {
            val bigMsg =  resources.getString(R.string.PushLesson1SubtitleOLD)
            (ui.owner as ExampleFragment).attachNavBar(
                viewGroup = this,
                title = bigMsg,
                navBarType = NavBarType.Back)

            // my button
            newRoundedButton {
                tryAddLetterSpacing()
                onClick { (ui.owner as ExampleFragment).save() }
                // Runs on each value while the fragment's lifecycle is active. With 42 the button
                // is enabled, has alpha 255 and black text. Any other value, such as 7 or null,
                // disables it with alpha 38 and grey text.
                model.myLiveData.observe(ui.owner as ExampleFragment, Observer {
                    isEnabled = it != null && it == 42
                    background?.alpha = if (it != null && it == 42) { 255 } else { 38 }
                    textColorResource = if (it != null && it == 42) { R.color.black } else { R.color.medium_dark_grey }
                })
                // Adds 20 on the left and right and none on the top or bottom.
                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams {
                topMargin = hdip(528)
                centerHorizontally()
                width = wdip(200)
            }
        }
    }
}
