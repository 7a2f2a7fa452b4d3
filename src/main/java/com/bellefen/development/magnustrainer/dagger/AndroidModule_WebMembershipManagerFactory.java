/*
 * Supplies the WebMembershipManager binding from AndroidModule. Each get call passes the stored
 * module to the static helper, which invokes webMembershipManager once and checks the result for
 * null before returning it.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_WebMembershipManagerFactory implements Factory<WebMembershipManager> {
    private final AndroidModule module;

    public AndroidModule_WebMembershipManagerFactory(AndroidModule module) {  
        this.module = module;
    }

    @Override 
    public WebMembershipManager get() {  
        return webMembershipManager(module);
    }

    public static AndroidModule_WebMembershipManagerFactory create(AndroidModule module) {  
        return new AndroidModule_WebMembershipManagerFactory(module);
    }

    /**
     * On null, checkNotNull throws NullPointerException with the message shown, so a misbehaving
     * module is reported at the request point rather than as a later failure inside a consumer.
     */
    public static WebMembershipManager webMembershipManager(AndroidModule module) {  
        return Preconditions.checkNotNull(
                module.webMembershipManager(), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
