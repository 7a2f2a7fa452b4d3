/*
 * Builds a list adapter whose rows each show one tag name in white, vertically centred at the left
 * of a 56dp-tall, full-width layout. Clicking a row posts that tag name to the given
 * MutableLiveData, which observers can watch.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.bellefen.development.magnustrainer.extensions.ceraProRegular
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

fun tagsSearchListAdapter(
    context: Context,
    list: List<String>,
    clickHandler: MutableLiveData<String>
) = GenericListAdapter<String>(context, list, clickHandler) { tagName, ch ->
    onClick { ch.postValue(tagName) }

    relativeLayout {
        textView {
            ceraProRegular()
            textSize = 17F
            textColor = Color.WHITE
            // capitalize uppercases only the first character, so "endgame tactics" shows as
            // "Endgame tactics".
            text = tagName.capitalize()
        }.lparams(width = wrapContent, height = wrapContent) {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            leftMargin = wdip(16)
        }

    }.lparams(width = wrapContent, height = wrapContent) {
        // The block runs after the wrapContent arguments, so the row ends up 56dp tall and full
        // width.
        height = dip(56)
        width = matchParent
    }
}
