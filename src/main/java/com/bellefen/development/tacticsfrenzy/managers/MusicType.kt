/*
 * Maps a route id to one of three music categories and supplies the track to play for each.
 * getMusicType tests Menu, Timed, then Training in that order, and falls back to Menu for null or
 * unlisted routes. Each category chooses a track, and Training and Timed avoid the current one
 * when picking.
 */
package com.bellefen.development.tacticsfrenzy.managers

import com.bellefen.development.magnustrainer.R

sealed class MusicType {

    companion object {
        fun getMusicType(route: Int?): MusicType = when {
            Menu.handlesRoute(route) -> Menu
            Timed.handlesRoute(route) -> Timed
            Training.handlesRoute(route) -> Training
            else -> Menu
        }
    }

    abstract fun inInCategory(resourceId: Int): Boolean
    abstract fun handlesRoute(route: Int?): Boolean
    abstract fun getNewTrack(currentId: Int?): Int

    /**
     * Training and Timed overwrite this with every track they pick. Menu starts with its only
     * track and keeps it.
     */
    abstract var lastTrack: Int?


    object Menu: MusicType() {
        private val menuMusic = R.raw.menu_music
        override var lastTrack: Int? = R.raw.menu_music

        // Always the same menu track, whatever is playing now.
        override fun getNewTrack(currentId: Int?) = menuMusic

        override fun inInCategory(resourceId: Int) = (resourceId == R.raw.menu_music)

        // Route ids that play the menu music
        override fun handlesRoute(route: Int?) =
            route in listOf(0, 3, 4, 5, 7, 8, 9, 11, 12, 13, 14, 15)
    }

    object Training : MusicType() {

        override var lastTrack: Int? = null

        private val trainingMusic: Set<Int> = setOf(
            R.raw.practice_music_1
        )

        override fun handlesRoute(route: Int?) = route in listOf(1, 6, 10, 20)

        override fun inInCategory(resourceId: Int) = (resourceId in trainingMusic)

        /**
         * With a null currentId the whole set is the pool. Otherwise the current track is removed
         * first, so a set of three ids yields one of the other two at random.
         */
        override fun getNewTrack(currentId: Int?) = trainingMusic
            .run {
                currentId?.let {
                    minus(it)
                } ?: this
            }.random().also {
                lastTrack = it
            }
    }

    object Timed : MusicType() {

        override var lastTrack: Int? = null

        private val timedMusic: Set<Int> = setOf(
                R.raw.timed_music_1
        )

        override fun handlesRoute(route: Int?): Boolean = route == 2

        override fun inInCategory(resourceId: Int) = (resourceId in timedMusic)

        // -44 is no track id, so nothing is removed when there is no current track
        override fun getNewTrack(currentId: Int?) = timedMusic
                .minus(currentId ?: -44)
                .random().also {
                    lastTrack = it
                }
    }
}
