/*
 * ViewModel keeping a mutable language code across configuration changes.
 */
package com.bellefen.development.magnustrainer.screens.more

import androidx.lifecycle.ViewModel

class SettingsViewModel(var languageCode: String) : ViewModel()
