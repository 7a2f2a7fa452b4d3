/*
 * Supplies a Tracker, the type that several member injectors in this program write into their
 * targets, by calling AndroidModule.provideTracker through a null check each time get is called.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideTrackerFactory implements Factory<Tracker> {
    private final AndroidModule module;

    public AndroidModule_ProvideTrackerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public Tracker get() {  
        return provideTracker(module);
    }

    public static AndroidModule_ProvideTrackerFactory create(AndroidModule module) {  
        return new AndroidModule_ProvideTrackerFactory(module);
    }

    /**
     * A null from provideTracker throws NullPointerException here, so this path never hands a null
     * Tracker to an injected field.
     */
    public static Tracker provideTracker(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.provideTracker(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
