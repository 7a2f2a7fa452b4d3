/*
 * Describes a game level's string resources, identifier, level and specs.
 * serializableGameResources copies every property, in declaration order, into one concrete
 * GameResources value.
 */
package com.bellefen.development.magnustrainer.models

interface IGameResources {
    val statsString: Int
    val goalNumber: Int?
    val goalString: Int
    val descriptionString: Int
    val introString: Int
    val gameIdentifier: GameIdentifier
    val level: Int
    val gameSpec: String
    val scoringSpec: String
    val isValid: Boolean

    fun serializableGameResources(): GameResources =
        GameResources(
            statsString,
            goalNumber,
            goalString,
            descriptionString,
            introString,
            gameIdentifier,
            level,
            gameSpec,
            scoringSpec,
            isValid
        )
}
