/*
 * Commands that PlayerManager.setAudioState turns into the next AudioState.
 */
package com.bellefen.development.cocoui

enum class AudioAction {
    Play,
    Pause,
    Replay,
    Finish
}
