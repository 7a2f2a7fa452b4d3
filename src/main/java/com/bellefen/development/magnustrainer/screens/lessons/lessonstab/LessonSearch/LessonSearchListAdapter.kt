/*
 * Builds the rows of a lesson-search list, one per AugmentedTheoryModel, and reports taps through
 * a MutableLiveData. The count, item and id methods read the fixed list passed in. getView builds
 * a new view tree with Anko on every call and ignores convertView. Each row has a diamond in the
 * lesson category's gradient on the left, and on the right the lesson name above a grey status
 * line. That status line is built from the difficulty label, the page progress in theoryResult and
 * a green marker for new lessons.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.diamond
import com.bellefen.development.magnustrainer.infrastructure.AugmentedTheoryModel
import com.bellefen.development.magnustrainer.infrastructure.getGradientDrawable
import com.bellefen.development.magnustrainer.infrastructure.TheoryDifficulty
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The list is held as given and never changed here, so positions from getView, getItem and
 * getItemId always index the same entries.
 */
class LessonSearchListAdapter(private val context: Context, private val clickHandler: MutableLiveData<AugmentedTheoryModel>, private val list: List<AugmentedTheoryModel>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the lesson's own id, not its position, so the same lesson keeps its id
        // even if it sits at another position in a new adapter.
        return list[position].theoryModel.id.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * A new view hierarchy is built on every call and convertView is never reused, so each scroll
     * inflates fresh views.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = list[position]
        return context.linearLayout {
            onClick {
                // postValue hands the tapped model to the LiveData, whose observers receive it
                // later on the main thread. If several taps are posted before delivery, only the
                // last value is seen.
                clickHandler.postValue(list[position])
            }

            linearLayout {
                val identifier = GameCategoryIdentifier.from(item.theoryModel.category_id)
                val gradient = getGradientDrawable(context, identifier.gameCategoryResources.backgroundGradient.triple)
                val size = dip(40)
                // Locked and unlockable lessons get the white lock icon. Locked lessons that
                // cannot be unlocked get the members icon. Unlocked lessons get no icon (null).
                val icon =
                        if (item.theoryModel.locked)
                            if (item.theoryModel.unlockable)
                                R.drawable.ic_locked_white
                            else
                                R.drawable.lesson_members
                        else
                            null


                // Difficulty 0 and any id not listed give an empty label, so the status line may
                // start with no difficulty text.
                val title = when (item.theoryModel.difficulty) {
                    0 -> ""
                    TheoryDifficulty.Basics.id -> TrainerApp.getStringById(R.string.TheoryEasyMinus)
                    TheoryDifficulty.Easy.id -> TrainerApp.getStringById(R.string.TheoryEasy)
                    TheoryDifficulty.EasyPlus.id -> TrainerApp.getStringById(R.string.TheoryEasyPlus)
                    TheoryDifficulty.MediumMinus.id -> TrainerApp.getStringById(R.string.TheoryMediumMinus)
                    TheoryDifficulty.Medium.id -> TrainerApp.getStringById(R.string.TheoryMedium)
                    TheoryDifficulty.MediumPlus.id -> TrainerApp.getStringById(R.string.TheoryMediumPlus)
                    TheoryDifficulty.HardMinus.id -> TrainerApp.getStringById(R.string.TheoryHardMinus)
                    TheoryDifficulty.Hard.id -> TrainerApp.getStringById(R.string.TheoryHard)
                    TheoryDifficulty.HardPlus.id -> TrainerApp.getStringById(R.string.TheoryHardPlus)
                    else -> ""
                }

                // A missing theoryResult counts as page 0 of 0, which makes the progress branch
                // below impossible.
                val lessonPage = item.theoryResult?.page ?: 0
                val lastPage = item.theoryResult?.totalPages ?: 0
                var status = title
                // The trailing comma separates the difficulty label from the "new" marker that is
                // added later. For example, "Easy" becomes "Easy, " before the placeholder is
                // appended.
                if (item.theoryModel.isNew && item.theoryModel.isCompleted)
                    status = "$status, "
                relativeLayout {
                    // diamond returns at least four parts. Only the outer view and the fourth
                    // part, the lock image, are used here.
                    val (diamondView, _, _, lockImage) = diamond(context, gradient, size, size / 10, icon)
                    // The diamond keeps its own measured width and height but gets centring rules,
                    // so it sits in the middle of the 72dp-wide cell.
                    diamondView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also {
                        it.height = diamondView.layoutParams.height
                        it.width = diamondView.layoutParams.width
                        it.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    // INVISIBLE rather than GONE keeps the image's space, so the diamond layout
                    // does not shift between completed and other lessons.
                    lockImage.visibility = if (item.theoryModel.isCompleted) View.VISIBLE else View.INVISIBLE
                    addView(diamondView)
                }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                    width = (dip(72))
                    height = matchParent
                }
                linearLayout {
                    gravity = Gravity.START
                    orientation = LinearLayout.VERTICAL
                    textView(item.theoryModel.name) {
                        topPadding = dip(13)
                        textSize = 17f
                        textColor = Color.WHITE
                    }
                    // For new lessons "%1$s" is later replaced by the coloured "new" label
                    val message =
                        if (lessonPage > 0 && !item.theoryModel.isCompleted)
                            (status + resources.getString(R.string.TheoryStepAt).format(lessonPage, lastPage)).toUpperCase()
                        else if (item.theoryModel.isNew)
                            "$status%1\$s"
                        else status.toUpperCase()
                    // A lesson in progress, such as page 3 of 10 while not completed, gets the
                    // step text and is shown in upper case. New lessons keep the status in its
                    // original case and get a placeholder, which formatWithColors fills with the
                    // upper-case, green "new" label. A new lesson that is also in progress takes
                    // the first branch, so its message holds no placeholder.
                    textView {
                        if (item.theoryModel.isNew) {
                            val color = arrayOf(ContextCompat.getColor(context, R.color.green))
                            val style = arrayOf(resources.getString(R.string.TheoryNew).toUpperCase())
                            setText(message.formatWithColors(Color.GRAY, color, style, true), TextView.BufferType.SPANNABLE)
                        } else {
                            text = message
                            textColor = Color.GRAY
                        }
                        topPadding = dip(2)
                        textSize = 12f
                    }
                }
            }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                width = matchParent
                // Each row is a fixed 72dp high and spans the full width, and the diamond cell's
                // matchParent height follows this value.
                height = dip(72)
            }
        }
    }
}
