/*
 * Builds a titled column of checkboxes, one per task, inside a RelativeLayout, and keeps the
 * created boxes so tasks can later be checked or struck through. addWindowToManager must run
 * before check, because getCheckBox finds a task's position in tasks and reads the box at that
 * same index of checkBoxes, which stays empty until the layout is built. Constructor flags set the
 * starting checked state, whether boxes respond to taps, and whether at least one box must stay
 * checked.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewManager
import android.widget.CheckBox
import android.widget.TextView

import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckBoxWindow
(
    val tasks: Array<Task>,
    val title: String? = null,
    private val checkedDefault: Boolean = true,
    private val canInteract: Boolean = true,
    private val atLeastOneChecked: Boolean = false,
    private val checkBoxColor: Int = Color.LTGRAY
) {
    var view: View? = null
    var checkBoxes = emptyArray<CheckBox>()

    // Returns null for a task not in tasks; indexOf compares with equals, so with duplicate tasks
    // only the first one's box is ever found.
    private fun getCheckBox(task: Task): CheckBox? {
        val idx = tasks.indexOf(task)
        if (idx < 0) {
            return null
        }
        return checkBoxes[idx]
    }

    private fun setCheckColor(cb: CheckBox, color: Int) {
        // Checked and unchecked states get the same color, so the tint does not change when the
        // box is toggled.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(color, color)
        )
        cb.buttonTintList = colorStateList
    }

    fun check(task: Task, check: Boolean = true) {
        val cb = getCheckBox(task)
        cb?.let {
            setCheckColor(cb, android.graphics.Color.BLACK)
            cb.isChecked = check
            if (!check) {
                // Unchecking adds the strike-through flag, and checking again later does not
                // remove it.
                cb.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    fun addWindowToManager(manager: ViewManager, init: _RelativeLayout.() -> Unit = {}): View {
        val v = manager.relativeLayout {
            // With atLeastOneChecked and a single task, that task starts checked and unclickable,
            // so it can never be cleared.
            val singleCheckedOption = atLeastOneChecked && tasks.size == 1
            var previousCheckBox: CheckBox? = null
            val newCheckBoxes = mutableListOf<CheckBox>()
            // figure out padding starting from checkboxes
            // --[CB]--(padding)--Title--
            id = View.generateViewId()
            var titleTextView: TextView? = null
            if (title.isNullOrEmpty() == false) {
                titleTextView = textView {
                    id = View.generateViewId()
                    text = title
                    textSize = 15f
                    textColor = Color.BLACK
                    topPadding = wdip(4)
                    bottomPadding = topPadding
                    rightPadding = topPadding
                }
            }

            tasks.forEachIndexed { index, task ->
                val checkBox = checkBox {
                    id = View.generateViewId()
                    textResource = task.textResource
                    textSize = 15f
                    isChecked = singleCheckedOption || checkedDefault
                    isClickable = !singleCheckedOption && canInteract
                    if (atLeastOneChecked && tasks.size > 1) {
                        // After each click every box is made clickable again, then if only one is
                        // still checked it is made unclickable; for example, with three tasks,
                        // clearing two locks the third until another is checked.
                        onClick {
                            val resultChecks = checkBoxes.map {
                                it.isClickable = true
                                if (it.isChecked) it else null
                            }.filterNotNull()
                            if (resultChecks.size == 1) {
                                resultChecks[0].isClickable = false
                            }
                        }
                    }
                }.lparams {
                    when {
                        index > 0 -> {
                            // Each box after the first sits below the previous one; the first sits
                            // below the title when there is one, otherwise at the layout's top.
                            below(previousCheckBox!!)
                            topMargin = wdip(6)
                        }
                        titleTextView != null -> {
                            below(titleTextView)
                            topMargin = wdip(6)
                        }
                    }
                }
                setCheckColor(checkBox, checkBoxColor)
                newCheckBoxes.add(checkBox)
                previousCheckBox = checkBox
            }
            checkBoxes = newCheckBoxes.toTypedArray()

            // The title's left padding becomes a quarter of the first box's left compound padding;
            // with no tasks it is left unchanged.
            checkBoxes.firstOrNull()?.let { cb ->
                titleTextView?.leftPadding = cb.compoundPaddingLeft / 4
            }
            // init runs last, after checkBoxes is filled, so callers can add views or read the
            // boxes.
            this.init()
        }
        view = v
        return view!!
    }

    companion object {
        const val sidePadding = 12
    }
}
