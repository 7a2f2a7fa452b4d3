/*
 * Holds the special offer screen's state: the entered code, offer type, validation status and
 * button enablement, starting empty, NotSent and enabled.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult

data class SpecialOfferModel(val code: Binder<String> = Binder(""), val specialOfferType: SpecialOfferType, val status: Binder<TextValidationResult> = Binder(TextValidationResult.NotSent), val buttonActive: Binder<Boolean> = Binder(true))
