/*
 * Pairs a MediaPlayer with the playback position saved by its last pause.
 */
package com.bellefen.development.tacticsfrenzy.managers

import android.media.MediaPlayer

data class PlayerWrapper(val player: MediaPlayer, var length: Int){
    fun pause() {
        length = player.currentPosition
        player.pause()
    }
}
