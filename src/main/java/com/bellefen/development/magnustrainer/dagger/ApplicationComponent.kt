/*
 * Declares the singleton-scoped Dagger component that AndroidModule feeds; Dagger generates its
 * implementation, conventionally named DaggerApplicationComponent. No method here returns an
 * object. Every member is an inject overload that takes an already-built instance and sets its
 * @Inject fields and methods from the module's bindings. The app must build one component around
 * an AndroidModule wrapping the Application and share it, because each separate component holds
 * its own set of singletons.
 */
package com.bellefen.development.magnustrainer.dagger

import com.kotlin.trivialdrive.billingrepo.BillingRepository
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.Funnel
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.Moment
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.Game
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameLevelModel
import com.bellefen.development.magnustrainer.models.GameResultModel
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AndroidModule::class))
interface ApplicationComponent {

    // activity classes

    fun inject(baseActivity: BaseActivity)

    /**
     * Dagger picks the overload by the argument's static type and injects only members declared on
     * that type and its supertypes. A MainActivity passed as BaseActivity would therefore miss the
     * fields declared in MainActivity itself; this overload covers them.
     */
    fun inject(mainActivity: MainActivity)

    fun inject(splashActivity: SplashActivity)

    fun inject(settingsFragment: SettingsFragment)

    // fragment classes

    fun inject(baseFragment: BaseFragment)

    fun inject(unityGamePlayerFragment: UnityGamePlayerFragment)

    fun inject(courseManager: CourseManager)

    fun inject(categoryManager: CategoryManager)

    fun inject(facebookManager: FacebookManager)

    fun inject(courseModel: CourseModel)

    fun inject(theoryManager: TheoryManager)

    fun inject(theoryDocumentFragment: TheoryDocumentFragment)

    fun inject(theoryIntroFragment: TheoryIntroFragment)

    fun inject(lessonCategoryModel: LessonCategoryModel)

    fun inject(theoryDiamond: TheoryDiamond)

    fun inject(gameCategoryTabUI: GameCategoryTabUI)

    fun inject(gameLevelService: GameLevelService)

    fun inject(gameSummaryFragment: GameSummaryFragment)

    /**
     * TrainerDatabase is built by the module with the Application as an argument. Even so, its
     * injected fields are set only through this call.
     */
    fun inject(sqliteManager: TrainerDatabase)

    fun inject(fbService: FacebookService)

    fun inject(fbLoginService: FacebookLoginService)

    fun inject(fontChangeCrawler: FontChangeCrawler)

    fun inject(courseService: CourseService)

    fun inject(gameLevelModel: GameLevelModel)

    fun inject(levelSelectionFragment: LevelSelectionFragment)

    fun inject(levelSelectionUI: LevelSelectionUI)

    fun inject(game: Game)

    fun inject(user: User)

    fun inject(soundManager: SoundManager)

    /**
     * JanHelge is the supertype of PurchaseActivity, which declares no members. Passing a
     * PurchaseActivity here therefore fills everything it has.
     */
    fun inject(janHelge: JanHelge)

    fun inject(lives: Lives)

    fun inject(sessionTracker: SessionTracker)

    fun inject(simpleStorage: SimpleStorage)

    fun inject(simpleStorageBool: SimpleStorageBool)

    fun inject(simpleStorageLong: SimpleStorageLong)

    fun inject(simpleStorageString: SimpleStorageString)

    fun inject(tracker: Tracker)

    fun inject(whaleHunter: WhaleHunter)

    fun inject(funnel: Funnel)

    fun inject(funnelManager: FunnelManager)


    // models

    fun inject(gameData: GameData)

    fun inject(gameCollectionModel: GameCollectionModel)

    /**
     * No binding in the graph creates this service. Its fields are set only when an existing
     * instance is passed here, and they stay unset until then.
     */
    fun inject(trainerFirebaseMessagingService: TrainerFirebaseMessagingService)

    fun inject(games: Games)

    fun inject(gameResultModel: GameResultModel)

    fun inject(puzzleBatchModel: PuzzleBatchModel)

    fun inject(sessionModel: SessionModel)

    fun inject(sessionRecyclerViewPreloader: SessionRecyclerViewPreloader)

    fun inject(coursePagerFragmentAdapter: CoursePagerFragmentAdapter)

    fun inject(lessonPagerFragmentAdapter: LessonPagerFragmentAdapter)

    fun inject(gameIntroFragment: GameIntroFragment)

    /**
     * The psas singleton is of this type. Injecting that instance fills the one object every psas
     * consumer shares.
     */
    fun inject(puzzleSolvingAttemptsStorage: PuzzleSolvingAttemptsStorage)

    fun inject(charon: Charon)

    fun inject(livesBarModel: LivesBarModel)

    fun inject(schoolLicenseMembershipManager: SchoolLicenseMembershipManager)

    fun inject(purchaseTokenManager: PurchaseTokenManager)

    /**
     * BillingRepository lives outside this app's package, yet it is injected from the same graph.
     * It therefore receives the same singleton instances as the app's own types.
     */
    fun inject(billingRepository: BillingRepository)

    fun inject(membershipSettingsModel: MembershipSettingsModel)

    /**
     * TrainerApp gets members injection rather than a binding, so nothing in the graph can ask for
     * a TrainerApp itself.
     */
    fun inject(trainerApp: TrainerApp)

    fun inject(pushNotificationSettingsWrapper: PushNotificationSettingsWrapper)

    fun inject(pushNotificationSettingsManager: PushNotificationSettingsManager)

    /**
     * When passed the Koin-held instance, the fields set here are seen by both Koin and Dagger
     * consumers, since the module's webMembershipManager binding returns that same object.
     */
    fun inject(webMembershipManager: WebMembershipManager)

    fun inject(languageStore: LanguageStore)

    fun inject(databaseUtils: DatabaseUtils)

    fun inject(moment: Moment)
}
