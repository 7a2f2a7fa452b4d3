/*
 * Plays looping background music chosen from the current route and follows the music flag in
 * AudioState. setRoute picks a MusicType and asks it for a track. setTrack records that track and,
 * only while music is on, replaces any existing MediaPlayer with a new looping one. mute and
 * unMute change only the current player's volume.
 */
package com.bellefen.development.tacticsfrenzy.managers

import android.content.Context
import android.media.MediaPlayer
import org.koin.core.KoinComponent

class MusicPlayer(private val context: Context) : KoinComponent {

    private val audioState : AudioState = getKoin()._scopeRegistry.rootScope.get()

    private var playerWrapper: PlayerWrapper? = null
    private var currentMusicType: MusicType? = null
    private var currentMusicResource: Int? = null

    fun setMusic(music: Boolean) {
        audioState.music = music
        if (music) {
            // Re-runs setTrack with the remembered track, which builds and starts a fresh player
            // for it.
            setTrack(currentMusicResource)
        } else {
            playerWrapper?.pause()
        }
    }

    fun setRoute(route: Int?) {
        val newMusicType = MusicType.getMusicType(route)
        if (newMusicType != currentMusicType) {
            currentMusicType = newMusicType
            // The non-null assertion holds because the line above just assigned it. Passing the
            // current resource lets the category avoid picking it again.
            setTrack(currentMusicType!!.getNewTrack(currentMusicResource))
        }
    }

    private val volume = 0.25f
    private fun setTrack(resourceId: Int?) {
        if (resourceId == null) return

        // Stored before the music check, so turning music on later can start this track.
        currentMusicResource = resourceId

        if (!audioState.music) {
            return
        }

        playerWrapper?.let {
            it.player.stop()
            it.player.release()
        }

        val newPlayer = MediaPlayer.create(context, resourceId)
        newPlayer.isLooping = true
        newPlayer.setVolume(volume)
        newPlayer.start()

        playerWrapper = PlayerWrapper(newPlayer, newPlayer.currentPosition)
    }

    fun mute() {
        setVolume(0f)
    }

    fun unMute() {
        setVolume(volume)
    }
    private fun setVolume(volume: Float) {
        playerWrapper?.player?.setVolume(volume)
    }

    private fun MediaPlayer.setVolume(volume: Float) {
        setVolume(volume, volume)
    }

}
