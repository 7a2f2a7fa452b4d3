/*
 * Pairs the last persisted reminder choice with the one currently shown.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

data class OldStateNewState(
    val savedState: CreateTrainingRemindersState,
    val visibleState: CreateTrainingRemindersState
)
