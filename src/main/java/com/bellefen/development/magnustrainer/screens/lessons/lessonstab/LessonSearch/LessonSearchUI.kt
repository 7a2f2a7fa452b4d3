/*
 * Builds the lesson search screen with Anko as a relative layout that stacks a search row, a
 * divider, a loading spinner, a tag list and a lesson block. Each part observes LessonSearchModel
 * LiveData: the search row and tag list use the fragment's view lifecycle owner, and the lesson
 * block is given the fragment itself. Typed text is handed to the fragment's onTextChanged, while
 * the model's searchText is written back into the field. The tag and lesson adapters are rebuilt
 * for every new filtered list and get the model's click-event LiveData to post clicks into.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.ceraProRegular
import com.bellefen.development.magnustrainer.extensions.greyDividerLine
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.textChangedListener
import org.jetbrains.anko.textColor
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import org.jetbrains.anko.listView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class LessonSearchUI(val model: LessonSearchModel): AnkoComponent<LessonSearchFragment> {
    override fun createView(ui: AnkoContext<LessonSearchFragment>) = ui.apply {
        relativeLayout {
            backgroundColor = Color.BLACK
            // Being clickable makes this layout consume touches on its empty areas, so they do not
            // reach views underneath it.
            isClickable = true
            gravity = Gravity.TOP
            val searchBackground = linearLayout {
                // The generated id is needed because the divider's below() rule finds this row by
                // id.
                id = View.generateViewId()
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.drawable.ic_search_default
                }.lparams(width = wdip(24), height = hdip(24)) {
                    leftMargin = wdip(16)
                }
                editText {
                    ceraProRegular()
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    id = View.generateViewId()
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    textColor = Color.WHITE
                    textSize = 17f
                    isFocusableInTouchMode = true
                    alpha = 1f
                    isFocusable = true
                    gravity = Gravity.START
                    hint = "Search for keyword or title…"
                    hintTextColor = ContextCompat.getColor(context, R.color.medium_grey)
                    // Removing the background drops the default EditText underline, so the field
                    // blends into the black row.
                    background = null

                    // Only update the field when the text differs, so typing is not interrupted
                    model.searchText.observe(ui.owner.viewLifecycleOwner, Observer {
                        if (this@editText.text.toString() != it) {
                            this@editText.setText(it)
                        }
                    })
                    // The change goes to the fragment, not straight to the model. If the fragment
                    // writes it into searchText, the equality check above keeps setText from
                    // firing afterTextChanged again.
                    textChangedListener {
                        afterTextChanged {
                            ui.owner.onTextChanged(it.toString())
                        }
                    }
                }
            }.lparams(height = hdip(56), width = matchParent)

            val divider = greyDividerLine {
                below(searchBackground)
            }

            progressBar {
                visibility = View.VISIBLE
                // The spinner hides on the first value of lessonsAndTags, even a null one. Nothing
                // here makes it visible again.
                model.lessonsAndTags.observe(ui.owner.viewLifecycleOwner, Observer {
                    visibility = View.GONE
                })
            }.lparams(height = dip(32), width = dip(32)) {
                centerInParent()
            }
            // The tag list sits under the divider. The lesson block sits under the tag list and is
            // pinned to the parent's bottom, so it takes the height that is left.
            val tags = tagsView(context, ui.owner.viewLifecycleOwner, model).lparams(width = matchParent) {
                below(divider)
            }
            lessonsView(context, ui.owner, model).lparams {
                below(tags)
                width = matchParent
                alignParentBottom()
            }

        }
    }.view
}

/**
 * Builds a header row reading "Results for …" above a list of the matching lessons. Both parts
 * follow model.filteredLessons.
 */
fun ViewGroup.lessonsView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    model: LessonSearchModel
) = verticalLayout {
    val filteredLessons = model.filteredLessons

    linearLayout {
        gravity = Gravity.CENTER_VERTICAL

        // The header is hidden whenever no lesson matches.
        filteredLessons.observe(lifecycleOwner) { lessons -> this.visibility = if (lessons.isEmpty()) View.GONE else View.VISIBLE }

        textView().lparams(width = wrapContent, height = wrapContent) {
            leftMargin = dip(16)
        }.also {
            it.isAllCaps = true

            it.ceraProRegular()
            it.textColorResource = R.color.medium_grey

            // Searching "jazz" sets Results for "jazz", which isAllCaps shows as RESULTS FOR
            // "JAZZ".
            model.searchText.observe(lifecycleOwner) { searchText -> it.text = "Results for \"$searchText\"" }
        }

        lparams(width = wrapContent, height = wrapContent) {
            topMargin = dip(16)
            // The height set to wrapContent in the call is overridden here, so the row is 48dp
            // tall with a 16dp top margin.
            height = dip(48)
        }
    }

    listView {
        // Each new result list gets a new adapter, which posts lesson clicks into
        // model.lessonClickEvents.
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
    // The id lets lessonsView's below() rule place the lesson block under this list.
    id = View.generateViewId()
    divider = ColorDrawable(ContextCompat.getColor(context, R.color.dark_grey))
    dividerHeight = dip(1)

    model.filteredTags.observe(owner) {
        // A new tag adapter is built for each filtered tag list, and tag clicks go into
        // model.tagClickEvents.
        adapter = tagsSearchListAdapter(context, it, model.tagClickEvents)
    }
}
