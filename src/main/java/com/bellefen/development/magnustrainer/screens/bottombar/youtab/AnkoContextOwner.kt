package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import org.jetbrains.anko.AnkoContext

/**
 * The owner as T, without a check here: a wrong T fails where the result is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> AnkoContext<*>.ownerUncheckedAs(): T = owner as T
