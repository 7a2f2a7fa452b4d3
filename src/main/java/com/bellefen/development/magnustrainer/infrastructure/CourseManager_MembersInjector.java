/*
 * Completes a CourseManager after construction by writing five dependencies into its
 * package-visible fields: simple storage, category manager, course service, games and tracker. The
 * providers are captured once by the constructor or create, and injectMembers asks each for a
 * value in that fixed order, so a provider whose get has side effects runs them in that order. The
 * static per-field setters assign without any check, so passing null leaves that field null.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.services.CourseService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CourseManager_MembersInjector implements MembersInjector<CourseManager> {
    private final Provider<SimpleStorage> simpleStorageProvider;
    private final Provider<CategoryManager> categoryManagerProvider;
    private final Provider<CourseService> courseServiceProvider;
    private final Provider<Games> gamesProvider;
    private final Provider<Tracker> trackerProvider;

    public CourseManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider, Provider<CategoryManager> categoryManagerProvider, Provider<CourseService> courseServiceProvider, Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {  
        this.simpleStorageProvider = simpleStorageProvider;
        this.categoryManagerProvider = categoryManagerProvider;
        this.courseServiceProvider = courseServiceProvider;
        this.gamesProvider = gamesProvider;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<CourseManager> create(Provider<SimpleStorage> simpleStorageProvider, Provider<CategoryManager> categoryManagerProvider, Provider<CourseService> courseServiceProvider, Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {  
        return new CourseManager_MembersInjector(simpleStorageProvider, categoryManagerProvider, courseServiceProvider, gamesProvider, trackerProvider);
    }

    @Override 
    public void injectMembers(CourseManager instance) {  
        injectSimpleStorage(instance, simpleStorageProvider.get());
        // Every call takes a fresh value from each provider; whether two CourseManager instances
        // share one CategoryManager or Tracker depends on how those providers are scoped, not on
        // this class.
        injectCategoryManager(instance, categoryManagerProvider.get());
        injectCourseService(instance, courseServiceProvider.get());
        injectGames(instance, gamesProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    /**
     * Each static setter is a plain field write that overwrites any value the field already held,
     * including one set in the CourseManager constructor.
     */
    @Named("simpleStorage")
    public static void injectSimpleStorage(CourseManager instance, SimpleStorage simpleStorage) {  
        instance.simpleStorage = simpleStorage;
    }

    @Named("categoryManager")
    public static void injectCategoryManager(CourseManager instance, CategoryManager categoryManager) {  
        instance.categoryManager = categoryManager;
    }

    @Named("courseService")
    public static void injectCourseService(CourseManager instance, CourseService courseService) {  
        instance.courseService = courseService;
    }

    @Named("games")
    public static void injectGames(CourseManager instance, Games games) {  
        instance.games = games;
    }

    @Named("tracker")
    public static void injectTracker(CourseManager instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

}
