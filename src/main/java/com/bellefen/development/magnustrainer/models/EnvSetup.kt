/*
 * Holds two global mutable flags: isProd starts true and theaIsAlive starts false.
 */
package com.bellefen.development.magnustrainer.models

object EnvSetup {
    var isProd = true
    var theaIsAlive = false
}
