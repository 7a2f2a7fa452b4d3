/*
 * Request body type with email, clean and an optional uuid, built on BaseBody.
 */
package com.bellefen.development.magnustrainer.services

data class CleanTestUserBody(
        val email: String,
        val clean: String,
        val uuid: String = ""
): BaseBody()
