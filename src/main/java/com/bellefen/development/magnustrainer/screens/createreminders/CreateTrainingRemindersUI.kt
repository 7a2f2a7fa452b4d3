/*
 * Builds the reminder screen with Anko's DSL: a header, a days row, a time row, a save button and
 * a small text link, plus shared text-style helpers. Each dynamic view registers its own observer
 * on model.liveData. Every change to the OldStateNewState pair re-renders labels, colours and the
 * save button's enabled state. Clicks go to fragment methods, which write back into the same
 * LiveData and close the loop. The days picker is a radio-button dialog whose choices take effect
 * while it is open, and Cancel restores the days it opened with.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import android.view.Gravity
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity.CENTER
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout
import com.bellefen.development.magnustrainer.screens.gdpr.greyLine
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.radioButtonColorStates
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.customView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.textResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.joda.time.LocalTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A 20sp, all-caps header with letter spacing; init runs last, so callers can override these
 * defaults.
 */
fun _LinearLayout.headerText(init: TextView.() -> Unit): TextView = typicalText {
    textSize = 20f
    isAllCaps = true
    tryAddLetterSpacing(1f)
    init()
}

/**
 * Adds 9 pixels of extra space between lines on top of the base style.
 */
fun _LinearLayout.bodyText(init: TextView.() -> Unit): TextView = typicalText {
    setLineSpacing(9f, 1f)
    init()
}

/**
 * A 14sp variant with 6 pixels of extra line spacing.
 */
fun _LinearLayout.smallText(init: TextView.() -> Unit): TextView = typicalText {
    textSize = 14f
    setLineSpacing(6f, 1f)
    init()
}

// Base text style shared by the header, body and small texts
fun _LinearLayout.typicalText(init: TextView.() -> Unit): TextView = textView {
    textSize = 15f
    textColorResource = R.color.white
    gravity = Gravity.CENTER_HORIZONTAL
    // Runs after the defaults, so each wrapper's own settings win.
    init()
}

class CreateTrainingRemindersUI(val model : CreateTrainingRemindersModel) : AnkoComponent<CreateTrainingRemindersFragment> {

