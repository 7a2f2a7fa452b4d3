/*
 * Empty interface that SplashSliderPageFragment implements for its page UI.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

interface ISplashSliderPageContext {

}
