/*
 * Holds naming helpers and fixed strings for event tracking and error reporting. className,
 * parameterName and parameterData rewrite free text into key or value form. They keep no state, so
 * they can be called in any order. The nested EventKey, ExceptionKey and Param objects contain no
 * logic; each member returns a fixed string. Values ending or starting with an underscore look
 * like prefixes or suffixes meant to be joined to other text.
 */
package com.bellefen.development.magnustrainer.infrastructure

object Tracking {

    /**
     * Keeps only the text after the last '.', then removes one trailing "Fragment". For example,
     * "a.b.LevelsFragment" gives lastDot 3, then "LevelsFragment", then "Levels". "Main" has no
     * dot and stays "Main". A trailing dot, an empty input or a name that is exactly "Fragment"
     * returns an empty string.
     */
    fun className(name: String): String {
        val lastDot = name.indexOfLast { c -> c.equals('.') }
        val shortName = if (lastDot != -1) {
            name.substring(lastDot + 1)
        } else {
            name
        }
        return shortName.removeSuffix("Fragment")
    }

    /**
     * Turns every space into an underscore and deletes '!', apostrophes and '?'. All other
     * characters, including hyphens and dots, are left as they are. For example, "Can't stop?"
     * becomes "Can't_stop?" and then "Cant_stop". Repeated spaces give repeated underscores.
     */
    fun parameterName(name: String): String = name.replace(" ", "_")
        .replace("!", "")
        .replace("'", "")
        .replace("?", "")

    /**
     * Deletes every backslash and double quote instead of escaping them, so those characters are
     * lost from the value. For example, say \"hi\" comes out as say hi. Single quotes pass through
     * unchanged.
     */
    fun parameterData(data: String): String = data
            .replace("\\", "")
            .replace("\"", "")

    /**
     * Event names. Most members are get() properties that evaluate their literal on each read. The
     * const vals are compile-time constants, usable as annotation arguments. Plain vals such as
     * skipLevel and loadCleared are stored once on the object.
     */
    object EventKey {

        //Tests
        val testEvent get() = "testEvent"

        //Video ads
        const val videoAdFrameworkNotAvailable = "video_ad_frame_work_not_available"
        const val videoAdFrameworkError = "videoad_frame_work_error"
        const val videoAdUserRequestWatch = "video_ad_user_request_watch"
        const val videoAdUserAborted = "video_ad_user_aborted"
        const val videoAdUserEngaged = "video_ad_user_engaged"
        const val videoAdUserUnknownResult = "video_ad_user_unknown_result"

        //overall
        val skipLevel = "skip_level_Android"
        const val fromSession = "from_session"
        const val fromLevels = "from_levels"
        const val promoCodeAttempt = "promo_code_attempt"
        val loadCleared = "glide_load_cleared"


        //Login
        val login get() = "login"
        val logOut get() = "logout"
        val signUp get() = "sign_up"
        val isLoggedIn get() = "logged_in"
        val isMember get() = "member"
        val loginType get() = "login_type"

        val signUpOrLoginSignUpPressed get() = "sl_sign_up_pressed"
        val signUpOrLoginFacebookConnectButtonPressed get() = "sl_fb_connect_button_pressed"
        val moreLoginButtonPressed get() = "more_login_button_pressed"
        val moreLogoutButtonPressed get() = "more_logout_button_pressed"
        val leaderboardFacebookConnectButtonPressed get() = "leaderboard_fb_connect_button_pressed"

        //Navigation
        val navigation get() = "navigation_"
        // The navigation value just above ends in an underscore and works as a prefix; these two
        // are complete names.
        val loadingTabs get() = "loading_main_tabs"
        val loadingTabsDone get() = "loaded_main_tabs"
        val navigateToPM get() = "open_play_magnus"
        val belleFenButtonPressed get() = "play_magnus_button_pressed"

        //Timer
        val screen get() = "screen_"
        // Like screen_ above, moment_ and game_ end in an underscore, so any suffix added to them
        // stays separated.
        val moment get() = "moment_"
        val game get() = "game_"

        //Game General
        val crashlyticsLevel get() = "game_level"
        val crashlyticsGame get() = "game"
        val startGame get() = "start_game"
        val completedChallenge get() = "completed_challenge"
        val unlimitedLivesButtonPressed get() = "unlimited_lives_button_pressed"
        val purchaseLivesButtonPressed get() = "purchase_lives_button_pressed"

        //Difficulty choice
        val difficultyIntro get() = "difficulty_intro"
        val difficultyEasy get() = "difficulty_easy"
        val difficultyMedium get() = "difficulty_medium"
        val difficultyHard get() = "difficulty_hard"

        //Restart Game
        val restartGame get() = "restart_game"
        val restartGameClick get() = "click_restart_game"

        //Quit Game
        val exitGame get() = "exit_game"
        val exitGameClick get() = "click_exit_game"

        //lifecycle
        val pauseGame get() = "paused_game"
        val resumeGame get() = "resume_game"

        //Lives
        val lostLife get() = "lost_life"
        val addLife get() = "add_life"
        val completedLevel get() = "completed_level"
        val lostAllLives get() = "lost_all_lives"

        //Membership
        val membershipButtonPressed get() = "membership_button_pressed"

        //Sessions
        val sessionOpened get() = "course_session_start"
        val sessionCompleted get() = "course_session_completed"
        val sessionClosed get() = "course_session_closed"
        val fistSessionCompleted get() = "first_session_completed"
        val lessonCompleted get() = "lesson_completed"

