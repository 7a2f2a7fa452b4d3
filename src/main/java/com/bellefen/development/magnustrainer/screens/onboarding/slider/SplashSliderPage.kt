/*
 * Enum of four onboarding slider pages, ONE through FOUR.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

enum class SplashSliderPage {
    ONE, TWO, THREE, FOUR
}
