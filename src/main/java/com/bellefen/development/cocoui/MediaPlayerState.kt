/*
 * Player conditions sent to PlayerManager.setPlayerState; only COMPLETED and ERROR change
 * anything.
 */
package com.bellefen.development.cocoui

enum class MediaPlayerState {
    BUFFERING,
    READY,
    ERROR,
    UNKNOWN_MEDIA,
    LOW_VOLUME,
    COMPLETED
}
