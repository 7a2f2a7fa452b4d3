/*
 * An immutable 2D point in floats; minus gives the difference between two points, component by
 * component.
 */
package com.bellefen.development.magnustrainer.screens.shared

data class FloatPoint(val x: Float, val y: Float) {
    operator fun minus(other: FloatPoint) = FloatPoint(x - other.x, y - other.y)
}
