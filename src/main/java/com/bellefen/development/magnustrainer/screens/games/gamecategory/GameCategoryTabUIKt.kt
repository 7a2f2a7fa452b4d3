/*
 * Creates shared screen roots: each helper adds a black, top-gravity, clickable layout to the Anko
 * context, runs the caller's builder inside it, and returns the context's root view.
 */
@file:JvmName("GameCategoryTabUIKt")

package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.graphics.Color
import android.view.Gravity
import android.view.View
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout

fun <T> standardVerticalLayout(ui: AnkoContext<T>, init: _LinearLayout.(ctx: AnkoContext<T>)->Unit): View {
    ui.verticalLayout {
        this.backgroundColor = Color.BLACK
        this.gravity = Gravity.TOP
        // A clickable root consumes taps on its empty areas, so they stop here instead of passing
        // on.
        this.isClickable = true
        init(ui)
    }

    return ui.view
}

fun <T> standardRelativeLayout(ui: AnkoContext<T>, init: _RelativeLayout.(ctx: AnkoContext<T>)->Unit): View {
    ui.relativeLayout {
        this.backgroundColor = Color.BLACK
        this.gravity = Gravity.TOP
        this.isClickable = true
        init(ui)
    }

    return ui.view
}
