/*
 * Names each funnel: Funnel.track appends id to the funnel event key when logging, while
 * Funnel.save stores the funnel under the constant's name.
 */
package com.bellefen.development.magnustrainer.infrastructure

enum class FunnelId(var id: String) {
    MockFunnel("Mock_Funnel"),
    NonExistentFunnel("Non_Existent_Funnel"),
    /**
     * Used by Funnel's no-argument constructor as the id of a funnel with no moments.
     */
    FunnelEmpty(""),
    TestFunnelSignIn("Test_Funnel_Sign_In"),
    FunnelSignUpEmail("SignUp_Email"),
    FunnelSignUpFacebook("SignUp_Facebook"),
    FunnelMembershipLostAllLives("Membership_Lost_All_Lives"),
    FunnelMembershipLessonLocked("Membership_Lesson_Locked"),
    FunnelMembershipLessonPreview("Membership_Lesson_Preview"),
    FunnelMembershipMore("Membership_More"),
    FunnelLivesPurchase("Lives_Purchase"),
    FunnelLivesWaitForMore("Lives_Wait_For_More"),
    FunnelPushMembershipAfterOnboarding("P_Memb_After_Onboarding"),
    FunnelPushMembershipAfterSecondSessionCompleted("P_Memb_Aft_2nd_Sess_Compl"),
    FunnelPushMembershipSkipLevel("P_Memb_Skip_Level"),
    FunnelPushMembershipGetAllLevels("P_Memb_Get_All_Levels");
}
