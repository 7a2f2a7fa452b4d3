/*
 * Declares no members beyond IBaseUIContext; DevelopmentUI casts its Anko context to this type.
 */
package com.bellefen.development.magnustrainer.screens.development

import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface DevelopmentContext: IBaseUIContext {}
