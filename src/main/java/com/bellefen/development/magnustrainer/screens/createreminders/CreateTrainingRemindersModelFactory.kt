/*
 * Hands ViewModelProvider a CreateTrainingRemindersModel seeded with savedState; whatever class is
 * requested, this model comes back, cast unchecked to T.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateTrainingRemindersModelFactory(val savedState: CreateTrainingRemindersState) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = CreateTrainingRemindersModel(savedState) as T
}
