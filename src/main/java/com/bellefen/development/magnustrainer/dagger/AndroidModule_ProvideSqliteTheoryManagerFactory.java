/*
 * Hands out a TheoryDocumentDatabase by calling AndroidModule.provideSqliteTheoryManager each time
 * get runs. Nothing is cached here, so whether callers share one database object depends on the
 * module or on an outer scope.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSqliteTheoryManagerFactory implements Factory<TheoryDocumentDatabase> {
    private final AndroidModule module;

    public AndroidModule_ProvideSqliteTheoryManagerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public TheoryDocumentDatabase get() {  
        return provideSqliteTheoryManager(module);
    }

    public static AndroidModule_ProvideSqliteTheoryManagerFactory create(AndroidModule module) {  
        return new AndroidModule_ProvideSqliteTheoryManagerFactory(module);
    }

    /**
     * Static so that code holding only a module can use the same null check; a null from the
     * module makes checkNotNull throw NullPointerException with the message below.
     */
    public static TheoryDocumentDatabase provideSqliteTheoryManager(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.provideSqliteTheoryManager(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
