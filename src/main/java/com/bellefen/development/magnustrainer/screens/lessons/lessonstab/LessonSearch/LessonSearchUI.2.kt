package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.ceraProRegular

import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.listView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

fun ViewGroup.lessonsView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    model: LessonSearchModel
) = verticalLayout {
    val filteredLessons = model.filteredLessons

    linearLayout {
        gravity = Gravity.CENTER_VERTICAL

        // Hide the whole header row when the filter yields nothing, so no "Results for" label
        // shows above an empty list.
        filteredLessons.observe(lifecycleOwner) { lessons -> this.visibility = if (lessons.isEmpty()) View.GONE else View.VISIBLE }

        textView().lparams(width = wrapContent, height = wrapContent) {
            leftMargin = dip(16)
        }.also {
            it.isAllCaps = true

            it.ceraProRegular()
            it.textColorResource = R.color.medium_grey

            model.searchText.observe(lifecycleOwner) { searchText -> it.text = "Results for \"$searchText\"" }
        }

        // The fixed 48dp height replaces wrapContent, and CENTER_VERTICAL centres the label within
        // that height.
        lparams(width = wrapContent, height = wrapContent) {
            topMargin = dip(16)
            height = dip(48)
        }
    }

    listView {
        // Each emission builds a new adapter rather than updating the old one, so the list is
        // rebuilt on every change.
        filteredLessons.observe(lifecycleOwner) { lessons ->
            adapter = LessonSearchListAdapter(context, model.lessonClickEvents, lessons)
        }
    }
}

internal fun ViewGroup.tagsView(
    context: Context,
    owner: LifecycleOwner,
    model: LessonSearchModel
) = listView {
    id = View.generateViewId()
    divider = ColorDrawable(ContextCompat.getColor(context, R.color.dark_grey))
    dividerHeight = dip(1)

    model.filteredTags.observe(owner) {
        adapter = tagsSearchListAdapter(context, it, model.tagClickEvents)
    }
}
