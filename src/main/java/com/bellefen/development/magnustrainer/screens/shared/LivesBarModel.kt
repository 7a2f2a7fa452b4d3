/*
 * Connects a view to the injected Lives object: it exposes the current life count and
 * infinite-lives flag, and it registers and removes callbacks on three of that object's observable
 * values. Every subscription uses one session id, so unBind removes all three of this model's
 * registrations at once.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Lives
import javax.inject.Inject
import javax.inject.Named

class LivesBarModel {

    /**
     * The same key is passed to each bind and unBind call, which pairs every registration with its
     * removal.
     */
    private val bindId = Utils.uniqueSessionId()

    init {
        // Fills in l; any use of l before this call would throw, because it is lateinit.
        TrainerApp.graph.inject(this)
    }

    @Inject
    @field:Named("lives")
    lateinit var l: Lives
    val currentLives: Int get() = l.lives
    fun hasInfiniteLives(): Boolean = l.hasInfiniteLives.get()
    fun bindHasInfiniteLives(binder: (hasInfiniteLives: Boolean) -> Unit) {
        l.hasInfiniteLives.bind(bindId, binder)
    }
    fun bindLives(binder: (lives: Int) -> Unit) {
        l.livesBinder.bind(bindId, binder)
    }
    fun bindTimeLeft(binder: (Pair<Int, Int>) -> Unit) {
        l.timeLeft.bind(bindId, binder)
    }

    private fun unBindHasInfiniteLives() = l.hasInfiniteLives.unBind(bindId)
    private fun unBindLives() = l.livesBinder.unBind(bindId)
    private fun unBindTimeLeft() = l.timeLeft.unBind(bindId)

    /**
     * Drops all three subscriptions that the bind methods may have registered.
     */
    fun unBind() {
        unBindHasInfiniteLives()
        unBindLives()
        unBindTimeLeft()
    }

}
