/*
 * Fills the context, games and tracker fields of a CategoryManager that already exists. The three
 * providers are stored at construction and read only inside injectMembers, which takes one value
 * from each and writes it straight into the matching field, so those fields must be reachable from
 * this package. The static inject methods let other code set a single field without going through
 * a provider.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.models.Games;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CategoryManager_MembersInjector implements MembersInjector<CategoryManager> {
    private final Provider<Context> contextProvider;
    private final Provider<Games> gamesProvider;
    private final Provider<Tracker> trackerProvider;

    public CategoryManager_MembersInjector(Provider<Context> contextProvider, Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {  
        this.contextProvider = contextProvider;
        this.gamesProvider = gamesProvider;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<CategoryManager> create(Provider<Context> contextProvider, Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {  
        return new CategoryManager_MembersInjector(contextProvider, gamesProvider, trackerProvider);
    }

    @Override 
    public void injectMembers(CategoryManager instance) {  
        // Fields are set in the order context, games, tracker, and each provider is asked at
        // injection time, so a provider that creates objects gives every injected instance its own
        // value.
        injectContext(instance, contextProvider.get());
        injectGames(instance, gamesProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    @Named("context")
    public static void injectContext(CategoryManager instance, Context context) {  
        instance.context = context;
    }

    @Named("games")
    public static void injectGames(CategoryManager instance, Games games) {  
        instance.games = games;
    }

    @Named("tracker")
    public static void injectTracker(CategoryManager instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

}
