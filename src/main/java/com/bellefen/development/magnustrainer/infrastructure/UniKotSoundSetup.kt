/*
 * Groups three on/off switches: background sound, sound effects and vibration.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotSoundSetup(val bgEnabled: Boolean,
                            val fxEnabled: Boolean,
                            val vibrationEnabled: Boolean)
