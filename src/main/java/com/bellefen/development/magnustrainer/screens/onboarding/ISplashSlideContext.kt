/*
 * Declares the callback the onboarding slider UI uses to start the course.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

interface ISplashSlideContext {
    fun startCourse()
}
