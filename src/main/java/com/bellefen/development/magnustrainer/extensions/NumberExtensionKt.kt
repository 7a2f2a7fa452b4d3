/*
 * Scales an Int by 1/√2 and truncates, so 100 becomes 70.
 */
package com.bellefen.development.magnustrainer.extensions

fun Int.reducedByRotation() = (this * rotationReductionFraction).toInt()

val rotationReductionFraction: Float
    get() = 1/Math.sqrt(2.0).toFloat()
