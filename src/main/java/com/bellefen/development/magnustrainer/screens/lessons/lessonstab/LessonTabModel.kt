package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import com.bellefen.development.magnustrainer.infrastructure.Binder

class LessonTabModel(filtersAreActivated:Boolean, isForYouTab:Boolean) {
    // we use this to bind to different layout states.
    val filtersAreActivatedBinder = Binder<Boolean>(filtersAreActivated)
    /**
     * Starts true; pageAt keeps it true only while page 0 is selected.
     */
    val isForYouTab = Binder<Boolean>(isForYouTab)
}
