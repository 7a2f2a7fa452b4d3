/*
 * A contract for objects that can start and stop pulsing.
 */
package com.bellefen.development.magnustrainer.models

interface Pulsating
{
    fun pulsate(): Boolean

    fun stopPulsating()
}
