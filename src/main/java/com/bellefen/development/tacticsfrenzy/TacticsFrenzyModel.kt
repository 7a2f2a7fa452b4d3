/*
 * Holds a Binder of Boolean called hasLoaded for the tactics screen.
 */
package com.bellefen.development.tacticsfrenzy

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class TacticsFrenzyModel(
    val hasLoaded: Binder<Boolean>
)
