/*
 * Builds a SettingsViewModel holding languageCode for a ViewModelProvider; the requested class is
 * only cast to, never checked.
 */
package com.bellefen.development.magnustrainer.screens.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SettingsViewModelFactory(val languageCode: String) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = SettingsViewModel(languageCode) as T
}
