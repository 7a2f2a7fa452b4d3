/*
 * Holds the user's switches for background music, sound effects and vibration. The constructor
 * fills them from injected key-value storage, and each change method saves its switch back.
 * Effects play through a new MediaPlayer that releases itself when it finishes. Vibration is a 50
 * ms pulse whose call depends on the API level. Construction needs the app's graph and context to
 * be set up first.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

class SoundManager {
    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    var soundOn: Boolean = true
    private var soundKey: String = "BackgroundMusicBool"
    var fxOn: Boolean = true
    private var fxKey: String = "FXBool"
    var vibrationOn: Boolean = true
    private var vibrationKey: String = "VibrationBool"
    private var vibrator: Vibrator? = null

    init {
        // This must run before the loads below: simpleStorage is lateinit, and reading it before
        // injection throws.
        TrainerApp.graph.inject(this)
        // If the context is null, vibrator stays null and vibrate() does nothing.
        vibrator = if (Build.VERSION.SDK_INT >= 23) TrainerApp.context?.get()?.getSystemService(Vibrator::class.java) else TrainerApp.context?.get()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        // Stored values override the defaults only when present and parseable
        simpleStorage.load<Boolean>(soundKey)?.let { soundOn = it }
        simpleStorage.load<Boolean>(fxKey)?.let { fxOn = it }
        simpleStorage.load<Boolean>(vibrationKey)?.let { vibrationOn = it }
    }

    fun vibrate() {
        if (vibrationOn){
            if (android.os.Build.VERSION.SDK_INT >= 26){
                // 50 ms at amplitude 255, the top of the one-shot range.
                vibrator?.vibrate(VibrationEffect.createOneShot(50, 255))
            } else{
                vibrator?.vibrate(50)
            }
        }
    }

    fun playSound(resource: Int) {
        // Only fxOn gates effects; soundOn is not checked here.
        if (fxOn) {
            val player = MediaPlayer.create(TrainerApp.context?.get(), resource)
            player?.setOnCompletionListener { it.release() }
            player?.start()
        }
    }

    fun changeSoundSetting(isOn: Boolean) {
        soundOn = isOn
        simpleStorage.save(soundOn, soundKey)
    }

    fun changefxSetting(isOn: Boolean) {
        fxOn = isOn
        simpleStorage.save(fxOn, fxKey)
    }

    fun changeVibrationSetting(isOn: Boolean) {
        vibrationOn = isOn
        // This runs after the flag is set, so turning vibration on gives a test buzz and turning
        // it off stays silent.
        vibrate()
        simpleStorage.save(vibrationOn, vibrationKey)
    }
}
