/*
 * Empty marker interface; the splash UI casts its Anko context to this type.
 */
package com.bellefen.development.magnustrainer.screens.splash

interface ISplashActivityContext
