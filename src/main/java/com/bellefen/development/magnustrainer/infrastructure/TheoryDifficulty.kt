/*
 * Ranks nine theory difficulty levels, Basics to HardPlus, with ids 1 to 9.
 */
package com.bellefen.development.magnustrainer.infrastructure

enum class TheoryDifficulty(val id: Int) {
    Basics(1),
    Easy(2),
    EasyPlus(3),
    MediumMinus(4),
    Medium(5),
    MediumPlus(6),
    HardMinus(7),
    Hard(8),
    HardPlus(9)
}
