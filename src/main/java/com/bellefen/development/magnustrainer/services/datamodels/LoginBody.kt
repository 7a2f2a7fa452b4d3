/*
 * Login request payload carrying username and password. clientApp is sent as "trainer" unless the
 * caller overrides it.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class LoginBody(val username: String,
                     val password: String,
                     val clientApp: String = "trainer") : BaseBody()
