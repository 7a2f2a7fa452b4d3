/*
 * Lists the moments the app can track, each with the string that Moment.track appends to the
 * moment event key to build the logged event name. Renaming a constant keeps the logged name, but
 * editing its string changes the event name.
 */
package com.bellefen.development.magnustrainer.infrastructure

enum class MomentId(var id: String)  {
    /**
     * Mock and placeholder ids, NonExistentMoment included, sit in the same enum as the real
     * moments.
     */
    MockMoment1("Mock_Moment_1"),
    MockMoment2("Mock_Moment_2"),
    MockMoment3("Mock_Moment_3"),
    MockMoment4("Mock_Moment_4"),
    NonExistentMoment("Non_Existent_Moment"),
    /**
     * Blank id used by Moment's no-argument constructor; tracking it logs only the moment event
     * key, with nothing appended.
     */
    MomentEmpty(""),

    /**
     * The sign-in test moments, four steps in all.
     */
    TestMomentTapOnSignInMenu("Tap_On_Sign_In_Menu"),
    TestMomentTapOnSignInButton("Tap_On_Sign_In_Button"),
    TestMomentSignIn("Sign_In"),
    TestMomentSignInSuccess("Sign_In_Success"),

    MomentLivesOutOfIt("Moment_Lives_Out_Of_Lives"),
    MomentLivesPurchaseLives("Moment_Lives_Purchase_Lives"),
    MomentLivesPurchaseConfirmed("Moment_Lives_Purchase_Confirmed"),
    MomentLivesExploreMembership("Moment_Lives_Explore_Membership"),
    MomentLivesWaitForMore("Moment_Lives_Wait_For_More"),

    MomentSignUpFacebook("Moment_SignUp_Facebook"),
    MomentSignUpEmail("Moment_SignUp_Email"),
    MomentSignUpNameAndPassword("Moment_SignUp_Username_Password"),
    MomentSignUpCountryGenderBirthday("Moment_SignUp_Country_Gender_Birthday"),
    MomentSignUpCompleted("Moment_SignUp_Completed"),

    MomentMembershipLessonPreview("Moment_Membership_Lesson_Preview"),
    MomentMembershipLessonLockedOverlay("Moment_Membership_Lesson_Locked_Overlay"),
    MomentMembershipMore("Moment_Membership_More"),
    MomentMembershipExplore("Moment_Membership_Explore"),
    MomentMembershipPurchaseConfirmed("Moment_Membership_Purchase_Confirmed"),

    /**
     * Each push-membership group has three ids, one each for entering, clicking purchase and a
     * completed purchase. Their strings are short and begin with P_Memb.
     */
    MomentPushMembershipAfterOnboardingEnter("P_Memb_Aft_Onboarding_Enter"),
    MomentPushMembershipAfterOnboardingClickPurchase("P_Memb_Aft_Onboarding_Click"),
    MomentPushMembershipAfterOnboardingPurchaseCompleted("P_Memb_Aft_Onboarding_Paid"),

    MomentPushMembershipAfterSecondSessionCompletedEnter("P_Memb_Aft_1st_Sess_Comp_Enter"),
    MomentPushMembershipAfterSecondSessionCompletedClickPurchase("P_Memb_Aft_1st_Sess_Comp_Click"),
    MomentPushMembershipAfterSecondSessionCompletedPurchaseCompleted("P_Memb_Aft_1st_Sess_Comp_Paid"),

    MomentPushMembershipSkipLevelEnter("P_Memb_Skip_lvl_Enter"),
    MomentPushMembershipSkipLevelClickPurchase("P_Memb_Skip_lvl_Click"),
    MomentPushMembershipSkipLevelPurchaseCompleted("P_Memb_Skip_lvl_Enter_Paid"),

    MomentPushMembershipGetAllLevelsEnter("P_Memb_Get_All_Levels_Enter"),
    MomentPushMembershipGetAllLevelsClickPurchase("P_Memb_Get_All_Levels_Click"),
    MomentPushMembershipGetAllLevelsPurchaseCompleted("P_Memb_Get_All_Levels_Paid"),
}
