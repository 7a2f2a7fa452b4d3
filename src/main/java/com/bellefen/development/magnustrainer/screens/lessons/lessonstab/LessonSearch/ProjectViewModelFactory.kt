/*
 * Supplies a new LessonSearchModel, built without arguments, for any ViewModelProvider request;
 * the requested class is only cast to, never checked.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProjectViewModelFactory : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = LessonSearchModel() as T
}
