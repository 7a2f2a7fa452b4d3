/*
 * Holds the lost-all-lives screen's state: two plain price strings and five observable Binder
 * values for the image, the purchase flag, the titles and the member price. unbind calls unBindAll
 * on each of those five Binders, and the two price strings are left untouched.
 */
package com.bellefen.development.magnustrainer.screens.lostalllives

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder

data class LostAllLivesModel(
    var membershipPrice: String = "--.--",
    var refillLivesPrice: String = "--.--",
    val heartImage: Binder<Int> = Binder(R.drawable.inapp_lives_empty),
    val refillWasPurchased: Binder<Boolean> = Binder(false),
    val livesTitle: Binder<String> = Binder(""),
    val livesSubtitle: Binder<String> = Binder(""),
    val membersPriceString: Binder<String> = Binder("")) {
    fun unbind() {
        with(livesSubtitle) { unBindAll() }
        with(livesTitle) { unBindAll() }
        with(membersPriceString) { unBindAll() }
        with(refillWasPurchased) { unBindAll() }
        with(heartImage) { unBindAll() }
    }
}
