/*
 * Supplies the TheoryService binding from AndroidModule. The factory keeps only the module passed
 * in, and each get call reaches provideTheoryService again through the null-checking static
 * helper.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideTheoryServiceFactory implements Factory<TheoryService> {
    private final AndroidModule module;

    public AndroidModule_ProvideTheoryServiceFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public TheoryService get() {  
        return provideTheoryService(module);
    }

    public static AndroidModule_ProvideTheoryServiceFactory create(AndroidModule module) {  
        return new AndroidModule_ProvideTheoryServiceFactory(module);
    }

    /**
     * Returns the module's object unchanged when it is non-null; a null makes checkNotNull throw
     * NullPointerException instead of returning it.
     */
    public static TheoryService provideTheoryService(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.provideTheoryService(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
