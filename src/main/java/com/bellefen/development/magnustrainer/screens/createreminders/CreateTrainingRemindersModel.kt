/*
 * Holds the screen's OldStateNewState in LiveData, starting with both halves equal to the
 * persisted settings passed in.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateTrainingRemindersModel(
    val savedState: CreateTrainingRemindersState
) : ViewModel() {
    val liveData = MutableLiveData<OldStateNewState>(
        OldStateNewState(
            savedState = savedState,
            visibleState = savedState
        )
    )
}
