/*
 * Owns one ExoPlayer for the current lesson page and exposes a LiveData AudioState that drives a
 * single play, pause or replay button. The constructor registers with the lifecycle and builds a
 * player at once. A lifecycle pause or a player error releases the player, and the next button
 * action rebuilds it through getPlayer. Player events are moved onto the UI thread and mapped to
 * MediaPlayerState. Changing the page swaps in a fresh player.
 */
package com.bellefen.development.cocoui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import org.jetbrains.anko.runOnUiThread
import org.koin.core.KoinComponent

class PlayerManager(
    val context: Context,
    val lifecycle: Lifecycle,
    lessonPage: LessonPage,
    val play: Boolean
) :
    LifecycleObserver, KoinComponent {
    private var player: SimpleExoPlayer? = null
    private var state: PlayerManagerState = PlayerManagerState(lessonPage)
    /**
     * Initial state, and also what release restores, so after a pause the button again shows the
     * state the constructor's flag chose.
     */
    val defaultState: AudioState =
        if (play) AudioState.Playing else AudioState.Paused

    val audioState: MutableLiveData<AudioState> =
        MutableLiveData<AudioState>(defaultState)

    private val playerEventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            context.runOnUiThread {
                // The idle state maps to null and is ignored.
                val mediaState = when (playbackState) {
                    Player.STATE_BUFFERING -> MediaPlayerState.BUFFERING
                    Player.STATE_READY -> MediaPlayerState.READY
                    Player.STATE_ENDED -> MediaPlayerState.COMPLETED
                    else -> null
                }
                if (mediaState != null) {
                    setPlayerState(mediaState)
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            context.runOnUiThread {
                setPlayerState(MediaPlayerState.ERROR)
            }
        }
    }

    fun changeLessonPage(newLessonPage: LessonPage) {
        // With data class equality, the same document and page keeps the current player and its
        // position.
        if (state.lessonPage != newLessonPage) {
            state = state.copy(lessonPage = newLessonPage)
            // Releases first because buildPlayer overwrites the player field, which would
            // otherwise leave the old player alive and still listened to.
            release()
            buildPlayer()
        }
    }

    init {
        lifecycle.addObserver(this)
        buildPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // onResume rebuilds nothing, so the player stays null until play, pause, a button click or
        // a completion asks getPlayer for one.
        release()
    }

    fun play() = setAudioState(AudioAction.Play)

    fun pause() = setAudioState(AudioAction.Pause)

    private fun release() {
        player?.release()
        player?.removeListener(playerEventListener)
        player = null
        audioState.value = defaultState
    }

    private fun getPlayer(): SimpleExoPlayer {
        return player ?: buildPlayer()
    }

    private fun buildPlayer(): SimpleExoPlayer {
        val simpleExoPlayer = buildPlayer(context, state.lessonPage)
        this.player = simpleExoPlayer
        // The player starts once media is ready only if the state is Playing; the !! holds because
        // audioState is created non-null and release resets it to defaultState.
        simpleExoPlayer.playWhenReady = audioState.value!!.playWhenReady
        simpleExoPlayer.addListener(playerEventListener)
        return simpleExoPlayer
    }

    fun buttonClick() {
        // For example, in state Finished the action is Replay, so a click seeks to 0 and switches
        // to Playing with playWhenReady true.
        setAudioState(audioState.value!!.action)
    }

    private fun setAudioState(audioAction: AudioAction) {
        val player = getPlayer()
        val nextAudioState = when (audioAction) {
            AudioAction.Play -> AudioState.Playing
            AudioAction.Pause -> AudioState.Paused
            AudioAction.Replay -> {
                getPlayer().seekTo(0)
                AudioState.Playing
            }
            AudioAction.Finish -> {
                player.seekTo(0)
                AudioState.Finished
            }
        }
        audioState.apply { value = nextAudioState }
        player.playWhenReady = nextAudioState.playWhenReady
    }

    /**
     * COMPLETED rewinds and pauses, leaving the button on Replay. If the player was released,
     * getPlayer builds a new one here.
     */
    internal fun setPlayerState(newPlayerState: MediaPlayerState) {
        context.runOnUiThread {
            when (newPlayerState) {
                MediaPlayerState.COMPLETED -> {
                    audioState.value = AudioState.Finished
                    getPlayer().pause()
                    getPlayer().seekTo(0)
                }
                MediaPlayerState.ERROR -> {
                    release()
                }
                else -> {
                }
            }
        }
    }

}