        //onboarding
        val userRegistered get() = "user_registered"
        val userSlidesOnboarding get() = "switch_onboarding_slides"
        val userQuitOnboarding get() = "application_lost_focus_onboarding"
        val userLogsInOnboarding get() = "user_onboarding_log_in"
        val userPressedNextOnboarding get() = "pressed_next_onboarding"

        //Board and Game Meta Data
        val setGameState get() = "set_game_state"
        val setBoard get() = "set_board"
        // These three values begin with an underscore, so they read as suffixes added to another
        // key, not as standalone names.
        val lastEvents get() = "_last_events"
        val lastScreens get() = "_last_screens"
        val lastBoard get() = "_last_board"
        val gameStatus get() = "game_status"

        //Game Stats after game
        val user_chose_difficulty get() = "user_chose_difficulty"

        //Does user like or Dislike app
        val enjoysApp get() = "enjoy_App"
        val givesFeedback get() = "gives_Feedback"
        val noFeedback get() = "no_Feedback"
        val dislikesApp get() = "dislike_App"

        //Purchases
        val purchaseLivesCompleted get() = "purchase_lives_completed"
        val purchaseMembershipCompleted get() = "purchase_membership_completed"

        val placementTestResult: String get() = "placement_test_result"

        val medalAwarded: String get() = "medal_awarded"
        val userQuitDifficulty: String get() = "application_lost_focus_choose_difficulty"

        val funnel: String get() = "FUNNEL_"

        val charonInfo: String get() = "UniKot_communication_time_stats"

    }

    /**
     * Error labels are readable phrases with spaces and capitals, not snake_case like EventKey.
     * Passing one through parameterName would turn its spaces into underscores.
     */
    object ExceptionKey {
        //General Errors here
        val SQLiteError get() = "SQLite Error"

        val jsonError get() = "JSON Error"
        val purchaseError get() = "Purchase Error"
        val fatalError get() = "Fatal Error"

        val scoringError get() = "Scoring Error"
        val boardError get() = "Board could not be instantiated"

        val navError get() = "Could not navigate to controller"

        val theoryFromSQL get() = "Loading lesson from db error"
        /**
         * Ends in "id: " so that an identifier added directly after it reads as part of the
         * message. The other theory messages here are complete sentences.
         */
        val theoryError get() = "Corrupted theory lesson, id: "
        val theorySavingError get() = "Error while trying to save a lesson."
        val theoryLoadingError get() = "Error while trying to access a lesson."
        val theoryHttpLoadingError get() = "Http error while trying to access a lesson."

        val unityError get() = "Error in Unity, see cause"
        val unityWarning get() = "Warning in Unity, see cause"
        val janHelgeError get() = "Error in Jan Helge"
        val charonError get() = "Error while Unity and Kotlin are communicating"
        val unityQuitError get() = "Error while quitting Unity"
        val unityQuitErrorBack get() = "Unity quit navigate back"
        val unityQuitErrorTransaction get() = "Unity quit destroy overlay"

        val attachFragment get() = "Issue with attaching fragment"
        val detachFragment get() = "Issue with detaching fragment"

        val funnelError get() = "Funnel Error: could not save"

        /**
         * This is the only const in ExceptionKey and is named in upper snake case. As a
         * compile-time constant it can be used where a constant expression is required.
         */
        const val PUT_SERIALIZABLE_ERROR = "PutSerializableError"

        val NsCodingError get() = "NS Coding not Implemented. Should not happen"
    }

    /**
     * The literal strings are the keys, not the property names. The strings mix camelCase
     * ("userId", "productId") with snake_case ("current_page").
     */
    object Param {
        val userId get() = "userId"
        val game get() = "game"
        val level get() = "level"
        val dataType get() = "UniKot_data"
        val communicationTime get() = "communication_time"
        val score get() = "score"
        val lives get() = "lives"
        val currentPage get() = "current_page"
        val newBestScore get() = "newBestScore"
        val email get() = "email"
        val puzzlesSolved get() = "puzzles_solved"
        val puzzlesPlayed get() = "puzzles_played"
        val productId get() = "productId"
        val completed get() = "completed"
        /**
         * The only key containing a hyphen. parameterName leaves hyphens alone, so "game-level"
         * passes through that helper unchanged.
         */
        const val gameLevel = "game-level"
        const val code = "code"
        val category get() = "category"
        val onboardingPage get() = "onboarding_page"
        val difficulty get() = "difficulty"
        val result get() = "result"
        val errorMessage get() = "error_message"
        val gameMode get() = "game_mode"
        val testParam get() = "test_param"
        val gameState get() = "game_state"
        val board get() = "board"
        val stars get() = "stars"
        val theoryLesson get() = "theory_lesson"
        val timesCompleted get() = "times_completed"
        val session get() = "session"
        val fromController get() = "from_controller"
        val fromFunnel get() = "from_funnel"
        val completedAt get() = "completed_at"
        val closedSessionTime get() = "closed_session_at"
        val completedSessionTime get() = "completed_session_at"
        val openedSessionTime get() = "opened_session_at"
        const val offerName = "offerName"
        val membership get() = "membership"

        //States
        val notInGame get() = "not_in_game"
        /**
         * Under the States marker these act as values rather than key names. Note that
         * challengePlayTime returns "play_time", which does not match its property name.
         */
        val loggedOut get() = "logged_out"
        val facebook get() = "facebook"
        val playing get() = "playing"
        val preparing get() = "preparing"
        val challengePlayTime: String
            get() = "play_time"

        val isLocked get() = "is_locked"
        val medal: String
            get() = "medal"

        val ticketsEarned: String get() = "tickets_earned"
    }
}
