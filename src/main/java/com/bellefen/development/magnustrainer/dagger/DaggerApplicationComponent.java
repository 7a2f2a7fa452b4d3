/*
 * Hands shared objects to the classes that ask for them, through one inject overload per target
 * class. A Builder takes an AndroidModule and passes it to the private constructor. The
 * constructor runs initialize, which wraps one AndroidModule factory per shared type in
 * DoubleCheck, so each type is built at most once per component, the first time something asks for
 * it. Most public inject overloads forward to a private helper that passes those cached objects to
 * the static MembersInjector setters of the target class and of its supertypes, in a fixed order.
 * A few overloads have empty bodies and leave the object as it was.
 */
package com.bellefen.development.magnustrainer.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.kotlin.trivialdrive.billingrepo.BillingRepository;
import com.kotlin.trivialdrive.billingrepo.BillingRepository_MembersInjector;
import com.bellefen.development.magnustrainer.TrainerApp;
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.Charon_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils;
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.Funnel;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Funnel_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore;
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.Lives_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Moment;
import com.bellefen.development.magnustrainer.infrastructure.Moment_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.ServerSyncable_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.Tracker_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager;
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper_MembersInjector;
import com.bellefen.development.magnustrainer.models.Game;
import com.bellefen.development.magnustrainer.models.GameCollectionModel;
import com.bellefen.development.magnustrainer.models.GameCollectionModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameData;
import com.bellefen.development.magnustrainer.models.GameData_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameLevelModel;
import com.bellefen.development.magnustrainer.models.GameLevelModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameResultModel;
import com.bellefen.development.magnustrainer.models.GameResultModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.Game_MembersInjector;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.models.Games_MembersInjector;
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel;
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage_MembersInjector;
import com.bellefen.development.magnustrainer.models.TheoryDiamond;
import com.bellefen.development.magnustrainer.models.TheoryDiamond_MembersInjector;
import com.bellefen.development.magnustrainer.models.User;
import com.bellefen.development.magnustrainer.screens.BaseActivity;
import com.bellefen.development.magnustrainer.screens.BaseActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.BaseFragment;
import com.bellefen.development.magnustrainer.screens.BaseFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment;
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI_MembersInjector;
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment;
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.main.MainActivity;
import com.bellefen.development.magnustrainer.screens.main.MainActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.main.UnityActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel;
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment;
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel;
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity;
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment;
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment;
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter_MembersInjector;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService_MembersInjector;
import com.bellefen.development.magnustrainer.services.FacebookService;
import com.bellefen.development.magnustrainer.services.GameLevelService;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager_MembersInjector;
import com.bellefen.development.magnustrainer.services.TheoryService;
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService;
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService_MembersInjector;
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment;
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Callers keep one instance of this class and pass objects to inject(...). The cached singletons
 * live in this object's provider fields. A second component from another build() call therefore
 * wraps fresh factories and asks them again, rather than reusing the first component's objects.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached SimpleStorage. The activity and fragment helpers read it, and so do SoundManager,
   * SessionTracker, Funnel, Lives, CourseManager, TheoryManager, the three SimpleStorage* wrappers
   * and others. All of them end up holding the same object.
   */
  private Provider<SimpleStorage> provideSimpleStorageProvider;

  /**
   * Cached Context. It goes to SplashActivity, the BaseActivity family, SessionTracker, Tracker
   * and CategoryManager.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached TheoryManager. SplashActivity, MainActivity, all BaseFragment-based fragments,
   * SessionModel, LessonCategoryModel and GameCollectionModel receive it. Its own fields are set
   * separately, in injectTheoryManager.
   */
  private Provider<TheoryManager> provideTheoryManagerProvider;

  /**
   * Cached Tracker, the provider most helpers below read. inject(Tracker) gives a Tracker only a
   * Context, so code that needs a fully set-up Tracker should not expect more fields than that.
   */
  private Provider<Tracker> provideTrackerProvider;

  /**
   * Cached WhaleHunter. It goes to the BaseActivity and BaseFragment families, Lives,
   * FacebookManager and FacebookLoginService.
   */
  private Provider<WhaleHunter> provideWhaleHunterProvider;

  /**
   * Cached PushNotificationSettingsWrapper. It goes to the BaseActivity family, SessionTracker and
   * TrainerFirebaseMessagingService.
   */
  private Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  /**
   * Cached SessionTracker. It is shared by the activities, fragments, WhaleHunter, Lives, the
   * Facebook classes, TheoryManager, several game models, PurchaseTokenManager and
   * MembershipSettingsModel.
   */
  private Provider<SessionTracker> provideSessionTrackerProvider;

  /**
   * Cached WebMembershipManager. Only the three activity helpers (BaseActivity, JanHelge and
   * MainActivity) read it.
   */
  private Provider<WebMembershipManager> webMembershipManagerProvider;

  /**
   * Cached PurchaseTokenManager. It is set into JanHelge-level fields of JanHelge and
   * MainActivity, and into MembershipSettingsModel.
   */
  private Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  /**
   * Cached Lives. It goes to the JanHelge level of the activities, to each BaseFragment-based
   * fragment, and to LivesBarModel through its injectL setter.
   */
  private Provider<Lives> provideLivesProvider;

  /**
   * Cached Charon. Only MainActivity (at its UnityActivity level), UnityGamePlayerFragment and
   * GameIntroFragment receive it.
   */
  private Provider<Charon> provideCharonProvider;

  /**
   * Cached SoundManager. It goes to MainActivity's UnityActivity-level field and to every
   * BaseFragment-based fragment.
   */
  private Provider<SoundManager> provideSoundManagerProvider;

  /**
   * Cached TrainerDatabase. Every injectSqliteManager setter in this class receives this one
   * object. TheoryManager also gets a second database, TheoryDocumentDatabase, through
   * injectSqliteTheoryManager.
   */
  private Provider<TrainerDatabase> provideSqliteManagerProvider;

  /**
   * Cached FunnelManager. It goes to MainActivity, the BaseFragment family and Lives.
   */
  private Provider<FunnelManager> provideFunnelManagerProvider;

  /**
   * Cached FacebookLoginService. It goes to MainActivity and the BaseFragment family.
   */
  private Provider<FacebookLoginService> provideFBLoginServiceProvider;

  /**
   * Cached Games. It is shared by MainActivity, SessionTracker, CourseManager, CategoryManager,
   * several models and the fragments that add their own Games field.
   */
  private Provider<Games> provideGamesProvider;

  /**
   * Holds the PuzzleSolvingAttemptsStorage. Only MainActivity receives it, through injectPsas.
   */
  private Provider<PuzzleSolvingAttemptsStorage> providePSASProvider;

  /**
   * Cached FontChangeCrawler. It goes to MainActivity and the BaseFragment family.
   * inject(FontChangeCrawler) sets nothing on it.
   */
  private Provider<FontChangeCrawler> provideFontChangeCrawlerProvider;

  /**
   * Cached CourseManager. It is read by MainActivity, fragments, WhaleHunter, TheoryManager,
   * CourseModel, SessionModel, SessionRecyclerViewPreloader and GameCollectionModel.
   */
  private Provider<CourseManager> provideCourseManagerProvider;

  /**
   * Cached SchoolLicenseMembershipManager. It goes to MainActivity, SessionTracker and
   * MembershipSettingsModel.
   */
  private Provider<SchoolLicenseMembershipManager>
      provideSchoolLicenseMembershipManagerProvider;

  /**
   * Cached FacebookManager. It goes to the BaseFragment family and to FacebookLoginService.
   */
  private Provider<FacebookManager> provideFBManagerProvider;

  /**
   * Cached CourseService. It goes to the BaseFragment family and CourseManager.
   * inject(CourseService) has an empty body.
   */
  private Provider<CourseService> provideCourseServiceProvider;

  /**
   * Cached CategoryManager. It goes to the BaseFragment family, CourseManager, SessionModel,
   * TheoryDiamond, GameCategoryTabUI and LevelSelectionUI.
   */
  private Provider<CategoryManager> provideCategoryManagerProvider;

  /**
   * Cached SharedPreferences. Only injectSimpleStorage reads it.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Cached GameLevelService. Only SessionTracker and GameResultModel receive it, and
   * inject(GameLevelService) sets nothing on it.
   */
  private Provider<GameLevelService> provideGameLevelServiceProvider;

  /**
   * Cached PushNotificationSettingsManager. Lives and PushNotificationSettingsWrapper both receive
   * this same object.
   */
  private Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  /**
   * Cached FacebookService. Only FacebookManager and FacebookLoginService receive it.
   * inject(FacebookService) is empty.
   */
  private Provider<FacebookService> provideFBServiceProvider;

  /**
   * Cached TheoryService. It is read by TheoryManager and TheoryIntroFragment.
   */
  private Provider<TheoryService> provideTheoryServiceProvider;

  /**
   * Cached TheoryDocumentDatabase. Only TheoryManager receives it, through
   * injectSqliteTheoryManager.
   */
  private Provider<TheoryDocumentDatabase> provideSqliteTheoryManagerProvider;

  /**
   * Private, so Builder.build() is the only way to make a component. By then the module has passed
   * both Builder null checks.
   */
  private DaggerApplicationComponent(AndroidModule androidModuleParam) {
    initialize(androidModuleParam);
  }

  /**
   * Returns a fresh Builder. Call androidModule(...) on it before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only creates provider wrappers. No factory is asked for an object here, so the order of these
   * assignments does not decide the order in which objects are built. The first get() on a field
   * calls its factory, and DoubleCheck keeps that result for every later get(). Example: if
   * inject(SoundManager) runs first, its call to provideSimpleStorageProvider.get() builds the
   * SimpleStorage then. A later inject(Lives) receives that same SimpleStorage, and the factory is
   * not called again.
   */
  private void initialize(final AndroidModule androidModuleParam) {
    // Every factory below is created from the same module instance, so each shared object comes
    // out of that one AndroidModule's provide logic.
    this.provideSimpleStorageProvider =
        DoubleCheck.provider(AndroidModule_ProvideSimpleStorageFactory.create(androidModuleParam));
    this.provideContextProvider =
        DoubleCheck.provider(AndroidModule_ProvideContextFactory.create(androidModuleParam));
    this.provideTheoryManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideTheoryManagerFactory.create(androidModuleParam));
    this.provideTrackerProvider =
        DoubleCheck.provider(AndroidModule_ProvideTrackerFactory.create(androidModuleParam));
    this.provideWhaleHunterProvider =
        DoubleCheck.provider(AndroidModule_ProvideWhaleHunterFactory.create(androidModuleParam));
    this.pushNotificationSettingsWrapperProvider =
        DoubleCheck.provider(
            AndroidModule_PushNotificationSettingsWrapperFactory.create(androidModuleParam));
    this.provideSessionTrackerProvider =
        DoubleCheck.provider(AndroidModule_ProvideSessionTrackerFactory.create(androidModuleParam));
    this.webMembershipManagerProvider =
        DoubleCheck.provider(AndroidModule_WebMembershipManagerFactory.create(androidModuleParam));
    this.purchaseTokenManagerProvider =
        DoubleCheck.provider(AndroidModule_PurchaseTokenManagerFactory.create(androidModuleParam));
    this.provideLivesProvider =
        DoubleCheck.provider(AndroidModule_ProvideLivesFactory.create(androidModuleParam));
    this.provideCharonProvider =
        DoubleCheck.provider(AndroidModule_ProvideCharonFactory.create(androidModuleParam));
    this.provideSoundManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideSoundManagerFactory.create(androidModuleParam));
    this.provideSqliteManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideSqliteManagerFactory.create(androidModuleParam));
    this.provideFunnelManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideFunnelManagerFactory.create(androidModuleParam));
    this.provideFBLoginServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideFBLoginServiceFactory.create(androidModuleParam));
    this.provideGamesProvider =
        DoubleCheck.provider(AndroidModule_ProvideGamesFactory.create(androidModuleParam));
    this.providePSASProvider =
        DoubleCheck.provider(AndroidModule_ProvidePSASFactory.create(androidModuleParam));
    this.provideFontChangeCrawlerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideFontChangeCrawlerFactory.create(androidModuleParam));
    this.provideCourseManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideCourseManagerFactory.create(androidModuleParam));
    this.provideSchoolLicenseMembershipManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSchoolLicenseMembershipManagerFactory.create(androidModuleParam));
    this.provideFBManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideFBManagerFactory.create(androidModuleParam));
    this.provideCourseServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideCourseServiceFactory.create(androidModuleParam));
    this.provideCategoryManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideCategoryManagerFactory.create(androidModuleParam));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSharedPreferencesFactory.create(androidModuleParam));
    this.provideGameLevelServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideGameLevelServiceFactory.create(androidModuleParam));
    this.pushNotificationSettingsManagerProvider =
        DoubleCheck.provider(
            AndroidModule_PushNotificationSettingsManagerFactory.create(androidModuleParam));
    this.provideFBServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideFBServiceFactory.create(androidModuleParam));
    this.provideTheoryServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideTheoryServiceFactory.create(androidModuleParam));
    this.provideSqliteTheoryManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSqliteTheoryManagerFactory.create(androidModuleParam));
  }

  /**
   * The body is empty, so a TrainerApp passed here comes back with none of its fields touched.
   */
  @Override
  public void inject(TrainerApp trainerApp) {}

  /**
   * Routes to injectSplashActivity. The helper's return value is dropped, as in the other
   * overloads.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  /**
   * Empty: a FontChangeCrawler passed here gets nothing. The crawler handed out by
   * provideFontChangeCrawlerProvider is a separate concern.
   */
  @Override
  public void inject(FontChangeCrawler fontChangeCrawler) {}

  /**
   * Java picks an overload by the static type of the argument. A MainActivity held in a JanHelge
   * variable lands here and receives only the seven BaseActivity fields and the two JanHelge
   * fields, not its UnityActivity or MainActivity ones.
   */
  @Override
  public void inject(JanHelge janHelge) {
    injectJanHelge(janHelge);
  }

  /**
   * Overloads are chosen at compile time by static type. A GameIntroFragment held in a
   * BaseFragment variable lands here and receives only the fifteen base fields, missing its Games
   * and Charon.
   */
  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(UnityGamePlayerFragment unityGamePlayerFragment) {
    injectUnityGamePlayerFragment(unityGamePlayerFragment);
  }

  /**
   * A subclass instance passed through a BaseActivity-typed variable gets only these seven base
   * fields. For example, a MainActivity would miss its thirteen JanHelge, UnityActivity and
   * MainActivity fields.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(SimpleStorage simpleStorage) {
    injectSimpleStorage(simpleStorage);
  }

  /**
   * The body is empty, so a User passed here is left as it was.
   */
  @Override
  public void inject(User user) {}

  @Override
  public void inject(TrainerDatabase trainerDatabase) {
    injectTrainerDatabase(trainerDatabase);
  }

  @Override
  public void inject(SoundManager soundManager) {
    injectSoundManager(soundManager);
  }

  @Override
  public void inject(SessionTracker sessionTracker) {
    injectSessionTracker(sessionTracker);
  }

  @Override
  public void inject(WhaleHunter whaleHunter) {
    injectWhaleHunter(whaleHunter);
  }

  @Override
  public void inject(Tracker tracker) {
    injectTracker(tracker);
  }

  @Override
  public void inject(Funnel funnel) {
    injectFunnel(funnel);
  }

  @Override
  public void inject(Moment moment) {
    injectMoment(moment);
  }

  @Override
  public void inject(FunnelManager funnelManager) {
    injectFunnelManager(funnelManager);
  }

  @Override
  public void inject(Lives lives) {
    injectLives(lives);
  }

  @Override
  public void inject(LivesBarModel livesBarModel) {
    injectLivesBarModel(livesBarModel);
  }

  @Override
  public void inject(FacebookManager facebookManager) {
    injectFacebookManager(facebookManager);
  }

  @Override
  public void inject(FacebookLoginService facebookLoginService) {
    injectFacebookLoginService(facebookLoginService);
  }

  /**
   * Empty. CourseService objects get no fields from this component. The cached CourseService from
   * provideCourseServiceProvider is still handed to other classes.
   */
  @Override
  public void inject(CourseService courseService) {}

  @Override
  public void inject(CourseManager courseManager) {
    injectCourseManager(courseManager);
  }

  @Override
  public void inject(CourseModel courseModel) {
    injectCourseModel(courseModel);
  }

  @Override
  public void inject(SessionModel sessionModel) {
    injectSessionModel(sessionModel);
  }

  @Override
  public void inject(SessionRecyclerViewPreloader sessionRecyclerViewPreloader) {
    injectSessionRecyclerViewPreloader(sessionRecyclerViewPreloader);
  }

  @Override
  public void inject(LessonCategoryModel lessonCategoryModel) {
    injectLessonCategoryModel(lessonCategoryModel);
  }

  @Override
  public void inject(TheoryManager theoryManager) {
    injectTheoryManager(theoryManager);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(TheoryIntroFragment theoryIntroFragment) {
    injectTheoryIntroFragment(theoryIntroFragment);
  }

  /**
   * Dispatches to its own helper rather than to injectBaseFragment, even though that helper sets
   * only base fields. Fields added to TheoryDocumentFragment belong in
   * injectTheoryDocumentFragment.
   */
  @Override
  public void inject(TheoryDocumentFragment theoryDocumentFragment) {
    injectTheoryDocumentFragment(theoryDocumentFragment);
  }

  @Override
  public void inject(TheoryDiamond theoryDiamond) {
    injectTheoryDiamond(theoryDiamond);
  }

  @Override
  public void inject(Games games) {
    injectGames(games);
  }

  @Override
  public void inject(PushNotificationSettingsWrapper pushNotificationSettingsWrapper) {
    injectPushNotificationSettingsWrapper(pushNotificationSettingsWrapper);
  }

  @Override
  public void inject(PushNotificationSettingsManager pushNotificationSettingsManager) {
    injectPushNotificationSettingsManager(pushNotificationSettingsManager);
  }

  @Override
  public void inject(Game game) {
    injectGame(game);
  }

  @Override
  public void inject(GameLevelModel gameLevelModel) {
    injectGameLevelModel(gameLevelModel);
  }

  /**
   * The body is empty, so a GameLevelService passed here gets no fields. The cached one from
   * provideGameLevelServiceProvider is still given to SessionTracker and GameResultModel.
   */
  @Override
  public void inject(GameLevelService gameLevelService) {}

  @Override
  public void inject(GameResultModel gameResultModel) {
    injectGameResultModel(gameResultModel);
  }

  @Override
  public void inject(GameCollectionModel gameCollectionModel) {
    injectGameCollectionModel(gameCollectionModel);
  }

  @Override
  public void inject(GameData gameData) {
    injectGameData(gameData);
  }

  @Override
  public void inject(GameIntroFragment gameIntroFragment) {
    injectGameIntroFragment(gameIntroFragment);
  }

  @Override
  public void inject(GameSummaryFragment gameSummaryFragment) {
    injectGameSummaryFragment(gameSummaryFragment);
  }

  @Override
  public void inject(PuzzleSolvingAttemptsStorage puzzleSolvingAttemptsStorage) {
    injectPuzzleSolvingAttemptsStorage(puzzleSolvingAttemptsStorage);
  }

  @Override
  public void inject(PuzzleBatchModel puzzleBatchModel) {
    injectPuzzleBatchModel(puzzleBatchModel);
  }

  @Override
  public void inject(GameCategoryTabUI gameCategoryTabUI) {
    injectGameCategoryTabUI(gameCategoryTabUI);
  }

  @Override
  public void inject(CategoryManager categoryManager) {
    injectCategoryManager(categoryManager);
  }

  @Override
  public void inject(DatabaseUtils databaseUtils) {
    injectDatabaseUtils(databaseUtils);
  }

  /**
   * BillingRepository comes from another package. Its overload follows the same pattern and sets
   * just a Tracker.
   */
  @Override
  public void inject(BillingRepository billingRepository) {
    injectBillingRepository(billingRepository);
  }

  /**
   * Empty: FacebookService instances are not filled in by this component.
   */
  @Override
  public void inject(FacebookService facebookService) {}

  @Override
  public void inject(CoursePagerFragmentAdapter coursePagerFragmentAdapter) {
    injectCoursePagerFragmentAdapter(coursePagerFragmentAdapter);
  }

  @Override
  public void inject(LessonPagerFragmentAdapter lessonPagerFragmentAdapter) {
    injectLessonPagerFragmentAdapter(lessonPagerFragmentAdapter);
  }

  @Override
  public void inject(SimpleStorageLong simpleStorageLong) {
    injectSimpleStorageLong(simpleStorageLong);
  }

  @Override
  public void inject(SimpleStorageString simpleStorageString) {
    injectSimpleStorageString(simpleStorageString);
  }

  @Override
  public void inject(SimpleStorageBool simpleStorageBool) {
    injectSimpleStorageBool(simpleStorageBool);
  }

  @Override
  public void inject(SchoolLicenseMembershipManager schoolLicenseMembershipManager) {
    injectSchoolLicenseMembershipManager(schoolLicenseMembershipManager);
  }

  @Override
  public void inject(PurchaseTokenManager purchaseTokenManager) {
    injectPurchaseTokenManager(purchaseTokenManager);
  }

  @Override
  public void inject(Charon charon) {
    injectCharon(charon);
  }

  @Override
  public void inject(LevelSelectionFragment levelSelectionFragment) {
    injectLevelSelectionFragment(levelSelectionFragment);
  }

  @Override
  public void inject(LevelSelectionUI levelSelectionUI) {
    injectLevelSelectionUI(levelSelectionUI);
  }

  @Override
  public void inject(MembershipSettingsModel membershipSettingsModel) {
    injectMembershipSettingsModel(membershipSettingsModel);
  }

  @Override
  public void inject(TrainerFirebaseMessagingService trainerFirebaseMessagingService) {
    injectTrainerFirebaseMessagingService(trainerFirebaseMessagingService);
  }

  @Override
  public void inject(WebMembershipManager webMembershipManager) {
    injectWebMembershipManager(webMembershipManager);
  }

  @Override
  public void inject(LanguageStore languageStore) {
    injectLanguageStore(languageStore);
  }

  /**
   * Calls only SplashActivity's own three setters, with no BaseActivity ones. A SplashActivity
   * therefore gets SimpleStorage, Context and TheoryManager here, but no Tracker or
   * SessionTracker.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    SplashActivity_MembersInjector.injectContext(instance, provideContextProvider.get());
    SplashActivity_MembersInjector.injectTheoryManager(
        instance, provideTheoryManagerProvider.get());
    return instance;
  }

  /**
   * Fills inherited fields level by level: seven BaseActivity setters, two JanHelge, two
   * UnityActivity, then nine of MainActivity's own, twenty in all. The helpers never call each
   * other. A field added to BaseActivity or JanHelge must therefore be set here too, besides in
   * injectBaseActivity and injectJanHelge. On the first call, any of these twenty singletons not
   * yet built is created during this method.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, provideContextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(
        instance, webMembershipManagerProvider.get());
    // MainActivity is passed to JanHelge's setters, so it carries JanHelge's PurchaseTokenManager
    // and Lives fields.
    JanHelge_MembersInjector.injectPurchaseTokenManager(
        instance, purchaseTokenManagerProvider.get());
    JanHelge_MembersInjector.injectLives(instance, provideLivesProvider.get());
    // The UnityActivity-level fields, Charon and SoundManager, are set before MainActivity's own.
    UnityActivity_MembersInjector.injectCharon(instance, provideCharonProvider.get());
    UnityActivity_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    MainActivity_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    MainActivity_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    MainActivity_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    MainActivity_MembersInjector.injectGames(instance, provideGamesProvider.get());
    MainActivity_MembersInjector.injectPsas(instance, providePSASProvider.get());
    MainActivity_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    MainActivity_MembersInjector.injectCourseManager(
        instance, provideCourseManagerProvider.get());
    MainActivity_MembersInjector.injectSchoolLicenseMembershipManager(
        instance, provideSchoolLicenseMembershipManagerProvider.get());
    MainActivity_MembersInjector.injectTheoryManager(
        instance, provideTheoryManagerProvider.get());
    return instance;
  }

  /**
   * Sets the same seven BaseActivity fields as injectBaseActivity, then JanHelge's two. These nine
   * steps match the first nine of injectMainActivity, and the two lists need to stay alike when
   * fields change.
   */
  private JanHelge injectJanHelge(JanHelge instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, provideContextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(
        instance, webMembershipManagerProvider.get());
    JanHelge_MembersInjector.injectPurchaseTokenManager(
        instance, purchaseTokenManagerProvider.get());
    JanHelge_MembersInjector.injectLives(instance, provideLivesProvider.get());
    return instance;
  }

  /**
   * Sets the fifteen fields every BaseFragment-based fragment shares. The fragment helpers below
   * repeat this exact block before adding their own setters. A field added to BaseFragment has to
   * be added to each of those blocks as well as here.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then adds Games and Charon from
   * UnityGamePlayerFragment's own setters, for seventeen fields.
   */
  private UnityGamePlayerFragment injectUnityGamePlayerFragment(UnityGamePlayerFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    UnityGamePlayerFragment_MembersInjector.injectGames(instance, provideGamesProvider.get());
    UnityGamePlayerFragment_MembersInjector.injectCharon(instance, provideCharonProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseActivity setters run. This suits objects whose static type at the call site
   * is BaseActivity.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, provideContextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(
        instance, webMembershipManagerProvider.get());
    return instance;
  }

  /**
   * The SharedPreferences provider is read nowhere else. The SimpleStorage also receives the
   * shared Tracker.
   */
  private SimpleStorage injectSimpleStorage(SimpleStorage instance) {
    SimpleStorage_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    SimpleStorage_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * TrainerDatabase gets only a Tracker here. Any other setup it needs comes from the module's
   * provide logic, not from this helper.
   */
  private TrainerDatabase injectTrainerDatabase(TrainerDatabase instance) {
    TrainerDatabase_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Gives a SoundManager the shared SimpleStorage.
   */
  private SoundManager injectSoundManager(SoundManager instance) {
    SoundManager_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Sets eight fields. GameLevelService, TrainerDatabase, Games and SchoolLicenseMembershipManager
   * come from their caches, so the first call may construct each of them.
   */
  private SessionTracker injectSessionTracker(SessionTracker instance) {
    SessionTracker_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    SessionTracker_MembersInjector.injectGameLevelService(
        instance, provideGameLevelServiceProvider.get());
    SessionTracker_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    SessionTracker_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    SessionTracker_MembersInjector.injectGames(instance, provideGamesProvider.get());
    SessionTracker_MembersInjector.injectContext(instance, provideContextProvider.get());
    SessionTracker_MembersInjector.injectSchoolLicenseMembershipManager(
        instance, provideSchoolLicenseMembershipManagerProvider.get());
    SessionTracker_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    return instance;
  }

  /**
   * WhaleHunter receives SessionTracker and CourseManager, which other helpers also hand to the
   * activities and fragments. All of them therefore see the same objects.
   */
  private WhaleHunter injectWhaleHunter(WhaleHunter instance) {
    WhaleHunter_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    WhaleHunter_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    WhaleHunter_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    WhaleHunter_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    return instance;
  }

  /**
   * A Tracker passed here gets only the shared Context.
   */
  private Tracker injectTracker(Tracker instance) {
    Tracker_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Funnel and FunnelManager receive the same two cached objects, Tracker and SimpleStorage.
   */
  private Funnel injectFunnel(Funnel instance) {
    Funnel_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    Funnel_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Moment gets only the shared Tracker.
   */
  private Moment injectMoment(Moment instance) {
    Moment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Same two dependencies as injectFunnel, set in the same order.
   */
  private FunnelManager injectFunnelManager(FunnelManager instance) {
    FunnelManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    FunnelManager_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Sets six fields. The PushNotificationSettingsManager it receives is the same object
   * injectPushNotificationSettingsWrapper gives the wrapper.
   */
  private Lives injectLives(Lives instance) {
    Lives_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    Lives_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    Lives_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    Lives_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    Lives_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    Lives_MembersInjector.injectPushNotificationSettingsManager(
        instance, pushNotificationSettingsManagerProvider.get());
    return instance;
  }

  /**
   * The setter is named injectL. It stores the shared Lives on the model.
   */
  private LivesBarModel injectLivesBarModel(LivesBarModel instance) {
    LivesBarModel_MembersInjector.injectL(instance, provideLivesProvider.get());
    return instance;
  }

  /**
   * FacebookManager's FacebookService comes from the same cache that FacebookLoginService reads.
   */
  private FacebookManager injectFacebookManager(FacebookManager instance) {
    FacebookManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    FacebookManager_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    FacebookManager_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    FacebookManager_MembersInjector.injectFacebookService(
        instance, provideFBServiceProvider.get());
    return instance;
  }

  /**
   * Both FacebookManager and FacebookService here are the cached objects. FacebookLoginService
   * thus talks to the same manager that BaseFragment-based fragments hold.
   */
  private FacebookLoginService injectFacebookLoginService(FacebookLoginService instance) {
    FacebookLoginService_MembersInjector.injectFacebookManager(
        instance, provideFBManagerProvider.get());
    FacebookLoginService_MembersInjector.injectFacebookService(
        instance, provideFBServiceProvider.get());
    FacebookLoginService_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    FacebookLoginService_MembersInjector.injectWhaleHunter(
        instance, provideWhaleHunterProvider.get());
    FacebookLoginService_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * CourseManager gets CategoryManager, CourseService and Games from their caches, plus
   * SimpleStorage and Tracker.
   */
  private CourseManager injectCourseManager(CourseManager instance) {
    CourseManager_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    CourseManager_MembersInjector.injectCategoryManager(
        instance, provideCategoryManagerProvider.get());
    CourseManager_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    CourseManager_MembersInjector.injectGames(instance, provideGamesProvider.get());
    CourseManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * CourseModel needs only the shared CourseManager.
   */
  private CourseModel injectCourseModel(CourseModel instance) {
    CourseModel_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    return instance;
  }

  /**
   * SessionModel receives four cached objects: CourseManager, CategoryManager, Games and
   * TheoryManager.
   */
  private SessionModel injectSessionModel(SessionModel instance) {
    SessionModel_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    SessionModel_MembersInjector.injectCategoryManager(
        instance, provideCategoryManagerProvider.get());
    SessionModel_MembersInjector.injectGames(instance, provideGamesProvider.get());
    SessionModel_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    return instance;
  }

  /**
   * Gives the preloader the same CourseManager the session screens use.
   */
  private SessionRecyclerViewPreloader injectSessionRecyclerViewPreloader(
      SessionRecyclerViewPreloader instance) {
    SessionRecyclerViewPreloader_MembersInjector.injectCourseManager(
        instance, provideCourseManagerProvider.get());
    return instance;
  }

  /**
   * LessonCategoryModel only reads the shared TheoryManager.
   */
  private LessonCategoryModel injectLessonCategoryModel(LessonCategoryModel instance) {
    LessonCategoryModel_MembersInjector.injectTheoryManager(
        instance, provideTheoryManagerProvider.get());
    return instance;
  }

  /**
   * Sets seven fields, including both databases. TrainerDatabase goes in through
   * injectSqliteManager and TheoryDocumentDatabase through injectSqliteTheoryManager.
   */
  private TheoryManager injectTheoryManager(TheoryManager instance) {
    TheoryManager_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    TheoryManager_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    TheoryManager_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    TheoryManager_MembersInjector.injectTheoryService(instance, provideTheoryServiceProvider.get());
    TheoryManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    TheoryManager_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    TheoryManager_MembersInjector.injectSqliteTheoryManager(
        instance, provideSqliteTheoryManagerProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then SettingsFragment's own Games setter.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    SettingsFragment_MembersInjector.injectGames(instance, provideGamesProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then adds the cached TheoryService that TheoryManager
   * also holds.
   */
  private TheoryIntroFragment injectTheoryIntroFragment(TheoryIntroFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    TheoryIntroFragment_MembersInjector.injectTheoryService(
        instance, provideTheoryServiceProvider.get());
    return instance;
  }

  /**
   * Only the fifteen BaseFragment setters run. TheoryDocumentFragment has no setters of its own in
   * this class.
   */
  private TheoryDocumentFragment injectTheoryDocumentFragment(TheoryDocumentFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    return instance;
  }

  /**
   * TheoryDiamond receives the shared CategoryManager.
   */
  private TheoryDiamond injectTheoryDiamond(TheoryDiamond instance) {
    TheoryDiamond_MembersInjector.injectCategoryManager(
        instance, provideCategoryManagerProvider.get());
    return instance;
  }

  /**
   * Games passed here get the shared TrainerDatabase and Tracker.
   */
  private Games injectGames(Games instance) {
    Games_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    Games_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Links the wrapper to the cached PushNotificationSettingsManager, the same one Lives receives.
   */
  private PushNotificationSettingsWrapper injectPushNotificationSettingsWrapper(
      PushNotificationSettingsWrapper instance) {
    PushNotificationSettingsWrapper_MembersInjector.injectPushNotificationSettingsManager(
        instance, pushNotificationSettingsManagerProvider.get());
    return instance;
  }

  /**
   * Uses the ServerSyncable setters, a type that PushNotificationSettingsManager and
   * PurchaseTokenManager both accept. Both managers get the same TrainerDatabase and
   * SimpleStorage.
   */
  private PushNotificationSettingsManager injectPushNotificationSettingsManager(
      PushNotificationSettingsManager instance) {
    ServerSyncable_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    ServerSyncable_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Each Game passed here gets the shared TrainerDatabase and SessionTracker.
   */
  private Game injectGame(Game instance) {
    Game_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    Game_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    return instance;
  }

  /**
   * GameLevelModel needs only the shared TrainerDatabase.
   */
  private GameLevelModel injectGameLevelModel(GameLevelModel instance) {
    GameLevelModel_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    return instance;
  }

  /**
   * GameResultModel receives TrainerDatabase, GameLevelService and SessionTracker from their
   * caches.
   */
  private GameResultModel injectGameResultModel(GameResultModel instance) {
    GameResultModel_MembersInjector.injectSqliteManager(
        instance, provideSqliteManagerProvider.get());
    GameResultModel_MembersInjector.injectGameLevelService(
        instance, provideGameLevelServiceProvider.get());
    GameResultModel_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    return instance;
  }

  /**
   * GameCollectionModel gets four shared objects: SessionTracker, CourseManager, TheoryManager and
   * Games.
   */
  private GameCollectionModel injectGameCollectionModel(GameCollectionModel instance) {
    GameCollectionModel_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    GameCollectionModel_MembersInjector.injectCourseManager(
        instance, provideCourseManagerProvider.get());
    GameCollectionModel_MembersInjector.injectTheoryManager(
        instance, provideTheoryManagerProvider.get());
    GameCollectionModel_MembersInjector.injectGames(instance, provideGamesProvider.get());
    return instance;
  }

  /**
   * GameData gets Games, Tracker, SessionTracker and SimpleStorage.
   */
  private GameData injectGameData(GameData instance) {
    GameData_MembersInjector.injectGames(instance, provideGamesProvider.get());
    GameData_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    GameData_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    GameData_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then GameIntroFragment's own Games and Charon setters.
   */
  private GameIntroFragment injectGameIntroFragment(GameIntroFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    GameIntroFragment_MembersInjector.injectGames(instance, provideGamesProvider.get());
    GameIntroFragment_MembersInjector.injectCharon(instance, provideCharonProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then adds Games through GameSummaryFragment's setter.
   */
  private GameSummaryFragment injectGameSummaryFragment(GameSummaryFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    GameSummaryFragment_MembersInjector.injectGames(instance, provideGamesProvider.get());
    return instance;
  }

  /**
   * Gives a PuzzleSolvingAttemptsStorage the shared TrainerDatabase.
   */
  private PuzzleSolvingAttemptsStorage injectPuzzleSolvingAttemptsStorage(
      PuzzleSolvingAttemptsStorage instance) {
    PuzzleSolvingAttemptsStorage_MembersInjector.injectSqliteManager(
        instance, provideSqliteManagerProvider.get());
    return instance;
  }

  /**
   * PuzzleBatchModel gets the shared TrainerDatabase and Tracker.
   */
  private PuzzleBatchModel injectPuzzleBatchModel(PuzzleBatchModel instance) {
    PuzzleBatchModel_MembersInjector.injectSqliteManager(
        instance, provideSqliteManagerProvider.get());
    PuzzleBatchModel_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * GameCategoryTabUI reads only the shared CategoryManager.
   */
  private GameCategoryTabUI injectGameCategoryTabUI(GameCategoryTabUI instance) {
    GameCategoryTabUI_MembersInjector.injectCategoryManager(
        instance, provideCategoryManagerProvider.get());
    return instance;
  }

  /**
   * CategoryManager gets Context, Games and Tracker. The CategoryManager objects that other
   * helpers receive come from provideCategoryManagerProvider, not from this method.
   */
  private CategoryManager injectCategoryManager(CategoryManager instance) {
    CategoryManager_MembersInjector.injectContext(instance, provideContextProvider.get());
    CategoryManager_MembersInjector.injectGames(instance, provideGamesProvider.get());
    CategoryManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * DatabaseUtils gets only the shared Tracker.
   */
  private DatabaseUtils injectDatabaseUtils(DatabaseUtils instance) {
    DatabaseUtils_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Sets a Tracker on the BillingRepository, using the same cache as the rest of the app.
   */
  private BillingRepository injectBillingRepository(BillingRepository instance) {
    BillingRepository_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * The course pager adapter gets only the shared Tracker.
   */
  private CoursePagerFragmentAdapter injectCoursePagerFragmentAdapter(
      CoursePagerFragmentAdapter instance) {
    CoursePagerFragmentAdapter_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Same as the course pager: one Tracker setter.
   */
  private LessonPagerFragmentAdapter injectLessonPagerFragmentAdapter(
      LessonPagerFragmentAdapter instance) {
    LessonPagerFragmentAdapter_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * The Long, String and Bool wrappers below all receive the same cached SimpleStorage, so they
   * read and write through one store.
   */
  private SimpleStorageLong injectSimpleStorageLong(SimpleStorageLong instance) {
    SimpleStorageLong_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Same SimpleStorage as the Long and Bool wrappers.
   */
  private SimpleStorageString injectSimpleStorageString(SimpleStorageString instance) {
    SimpleStorageString_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Same SimpleStorage as the Long and String wrappers.
   */
  private SimpleStorageBool injectSimpleStorageBool(SimpleStorageBool instance) {
    SimpleStorageBool_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * SchoolLicenseMembershipManager gets only the shared SimpleStorage.
   */
  private SchoolLicenseMembershipManager injectSchoolLicenseMembershipManager(
      SchoolLicenseMembershipManager instance) {
    SchoolLicenseMembershipManager_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Sets the two ServerSyncable fields first, the same as for PushNotificationSettingsManager,
   * then PurchaseTokenManager's own Tracker and SessionTracker.
   */
  private PurchaseTokenManager injectPurchaseTokenManager(PurchaseTokenManager instance) {
    ServerSyncable_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    ServerSyncable_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    PurchaseTokenManager_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    PurchaseTokenManager_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    return instance;
  }

  /**
   * Charon gets only the shared Tracker.
   */
  private Charon injectCharon(Charon instance) {
    Charon_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Runs the fifteen BaseFragment setters, then LevelSelectionFragment's own Games setter.
   */
  private LevelSelectionFragment injectLevelSelectionFragment(LevelSelectionFragment instance) {
    BaseFragment_MembersInjector.injectLives(instance, provideLivesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, provideSessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, provideWhaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, provideFunnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(
        instance, provideFBLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, provideFBManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, provideCourseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, provideCourseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, provideTheoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(
        instance, provideFontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, provideSqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, provideSoundManagerProvider.get());
    LevelSelectionFragment_MembersInjector.injectGames(instance, provideGamesProvider.get());
    return instance;
  }

  /**
   * LevelSelectionUI reads only the shared CategoryManager.
   */
  private LevelSelectionUI injectLevelSelectionUI(LevelSelectionUI instance) {
    LevelSelectionUI_MembersInjector.injectCategoryManager(
        instance, provideCategoryManagerProvider.get());
    return instance;
  }

  /**
   * The membership settings model receives three cached objects: SessionTracker,
   * PurchaseTokenManager and SchoolLicenseMembershipManager. It sees the same membership state as
   * MainActivity and SessionTracker.
   */
  private MembershipSettingsModel injectMembershipSettingsModel(MembershipSettingsModel instance) {
    MembershipSettingsModel_MembersInjector.injectSessionTracker(
        instance, provideSessionTrackerProvider.get());
    MembershipSettingsModel_MembersInjector.injectPurchaseTokenManager(
        instance, purchaseTokenManagerProvider.get());
    MembershipSettingsModel_MembersInjector.injectSchoolLicenseMembershipManager(
        instance, provideSchoolLicenseMembershipManagerProvider.get());
    return instance;
  }

  /**
   * The messaging service gets the shared PushNotificationSettingsWrapper and Tracker.
   */
  private TrainerFirebaseMessagingService injectTrainerFirebaseMessagingService(
      TrainerFirebaseMessagingService instance) {
    TrainerFirebaseMessagingService_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    TrainerFirebaseMessagingService_MembersInjector.injectTracker(
        instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * WebMembershipManager gets only the shared SimpleStorage.
   */
  private WebMembershipManager injectWebMembershipManager(WebMembershipManager instance) {
    WebMembershipManager_MembersInjector.injectSimpleStorage(
        instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * LanguageStore gets the same SimpleStorage as everything else.
   */
  private LanguageStore injectLanguageStore(LanguageStore instance) {
    LanguageStore_MembersInjector.injectSimpleStorage(instance, provideSimpleStorageProvider.get());
    return instance;
  }

  /**
   * Collects the one required module before building. Reusing a Builder to call build() twice
   * gives two components, each with its own singleton caches, built from the same module.
   */
  public static final class Builder {
    /**
     * Stays null until androidModule(...) is called. build() checks for that.
     */
    private AndroidModule androidModule;

    private Builder() {}

    /**
     * Preconditions.checkNotNull throws NullPointerException at once if given null, so a null
     * never reaches build(). A second call replaces the module set by the first.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    /**
     * Preconditions.checkBuilderRequirement throws IllegalStateException when androidModule(...)
     * was never called. Otherwise it hands the module to the private constructor, which builds a
     * new component.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      return new DaggerApplicationComponent(androidModule);
    }
  }
}
