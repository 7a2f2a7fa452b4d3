/*
 * Gives a ViewModelProvider an ExampleModel built with myValue; the requested class is only cast
 * to, never checked.
 */
package com.bellefen.development.magnustrainer.screens.example

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ExampleModelFactory(val myValue: Int) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = ExampleModel(myValue) as T
}
