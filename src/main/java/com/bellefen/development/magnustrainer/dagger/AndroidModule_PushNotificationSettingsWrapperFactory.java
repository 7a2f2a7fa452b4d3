/*
 * Supplies the PushNotificationSettingsWrapper binding by delegating to
 * AndroidModule.pushNotificationSettingsWrapper. get forwards the stored module to the static
 * helper, which calls the module afresh on every request and refuses a null result.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_PushNotificationSettingsWrapperFactory implements Factory<PushNotificationSettingsWrapper> {
    private final AndroidModule module;

    public AndroidModule_PushNotificationSettingsWrapperFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public PushNotificationSettingsWrapper get() {  
        return pushNotificationSettingsWrapper(module);
    }

    public static AndroidModule_PushNotificationSettingsWrapperFactory create(AndroidModule module) {  
        return new AndroidModule_PushNotificationSettingsWrapperFactory(module);
    }

    /**
     * A null from the module throws NullPointerException here; a non-null value is returned as is,
     * with no copying or caching, so each get may yield a different object.
     */
    public static PushNotificationSettingsWrapper pushNotificationSettingsWrapper(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.pushNotificationSettingsWrapper(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
