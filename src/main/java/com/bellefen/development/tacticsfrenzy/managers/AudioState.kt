/*
 * Exposes the sound and music flags as properties backed by one persisted AudioSettings record.
 * Each setter stores a copy with only its own field changed.
 */
package com.bellefen.development.tacticsfrenzy.managers

import com.bellefen.development.tacticsfrenzy.infrastructure.PersistedObject
import com.bellefen.development.tacticsfrenzy.jsonclasses.AudioSettings
import org.koin.core.KoinComponent

class AudioState: KoinComponent {
    var sound: Boolean
        get() = audioSettings.sound
        set(newSound) {
            soundSettings.set(audioSettings.copy(sound = newSound))
        }
    var music: Boolean
        get() = audioSettings.music
        set(newMusic) = soundSettings.set(audioSettings.copy(music = newMusic))

    private val soundSettings: PersistedObject<AudioSettings> =
        PersistedObject(
                "soundSettings",
                {AudioSettings.fromJson(it)},
                {AudioSettings() }
        )
    /**
     * Declared as a getter, so every read goes back to soundSettings.value instead of a cached
     * copy.
     */
    private val audioSettings get() = soundSettings.value
}
