package com.bellefen.development.magnustrainer.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * This qualifier annotates the application level context dependency for injection. In order to obtain a context that
 * lives as long as the application itself, you *MUST* use this annotation with your @Inject type.
 */
@Qualifier
@Retention(RUNTIME)
annotation class ForApplication
