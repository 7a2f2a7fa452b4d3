/*
 * Supplies the WhaleHunter binding: the module given to the constructor or to create is kept, and
 * every get call asks AndroidModule.provideWhaleHunter for a value and checks it for null.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideWhaleHunterFactory implements Factory<WhaleHunter> {
    private final AndroidModule module;

    public AndroidModule_ProvideWhaleHunterFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public WhaleHunter get() {  
        return provideWhaleHunter(module);
    }

    public static AndroidModule_ProvideWhaleHunterFactory create(AndroidModule module) {  
        return new AndroidModule_ProvideWhaleHunterFactory(module);
    }

    /**
     * The module's result passes through unchanged; null is rejected with NullPointerException and
     * the message shown.
     */
    public static WhaleHunter provideWhaleHunter(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.provideWhaleHunter(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
