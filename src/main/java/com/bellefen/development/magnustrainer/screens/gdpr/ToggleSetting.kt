/*
 * Pairs a setting with a current Boolean binder and a previous one; isModified is true when their
 * two values differ.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class ToggleSetting<out T>( val setting : T,
                        val binder : Binder<Boolean> = Binder(false),
                        var oldSetting : Binder<Boolean> = Binder(false)) {

    fun isModified() : Boolean {
        return binder.get() != oldSetting.get() // Has this been modified at all
    }
}
