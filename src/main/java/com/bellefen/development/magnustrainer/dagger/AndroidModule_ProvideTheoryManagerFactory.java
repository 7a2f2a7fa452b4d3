/*
 * Supplies the TheoryManager binding: get passes the stored module to the static helper, which
 * calls AndroidModule.provideTheoryManager again on every call and rejects a null result.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideTheoryManagerFactory implements Factory<TheoryManager> {
    private final AndroidModule module;

    public AndroidModule_ProvideTheoryManagerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public TheoryManager get() {  
        return provideTheoryManager(module);
    }

    public static AndroidModule_ProvideTheoryManagerFactory create(AndroidModule module) {  
        return new AndroidModule_ProvideTheoryManagerFactory(module);
    }

    /**
     * When the module returns null, checkNotNull throws NullPointerException carrying this
     * message, so a faulty provider fails where the value is requested rather than later at first
     * use.
     */
    public static TheoryManager provideTheoryManager(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.provideTheoryManager(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
