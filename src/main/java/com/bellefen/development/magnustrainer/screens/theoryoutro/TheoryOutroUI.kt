/*
 * Builds the end-of-theory screen as an Anko relative layout on a black background: a title and
 * subtitle bound to the model's string resource ids, a circular image, a rounded continue button
 * and a link-styled back button. createView stores the AnkoContext so the click lambdas can later
 * call endLesson and backToLesson on the owning fragment, and it asks that owner to play the win
 * sound as the view is built. Vertical placement is chained from the bottom: back link at the
 * parent's bottom, button above it, image above the button.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.cropToCircle
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.sdk27.coroutines.onClick

class TheoryOutroUI(val model: TheoryOutroModel) : AnkoComponent<TheoryOutroFragment> {
    /**
     * Assigned at the start of createView; the click lambdas read it, so they only work once
     * createView has run.
     */
    private lateinit var ankoContext: AnkoContext<TheoryOutroFragment>

    override fun createView(ui: AnkoContext<TheoryOutroFragment>) = ui.relativeLayout {

        ankoContext = ui
        // Shared factory for the editable texts of the bound title and subtitle
        val spnb = Editable.Factory.getInstance()
        ui.owner.playSound(soundEffect)
        backgroundColor = Color.BLACK
        gravity = Gravity.TOP
        // A clickable root keeps touches from passing through to views beneath this screen.
        isClickable = true

        val titleText = textView {
            id = R.id.theory_outro_title
            textColor = Color.WHITE
            textSize = 21f

            bind(model.titleMessage) {
                val res = resources.getString(it)
                val newSpn = spnb.newEditable(res)
                // The text is only replaced when the string actually changes, so a rebind with the
                // same resource, e.g. the same title id emitted twice, leaves the existing text
                // untouched.
                if (text.toString() != newSpn.toString())
                    text = newSpn
            }
            isAllCaps = true
        }.lparams {
            centerHorizontally()
            topMargin = hdip(115)
            leftMargin = dip(24)
            rightMargin = dip(24)
        }

        textView {
            id = R.id.theory_outro_subtitle
            textColor = Color.WHITE

            textSize = 15f
            bind(model.subTitleMessage) {
                val res = resources.getString(it)
                val newSpn = spnb.newEditable(res)
                if (text.toString() != newSpn.toString())
                    text = newSpn
            }
        }.lparams {
            centerHorizontally()
            topMargin = dip(7)
            leftMargin = dip(24)
            rightMargin = dip(24)
            below(titleText)
        }

        val backToLessonButton = styledTextView<TextView>(resources.getString(R.string.TheoryOverBackButton), R.style.LinkTextNormal).apply {
            // RelativeLayout rules such as above(backToLessonButton) resolve siblings by id, so
            // this id must be set.
            id = R.id.course_info_description
            onClick {
                ankoContext.owner.backToLesson()
            }
        }.lparams {
            centerHorizontally()
            alignParentBottom()

            bottomMargin = hdip(28)
        }

        val endLessonButton = RoundedButton(R.string.TheoryOverContinueButton) {
            id = R.id.TheoryOverContinueButton_button
            onClick { ankoContext.owner.endLesson() }
        }.lparams {
            above(backToLessonButton)
            bottomMargin = hdip(16)
        }

        imageView {
            // magnusImage holds a drawable resource id; the decoded bitmap is cropped to a circle
            // before being wrapped for the ImageView.
            val img = BitmapFactory.decodeResource(ankoContext.ctx.resources, model.magnusImage.get())
            val cropped = img.cropToCircle()
            setImageDrawable(BitmapDrawable(ankoContext.ctx.resources, cropped))
        }.lparams {
            centerHorizontally()
            above(endLessonButton)
            height = hdip(120)
            width = wdip(120)
            bottomMargin = hdip(173)
        }.apply {
            animation = AnimationUtils.loadAnimation(ankoContext.ctx, R.anim.scale)
            // Overrides the duration given in the scale resource with 350 ms.
            animation.duration = 350
        }

    }

    /**
     * Property initializers run at construction, so this is set before createView reads it.
     */
    private val soundEffect = R.raw.game_win
}
