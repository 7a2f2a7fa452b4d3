/*
 * Holds the observable state of the top navigation bar: the title, visibility flags for the
 * progress bar, title, back and next buttons, whether next is active, and which icon the nav bar
 * shows. It also holds a callback for the next button, and cleanUp detaches all of it at once.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder

data class NavBarModel constructor(
    val title: Binder<String?> = Binder(""),
    val progressBarVisibility: Binder<Boolean> = Binder(true),
    val titleVisibility: Binder<Boolean> = Binder(true),
    val backButtonVisibility: Binder<Boolean> = Binder(true),
    val nextButtonVisibility: Binder<Boolean> = Binder(false),
    val nextButtonActive: Binder<Boolean> = Binder(false),
    var navBarType: Binder<NavBarType> = Binder(NavBarType.Back),
    var attachLivesFragment: Boolean = false,
    var nextButtonPressed: (() -> Unit)? = null
) {
    val bindId = R.id.top_nav_bar
    /**
     * Passes the same bindId to unBind on all seven binders, then drops the model's reference to
     * the next-button lambda.
     */
    fun cleanUp() {
        title.unBind(bindId)
        progressBarVisibility.unBind(bindId)
        titleVisibility.unBind(bindId)
        backButtonVisibility.unBind(bindId)
        nextButtonVisibility.unBind(bindId)
        nextButtonActive.unBind(bindId)
        navBarType.unBind(bindId)
        nextButtonPressed = null
    }
}
