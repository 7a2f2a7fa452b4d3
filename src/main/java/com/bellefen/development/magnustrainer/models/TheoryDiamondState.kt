/*
 * Lists the four states of a TheoryDiamond, which starts in Idle.
 */
package com.bellefen.development.magnustrainer.models

internal enum class TheoryDiamondState {
    Idle,
    Loading,
    Error,
    OK
}
