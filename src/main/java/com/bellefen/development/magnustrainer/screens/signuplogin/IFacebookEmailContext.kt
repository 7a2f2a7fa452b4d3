/*
 * Button callbacks for the sign-up/login screen: email or Facebook.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

interface IFacebookEmailContext {
    fun emailConnect()
    fun facebookConnect()
}
