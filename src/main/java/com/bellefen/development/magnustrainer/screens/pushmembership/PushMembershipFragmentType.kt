/*
 * Lists the push-membership screen variants and maps each one to the resource set that lays out
 * its screen, using bullet-point resources for two variants and header-and-body resources for the
 * rest.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

enum class PushMembershipFragmentType(version: Int? = null) {

    AfterCompletingOnboardingOrSecondSession,
    GetAllLevels,
    UnlockAllLessons,
    SkipLevel,
    GetInfiniteLives,
    WC_OFFER;

    val resources: PushMembershipUIResources
        get() {
            // The when is exhaustive, so adding a constant without a branch here fails to compile.
            return when (this) {
                AfterCompletingOnboardingOrSecondSession -> BulletPointResources.AfterCompletingOnboardingOrSecondSession
                GetAllLevels -> RegularResources.GetAllLevels
                UnlockAllLessons -> RegularResources.GetAllLessons
                SkipLevel -> RegularResources.SkipLevel
                GetInfiniteLives -> RegularResources.GetInfiniteLives
                WC_OFFER -> BulletPointResources.WC_OFFER
            }
        }

}
