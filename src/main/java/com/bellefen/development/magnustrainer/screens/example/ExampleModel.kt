/*
 * Keeps the screen's integer in LiveData, seeded with the constructor value.
 */
package com.bellefen.development.magnustrainer.screens.example

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ExampleModel(myValue: Int) : ViewModel() {
    val myLiveData = MutableLiveData<Int>(myValue)
}
