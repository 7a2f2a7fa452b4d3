/*
 * Pairs each push-membership entry point with a funnel and the three moments along it: screen
 * entry, purchase click and confirmed purchase. Each of the four constants fixes its own FunnelId
 * and MomentId values at declaration, so code holding a funnel type can reach every step's
 * identifier without a lookup.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId

/**
 * All four properties are required in every constant; the three MomentId values always follow the
 * same order of entry, click, then completion.
 */
enum class PushMembershipFunnelType(
        val funnelId: FunnelId,
        val fromScreen: MomentId,
        val clickPurchase: MomentId,
        val purchaseConfirmed: MomentId
) {

    AfterOnboarding(
            funnelId = FunnelId.FunnelPushMembershipAfterOnboarding,
            fromScreen = MomentId.MomentPushMembershipAfterOnboardingEnter,
            clickPurchase = MomentId.MomentPushMembershipAfterOnboardingClickPurchase,
            purchaseConfirmed = MomentId.MomentPushMembershipAfterOnboardingPurchaseCompleted
    ),
    SecondSessionCompleted(
            funnelId = FunnelId.FunnelPushMembershipAfterSecondSessionCompleted,
            fromScreen = MomentId.MomentPushMembershipAfterSecondSessionCompletedEnter,
            clickPurchase = MomentId.MomentPushMembershipAfterSecondSessionCompletedClickPurchase,
            purchaseConfirmed = MomentId.MomentPushMembershipAfterSecondSessionCompletedPurchaseCompleted
    ),
    SkipLevel(
            funnelId = FunnelId.FunnelPushMembershipSkipLevel,
            fromScreen = MomentId.MomentPushMembershipSkipLevelEnter,
            clickPurchase = MomentId.MomentPushMembershipSkipLevelClickPurchase,
            purchaseConfirmed = MomentId.MomentPushMembershipSkipLevelPurchaseCompleted
    ),
    /**
     * Only SkipLevel and GetAllLevels share names with fragment types; UnlockAllLessons,
     * GetInfiniteLives and WC_OFFER have no funnel constant here.
     */
    GetAllLevels(
            funnelId = FunnelId.FunnelPushMembershipGetAllLevels,
            fromScreen = MomentId.MomentPushMembershipGetAllLevelsEnter,
            clickPurchase = MomentId.MomentPushMembershipGetAllLevelsClickPurchase,
            purchaseConfirmed = MomentId.MomentPushMembershipGetAllLevelsPurchaseCompleted
    );

}
