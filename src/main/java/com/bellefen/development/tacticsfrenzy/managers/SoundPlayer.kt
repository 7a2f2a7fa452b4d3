/*
 * Plays short one-off sound effects by name while the sound flag in AudioState is on, creating a
 * new MediaPlayer for each call.
 */
package com.bellefen.development.tacticsfrenzy.managers

import android.content.Context
import android.media.MediaPlayer
import com.bellefen.development.magnustrainer.R
import org.koin.core.KoinComponent

class SoundPlayer(val context:Context): KoinComponent {

    private val state: AudioState = getKoin()._scopeRegistry.rootScope.get()

    fun play(filename: String) {
        if (!state.sound) {
            return
        }
        // Unknown names map to null and play nothing. MediaPlayer.create returns null when it
        // fails, and that case is skipped the same way.
        getResource(filename)
            ?.run {
                MediaPlayer.create(context, this)
                    ?.run {
                        // Each player releases itself when its clip ends, since no reference to it
                        // is kept here.
                        setOnCompletionListener { it.release() }
                        start()
                    }
            }
    }

    private fun getResource(filename: String): Int? {
        return when (filename) {
            "correct" -> R.raw.game_tt_correct
            "incorrect" -> R.raw.game_tt_incorrect
            "levelup" -> R.raw.game_tt_levelup
            "leveldown" -> R.raw.game_tt_leveldown
            "pop" -> R.raw.game_tt_pop
            else -> null
        }
    }
}
