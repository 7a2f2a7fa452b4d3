/*
 * Holds only the audio state stream for the theory intro screen, which has no value until one is
 * set or posted.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bellefen.development.cocoui.AudioState

class TheoryIntroViewModel : ViewModel() {

    val playAudio = MutableLiveData<AudioState>()
}
