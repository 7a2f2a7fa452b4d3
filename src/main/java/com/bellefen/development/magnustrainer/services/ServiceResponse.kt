/*
 * Carries a parsed reply, its HTTP status code and any Fuel error.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelError

class ServiceResponse<out T>(
    val content: T?,
    val statusCode: Int,
    val error: FuelError?,
)
