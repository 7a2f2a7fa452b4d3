/*
 * Pairs a game identifier and level with an array of theory numbers.
 */
package com.bellefen.development.magnustrainer.models

data class GameCollectionData(var id: GameIdentifier,
                              var lvl: Int,
                              var theory: Array<Int>)
