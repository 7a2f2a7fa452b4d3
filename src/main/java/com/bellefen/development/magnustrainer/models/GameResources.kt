/*
 * Groups one level's text references, game identifier, level number and spec strings into a
 * Serializable value.
 */
package com.bellefen.development.magnustrainer.models

import java.io.Serializable

data class GameResources(
    val statsString: Int,
    val goalNumber: Int?,
    val goalString: Int,
    val descriptionString: Int,
    val introString: Int,
    val gameIdentifier: GameIdentifier,
    val level: Int,
    val gameSpec: String,
    val scoringSpec: String,
    val isValid: Boolean
) : Serializable
