/*
 * Fills fifteen dependency fields of an existing TheoryDocumentFragment, ranging from lives and
 * tracking to course, theory, font, storage, database and sound managers. The constructor and the
 * static create factory only keep one Dagger provider per field. Each injectMembers call then asks
 * every provider for a value and assigns it straight into the matching field of the fragment. The
 * fields are set one after another in a fixed order. A provider that throws stops the sequence
 * partway, so the fields set before it keep their new values and the later fields keep their old
 * ones.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TheoryDocumentFragment_MembersInjector
    implements MembersInjector<TheoryDocumentFragment> {
  /**
   * The provider fields are final and are set once in the constructor, so one injector always
   * hands out values from the same fifteen providers.
   */
  private final Provider<Lives> livesProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<FacebookLoginService> facebookLoginServiceProvider;

  private final Provider<FacebookManager> facebookManagerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<CourseService> courseServiceProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  private final Provider<FontChangeCrawler> fontChangeCrawlerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * Arguments are taken by position, and create passes them in the same order. Every parameter has
   * a different generic Provider type, so two arguments put in the wrong slots fail to compile
   * rather than wiring the wrong dependency.
   */
  public TheoryDocumentFragment_MembersInjector(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider) {
    this.livesProvider = livesProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.facebookLoginServiceProvider = facebookLoginServiceProvider;
    this.facebookManagerProvider = facebookManagerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.courseServiceProvider = courseServiceProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
    this.fontChangeCrawlerProvider = fontChangeCrawlerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.soundManagerProvider = soundManagerProvider;
  }

  /**
   * Static factory that returns the injector typed as the MembersInjector interface. It adds no
   * logic of its own and forwards all fifteen providers to the constructor in declaration order.
   */
  public static MembersInjector<TheoryDocumentFragment> create(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider) {
    return new TheoryDocumentFragment_MembersInjector(
        livesProvider,
        sessionTrackerProvider,
        trackerProvider,
        whaleHunterProvider,
        funnelManagerProvider,
        facebookLoginServiceProvider,
        facebookManagerProvider,
        courseManagerProvider,
        courseServiceProvider,
        categoryManagerProvider,
        theoryManagerProvider,
        fontChangeCrawlerProvider,
        simpleStorageProvider,
        sqliteManagerProvider,
        soundManagerProvider);
  }

  @Override
  public void injectMembers(TheoryDocumentFragment instance) {
    // Rejects a null target up front, before any provider's get is called, so a bad call has no
    // side effects inside the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again rather than caching the values in the injector.
    // Injecting two fragments gives them the same instance only where the provider's binding
    // returns one. Worked example: if courseServiceProvider.get() throws, the eight fields from
    // lives through courseManager are already set and the seven fields after it are not.
    instance.lives = livesProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    instance.facebookLoginService = facebookLoginServiceProvider.get();
    instance.facebookManager = facebookManagerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.courseService = courseServiceProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.theoryManager = theoryManagerProvider.get();
    instance.fontChangeCrawler = fontChangeCrawlerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
    // The field named sqliteManager receives the TrainerDatabase binding, the same pairing the
    // push notification settings injector uses.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.soundManager = soundManagerProvider.get();
  }
}
