/*
 * Enumerates each action a more-list row can trigger, in three commented groups of ordinary,
 * settings and hack actions, with NONE for a row that triggers nothing. Entries are referred to by
 * name, and their ordinals follow declaration order, so inserting an entry shifts the ordinals of
 * all later ones.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

enum class MoreListAction {
    NONE,

    //Ordinary action
    SETTINGS,
    ABOUT,
    TERMS_CONDITIONS,
    PRIVACY,
    FEEDBACK_SUPPORT,

    PLAY_MAGNUS,
    MEMBERSHIP,

    ACTIVATE_VERIZON_TRIAL,

    SCHOOL_LICENSE_ACTIVATION,

    //Settings actions
    EDIT_PROFILE,
    LANGUAGE,

    RESTORE_PURCHASES,

    PUSH_NOTIFICATIONS,
    EMAIL_NOTIFICATIONS,
    REMINDERS,

    RESET_PROGRESS,
    DELETE_USER,

    //Hacks
    HACK_MENU,
    HACK_BACK,
    HACK_GAME_INTRO,
    HACK_GAME_OUTRO,
    HACK_GAME_OUTRO_WIN,
    HACK_OPTION_ONE,
    HACK_LOST_ALL_LIVES,
    HACK_LOSE_ALL_LIVES,
    HACK_UNITY,
    HACK_SIGN_UP,
    HACK_OPEN_SESSIONS,
    HACK_LOSE_LIFE,
    HACK_ADD_LIFE,
    HACK_LOSE_MEMBERSHIP,
    HACK_GET_MEMBERHSIP,
    HACK_GET_SCHOOL_MEMBERHSIP,
    HACK_PLACEMENT_TEST,
    HACK_CREATE_TRAINING_REMINDERS,
    HACK_PUSH_MEMBERSHIP_LESSONS,
    HACK_PUSH_MEMBERSHIP_COMPLETED,
    HACK_PUSH_MEMBERSHIP_SKIP,
    HACK_PUSH_MEMBERSHIP_INFINITE_LIVES,
    /**
     * Listed with the //Hacks group although its name has no HACK_ prefix.
     */
    SYNC_PURCHASE_TOKEN_MANAGER,

}