    /**
     * The time label is set from a formatted string rather than a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun createView(ui: AnkoContext<CreateTrainingRemindersFragment>): View {



        return with(ui) {

            standardVerticalLayout(ui) {

                gravity = CENTER_HORIZONTAL

                // owner is the fragment, and the bar shows a close control.
                owner.attachNavBar(this, navBarType = NavBarType.Close)

                magnusCircle().lparams {
                    topMargin = hdip(40)
                    width = wdip(48)
                    // Height is copied from width, which keeps the circle square.
                    height = width
                }

                headerText {
                    textResource = R.string.SettingsReminderTitle
                }.lparams{
                    topMargin = hdip(20)
                    width = wdip(280)
                }

                bodyText{ textResource = R.string.SettingsReminderText }
                .lparams {
                    topMargin = hdip(15)
                    width = wdip(280)
                }

                // The days row shows the current days selection and opens the days dialog when
                // tapped.
                newRelativeLayoutButton {
                    gravity = CENTER

                    setPadding(0,0,0,0)
                    setBackgroundColor(Color.BLACK)

                    textView {
                        setTextColor(Color.WHITE)
                        textSize = 17f
                        setLineSpacing(7f, 1f)


                        // The observer is tied to the fragment's view lifecycle and ignores
                        // savedState; ReminderDays.None is shown in medium grey and any other
                        // choice in white.
                        model.liveData.observe(owner.viewLifecycleOwner, Observer { (_, visibleState) ->

                            val days = visibleState.days
                            val isSelected = days != ReminderDays.None
                            textColorResource = getTextColor(isSelected)
                            textResource = days.stringResource
                        })

                    }.lparams{
                        alignParentLeft()
                    }

                    imageView{
                        setImageResource(R.drawable.ic_baseline_arrow_drop_down_24px)
                    }.lparams{
                        alignParentRight()
                    }

                    this.onClick {
                        owner.openDaysPicker()
                    }

                }.lparams {
                    width = wdip(272)
                    height = hdip(25)
                    topMargin = hdip(44)
                }
                greyLine().lparams{
                    width = wdip(272)
                    height = hdip(1)
                }

                newRelativeLayoutButton {
                    gravity = CENTER

                    setPadding(0,0,0,0)
                    setBackgroundColor(Color.BLACK)

                    textView {
                        setTextColor(Color.WHITE)
                        textSize = 17f
                        setLineSpacing(7f, 1f)

                        model.liveData.observe(owner.viewLifecycleOwner, Observer { (_, visibleState) ->

                            val time : LocalTime? = visibleState.time
                            // toDateTimeToday attaches today's date, which only lets
                            // SimpleDateFormat print the time; a null time leaves date null.
                            val date : Date? = time?.toDateTimeToday()?.toDate()
                            textColorResource = getTextColor(date != null)

                            text =
                                    date?.let {
                                        // With Locale.US, a time of 7:05 pm always prints as
                                        // "19:05"; with no time, the placeholder string is shown
                                        // in grey.
                                        SimpleDateFormat(
                                                "HH:mm",
                                                Locale.US).format(
                                                it)
                                    } ?: resources.getString(R.string.SettingsReminderTime)


                        })


                    }.lparams {
                        alignParentLeft()
                    }

                    imageView{
                        setImageResource(R.drawable.ic_baseline_arrow_drop_down_24px)
                    }.lparams{
                        alignParentRight()
                    }

                    // The time row opens the fragment's TimePickerDialog, and the chosen time
                    // comes back through selectTime into visibleState.
                    this.onClick {
                        owner.openTimePicker()
                    }
                }.lparams {
                    width = wdip(272)
                    topMargin = hdip(44)
                }

                greyLine().lparams{
                    height = hdip(1)
                    width = wdip(272)
                }

                newRoundedButton{
                    tryAddLetterSpacing()
                    textResource = R.string.ProfileSettingsListitemReminders

                    onClick {
                        owner.save()
                    }

                    // Saving needs both fields set and a change from what was saved. For example,
                    // 19:00 with ReminderDays.None has hasDays false, so the button is disabled.
                    model.liveData.observe(owner.viewLifecycleOwner, Observer { stateHolder ->
                        val savedState = stateHolder.savedState
                        val visibleState = stateHolder.visibleState
                        val hasTime = visibleState.time != null
                        val hasDays = visibleState.days != ReminderDays.None
                        // Data-class equality compares both days and time.
                        val isDifferent = savedState != visibleState
                        val canBeSaved = hasTime && hasDays && isDifferent


                        this.isEnabled = canBeSaved
                        // An alpha of 38 out of 255 draws the disabled button at about 15%
                        // opacity.
                        background?.alpha = if (canBeSaved) 255 else 38
                        textColorResource = if(canBeSaved) R.color.black else R.color.medium_dark_grey
                    })

                    setPadding(wdip(20), 0 , wdip(20), 0)
                }.lparams {
                    topMargin = hdip(46)
                    width = wdip(200)
                    height = hdip(36)
                }

                smallText{
                    gravity = CENTER

                    // The label depends only on savedState: it reads turn off once a non-default
                    // choice has been persisted, and not now otherwise.
                    model.liveData.observe(owner.viewLifecycleOwner, Observer { (savedState, _) ->

                        textResource =
                            if (savedState != owner.DEFAULT_STATE)
                                R.string.SettingsReminderTurnOff
                            else
                                R.string.SettingsReminderNotNow
                    })

                    this.onClick {
                        owner.smallTextClick()
                    }
                }.lparams {
                    width = wdip(272)
                    height = hdip(36)
                    topMargin = hdip(6)
                }
            }
        }
    }

    /**
     * White marks a chosen value and medium grey marks a placeholder.
     */
    private fun getTextColor(isSelected: Boolean) : Int {
        return if (isSelected) R.color.white else R.color.medium_grey
    }

    /**
     * Declared as an extension on the fragment, so it can read visibleState and call selectDays
     * directly.
     */
    private fun CreateTrainingRemindersFragment.openDaysPicker() {

        // Captured before any radio click changes the selection, so Cancel can restore it.
        val daysOnDialogueOpen = visibleState.days

        this.requireActivity().alert(R.string.SettingsReminderDays){

            customView {
                frameLayout {
                    this.radioGroup {

                        // One radio button is built for each option, in the same order as
                        // daysChoices.
                        for (days in ReminderDays.asList) {
                            addView(AppCompatRadioButton(context).apply {

                                textResource = days.stringResource
                                textSize = 14f

                                // The observer's owner is the fragment. The button whose value
                                // equals the current visibleState.days is checked, so one tap
                                // unchecks the others through the LiveData.
                                this@CreateTrainingRemindersUI.model.liveData.observe(this@openDaysPicker, Observer { (_, visibleState) ->

                                    val isChecked = visibleState.days == days
                                    this.isChecked = isChecked

                                })

                                // The choice is written at once, so the days row behind the dialog
                                // updates while the dialog is still open.
                                onClick { selectDays(days) }
                                applyTint(context)

                            }.lparams {
                                width = matchParent
                                height = hdip(48)
                                leftMargin = wdip(18)
                            })
                        }

                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }
            }

            // Cancelling restores the selection the dialog was opened with
            negativeButton(R.string.Cancel) {
                selectDays(daysOnDialogueOpen)
            }
            // OK needs no action, because each tap has already stored the selection.
            positiveButton(R.string.ModalDialogAlertOK) { }

        }.show()
    }

    /**
     * API 21 and above use the platform buttonTintList; older versions use AppCompat's
     * supportButtonTintList with the same colour states.
     */
    private fun AppCompatRadioButton.applyTint(context: Context) {
        val radioButtonColorStates = radioButtonColorStates(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonTintList = radioButtonColorStates
        } else {
            supportButtonTintList = radioButtonColorStates
        }
    }
}
