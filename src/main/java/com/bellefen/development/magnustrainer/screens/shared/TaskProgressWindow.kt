/*
 * Tracks a fixed array of tasks by showing a read-only checkbox list beside a circular progress
 * bar and an "n/total" label, which can also be placed inside a non-cancelable alert.
 * addViewToManager must run before completeTask, because completeTask writes to the lateinit bar.
 * Each completeTask call records a result, ticks the matching checkbox, animates the bar toward
 * the share of successful tasks and refreshes the label. Once every slot holds a result,
 * closeBinder turns true, which enables the alert's close button.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.button
import org.jetbrains.anko.customView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick
import unnamed.clip

/**
 * Display a list of tasks to be done and show a progress circle
 * Used to expose a single loading indicator when multiple tasks are to be done async
 * The [view] can be shown as an alert with [asAlert]; its close button is enabled once all tasks are done
 * and the closeBinder binder is set to true
 */
class TaskProgressWindow(private val tasks: Array<Task>)
{
    /**
     * Built from the same tasks array, so checkbox order matches completedTasks; canInteract =
     * false keeps the user from toggling boxes.
     */
    private val checkBoxWindow = CheckBoxWindow(tasks, canInteract = false)
    // Save completed tasks here
    private val completedTasks = arrayOfNulls<Boolean>(tasks.size)
    /**
     * Assigned only inside addViewToManager, so calling completeTask before a view is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bar: CircularProgressBar
    /**
     * Holds the most recently built layout; each addViewToManager call replaces it.
     */
    var view: View? = null
    /**
     * Set from the shown dialog in asAlert and reset to null when the close button is clicked.
     */
    var alert: DialogInterface? = null
    var closeBinder = Binder(false) // to catch it in outside world
    /**
     * Starts as "0/N", where N is tasks.size and never changes.
     */
    private val tasksStatusText = Binder("0/${completedTasks.size}")

    /**
     * Counts only true results, so a failed task counts as finished but not as progress; with
     * results true, false, true, null this gives 2.
     */
    private fun isSuccessful() = completedTasks.count() { it == true }
    /**
     * A slot is null until its task reports, so false results still count toward completion.
     */
    private fun isCompleted() = completedTasks.all { it != null }
    /**
     * indexOf matches by equals and returns the first hit, so with duplicate tasks only the first
     * slot is ever written and the later ones stay null.
     */
    private fun taskIndex(task: Task) = tasks.indexOf(task)
    /**
     * Gives false for an unknown task, a pending task or a failed task.
     */
    fun isTaskCompleted(task: Task) = taskIndex(task).let { it >= 0 && completedTasks[it] == true }
    fun isTaskDefined(task: Task) = taskIndex(task) >= 0

    /**
     * Builds a title, then a row split by weightSum 2 into the checkbox list and a progress
     * column, and stores the root in view. A second call reassigns bar, so later progress goes to
     * the newest layout.
     */
    internal fun addViewToManager(manager: ViewManager): View =

        manager.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            textView {
                textSize = 16f
                textResource = R.string.CompletedTasks
                textColor = Color.BLACK
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = 12
                bottomMargin = 12
            }

            linearLayout {
                gravity = Gravity.CENTER
                weightSum = 2f
                padding = wdip(12)

                // A width of 0 with weight 1 gives each child exactly half of the row.
                checkBoxWindow.addWindowToManager(this).layoutParams =
                    LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        weight = 1f
                        width = 0
                    }

                verticalLayout {
                    gravity = Gravity.CENTER
                    relativeLayout {
                        textView {
                            textSize = 14f
                            // The label stays bound to tasksStatusText, so completeTask updates it
                            // just by setting the binder.
                            tasksStatusText.bind { text = it }
                            textColor = Color.BLACK
                        }.layoutParams =
                            RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                                height = wrapContent
                                width = wrapContent

                            }

                        clip = false
                        bar = CircularProgressBar(context).apply {
                            padding = wdip(12)
                            id = View.generateViewId()

                            // TODO Change to fit in the future style
                            progressMax = 100f
                            progressBarColor = Color.BLACK
                            backgroundProgressBarColor = Color.LTGRAY
                            progressBarWidth = 5f
                            backgroundProgressBarWidth = 5f
                            progressDirection = CircularProgressBar.ProgressDirection.TO_RIGHT

                        }
                        // Centered in the same RelativeLayout as the status label, so the label
                        // sits inside the circle.
                        bar.layoutParams =
                            RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                                val size = wdip(72)
                                height = size
                                width = size
                            }
                        // The bar is made directly rather than through an Anko builder, so it has
                        // to be added by hand.
                        addView(bar)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        width = matchParent
                        height = wrapContent
                    }
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    weight = 1f
                    width = 0
                    height = wrapContent
                }

            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                height = wrapContent
            }
        }.also { view = it }

    fun asAlert(
        fragment: Fragment,
        init: AlertBuilder<DialogInterface>.() -> Unit = {},
        dialogCloseClicked: (() -> Unit)? = null
    ): DialogInterface {
        val alertMargin = 6
        val btnPadding = 4

        return fragment.requireActivity().alert {

            // The dialog cannot be dismissed by back or an outside tap; only the bound close
            // button closes it.
            isCancelable = false
            customView {
                frameLayout {
                    verticalLayout {
                        gravity = Gravity.CENTER
                        addViewToManager(this).layoutParams =
                            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                topMargin = hdip(alertMargin + btnPadding)
                                width = matchParent
                            }
                        button {
                            background = null
                            padding = wdip(btnPadding)
                            // Shows "Processing" and stays disabled until closeBinder is true.
                            closeBinder.bind {
                                textResource = if (it) R.string.Close else R.string.Processing
                                isEnabled = it
                            }
                            onClick {
                                closeBinder.unBindAll()
                                // alert is assigned right after show(), so it is set before any
                                // click can arrive.
                                alert!!.dismiss()
                                alert = null
                                dialogCloseClicked?.invoke()
                            }
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            bottomMargin = hdip(alertMargin)
                        }
                    }
                }
            }

            // Runs after customView, so the caller can add a title or other options on top of the
            // built content.
            init()
        }.show().also { alert = it }
    }

    /**
     * Only ever moves closeBinder to true; nothing here sets it back to false.
     */
    private fun checkCompletion(): Boolean {
        val completed = isCompleted()
        if (completed)
            closeBinder set true
        return completed
    }

    /**
     * Returns whether every task has a result. An unknown task changes nothing, and reporting the
     * same task again overwrites its earlier result.
     */
    fun completeTask(task: Task, result: Boolean, progressAnimationDuration: Long = 200): Boolean {
        val totalTaskCount = completedTasks.count()
        val index = taskIndex(task)
        if (index < 0) // Task was ignored as it was not found
            return isCompleted()
        completedTasks[index] = result
        checkBoxWindow.check(task, result)

        // Update progress bar
        val completedTasksCount = isSuccessful()
        // Progress is successful tasks over all tasks: 3 successes out of 4 tasks animates to 75.
        bar.setProgressWithAnimation(
            completedTasksCount.toFloat() / totalTaskCount * 100f,
            progressAnimationDuration
        )

        // Update progress text
        tasksStatusText.set("$completedTasksCount/$totalTaskCount")

        // The completion check runs after the bar and text updates, so the close button becomes
        // enabled only after the last update.
        return checkCompletion()
    }
}
