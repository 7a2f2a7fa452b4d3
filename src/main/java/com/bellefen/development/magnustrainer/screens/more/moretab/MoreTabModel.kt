/*
 * Holds login and membership flags as Binder values, both false until MoreTabFragment sets them.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.infrastructure.Binder

class MoreTabModel (
         val isLoggedIn: Binder<Boolean> = Binder(false),
         val isMember: Binder<Boolean> = Binder(false))
