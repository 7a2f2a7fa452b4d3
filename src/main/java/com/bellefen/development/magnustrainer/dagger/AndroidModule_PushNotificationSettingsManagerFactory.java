/*
 * Supplies the PushNotificationSettingsManager binding. The factory stores the module it was
 * created with, and each get call runs AndroidModule.pushNotificationSettingsManager through the
 * static null-checking helper, so consumers never receive null from this path.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_PushNotificationSettingsManagerFactory implements Factory<PushNotificationSettingsManager> {
    private final AndroidModule module;

    public AndroidModule_PushNotificationSettingsManagerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public PushNotificationSettingsManager get() {  
        return pushNotificationSettingsManager(module);
    }

    public static AndroidModule_PushNotificationSettingsManagerFactory create(AndroidModule module) {  
        return new AndroidModule_PushNotificationSettingsManagerFactory(module);
    }

    /**
     * checkNotNull returns its argument when non-null and otherwise throws NullPointerException
     * with this message; the helper is static so code holding only a module can apply the same
     * check.
     */
    public static PushNotificationSettingsManager pushNotificationSettingsManager(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.pushNotificationSettingsManager(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
