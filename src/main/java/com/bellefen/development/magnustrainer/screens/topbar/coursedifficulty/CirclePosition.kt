/*
 * Lists three placements for a circle: Center, Left and Right.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

enum class CirclePosition {
    Center,
    Left,
    Right
}
