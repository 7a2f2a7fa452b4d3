/*
 * Supplies the PurchaseTokenManager binding by delegating to AndroidModule.purchaseTokenManager.
 * get and the static helper share one code path, so either way a null from the module is turned
 * into NullPointerException.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_PurchaseTokenManagerFactory implements Factory<PurchaseTokenManager> {
    private final AndroidModule module;

    public AndroidModule_PurchaseTokenManagerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public PurchaseTokenManager get() {  
        return purchaseTokenManager(module);
    }

    public static AndroidModule_PurchaseTokenManagerFactory create(AndroidModule module) {  
        return new AndroidModule_PurchaseTokenManagerFactory(module);
    }

    /**
     * No caching: each call invokes the module method again, and any reuse of one
     * PurchaseTokenManager instance has to come from the module or an enclosing scope.
     */
    public static PurchaseTokenManager purchaseTokenManager(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.purchaseTokenManager(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
