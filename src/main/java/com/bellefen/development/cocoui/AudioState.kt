/*
 * Playback states shown to the user, each pairing a button icon, ExoPlayer's playWhenReady flag
 * and the action the button triggers next.
 */
package com.bellefen.development.cocoui

import com.bellefen.development.magnustrainer.R

enum class AudioState(val iconResource: Int, val playWhenReady: Boolean, val action: AudioAction) {
    Playing(R.drawable.ic_game_pause, true, AudioAction.Pause),
    Paused(com.google.android.exoplayer2.R.drawable.exo_icon_play,false,AudioAction.Play),
    Finished(androidx.leanback.R.drawable.lb_ic_replay,false, AudioAction.Replay)
}
