/*
 * Flattens a theory category into list rows and builds each row with the Anko DSL when the list
 * asks for it. update fills content with chapters in ordering order, each followed by its lesson
 * documents, plus a synthetic NoTheory row when no chapter has documents. getView then picks a
 * builder by item type and chapter name: lesson rows, filter chips, the no-result message or a
 * chapter header. Lesson rows read lock, completion, novelty and progress from the theory manager
 * and write them back onto the item. Filter chips edit the owner's current filters and ask
 * MainActivity to rebuild the lessons tab.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.diamond
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.infrastructure.TheoryDifficulty
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * ui is kept as AnkoContext<ILessonCategoryTabContext> through an unchecked cast, so its owner
 * must provide fontChangeCrawler, categoryManager, theoryManager and activity(); a wrong owner
 * type only fails once a row reads owner.
 */
class LessonCategoryListAdapter<T>(ui: AnkoContext<T>, private val model: LessonCategoryModel): BaseAdapter() {

    /**
     * Mixes TheoryChaptersModel and TheoryModel items in display order; getView dispatches on
     * runtime type, so an item of any other type yields an empty row.
     */
    private val content = ArrayList<Any>()
    @Suppress("UNCHECKED_CAST")
    private var ankoContext: AnkoContext<ILessonCategoryTabContext> = ui as AnkoContext<ILessonCategoryTabContext>
    private val context: Context = ui.ctx
    /**
     * True outside prod; it decides both whether unpublished lessons and chapters are drawn and
     * whether a lesson row gets its fixed height.
     */
    private val showUnpublished = !EnvSetup.isProd
    /**
     * A new view tree is built on every call and convertView is never reused; the parent's context
     * is preferred, with the adapter's context as fallback.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val ctx = parent?.context ?: context
        return ctx.linearLayout {
            linearLayout {

                when (item) {
                    is TheoryModel -> lessonView(item)
                    is TheoryChaptersModel -> when(item.name) { "Filters" -> filterChipsView(ctx); "NoTheory" -> noTheoryView(); else -> noFiltersView(item)}
                }
                // Runs after the row's children exist, so the font replacement reaches the text
                // views just added.
                ankoContext.owner.fontChangeCrawler.replaceFonts(this)
            }.lparams {
                width = matchParent
                // A hidden lesson leaves the inner layout empty, so it gets wrapContent and
                // collapses; a visible one gets 72 high, e.g. an unpublished lesson in prod
                // collapses while the same lesson in dev is 72.
                height = if (item is TheoryModel && (showUnpublished || item.published)) hdip(72) else wrapContent
            }
        }
    }

    /**
     * Draws an ordinary chapter as a 48-high uppercase gray header; in prod a chapter whose
     * documents are all unpublished draws nothing.
     */
    private fun _LinearLayout.noFiltersView(item: TheoryChaptersModel) {
        // Outside dev, hide chapters without any published lesson
        if (!showUnpublished && !item.documents.any { it.published }) return

        // The empty handler makes the header row take taps, so tapping it does nothing.
        onClick {  }
        textView(item.name.toUpperCase()) {
            leftPadding = hdip(16)
            rightPadding = wdip(16)
            topPadding = wdip(15)
            bottomPadding = hdip(17)
            gravity = Gravity.CENTER_VERTICAL
            textSize = 12f
            textColor = Color.GRAY
        }.lparams {
            width = matchParent
            height = hdip(48)
        }
    }

    /**
     * Shown for the synthetic NoTheory row that update adds when no chapter has documents; up to
     * three lines of white text.
     */
    private fun _LinearLayout.noTheoryView() {
        textView(R.string.TheoryNoResultWithTheseFilters) {
            gravity = Gravity.START
            textSize = 15f
            textColor = Color.WHITE
            maxLines = 3
        }.lparams{ topMargin = hdip(10); leftMargin = wdip(24); rightMargin = wdip(24); width = matchParent}
    }

    private fun _LinearLayout.lessonView(item: TheoryModel) {
        // Check if not published and not in dev...
        if (!showUnpublished && !item.published) return

        // Null when no local record exists for the lesson; completion then counts as false and
        // page and total as 0.
        val local = model.theoryManager.getLesson(item.id)
        // always tag widget with model id
        id = item.id
        relativeLayout {
            val contentLayout = relativeLayout {
                id = View.generateViewId()

                // Lock, completion and novelty are recomputed on every bind and stored on the
                // item, so the item's flags reflect its last drawn state.
                item.locked = model.theoryManager.isLessonLocked(item)

                // Locked handling
                val lockedResource = if (item.locked) (if(item.unlockable) R.drawable.ic_locked_white else R.drawable.lesson_members) else null

                // Completed state
                item.isCompleted = local?.completed ?: false

                // Starts from the completed flag; the bind below shows the diamond's check mark
                // when true and hides it with INVISIBLE otherwise.
                val binder = Binder(item.isCompleted)
                // Is new state
                item.isNew = model.theoryManager.isLessonNew(item.id)

                // Diamond size
                val diamondSize = dip(40)
                val category = GameCategoryIdentifier.from(item.category_id)
                // The diamond takes the category's gradient, a 40dp size, a second size from
                // diamondSize divided by dip(2.5f) and run through dip again, and the lock icon or
                // null; only the container and the check mark are kept.
                val (containerView, _, _, checkMark) = diamond(context, ankoContext.owner.categoryManager.getBackgroundGradient(category), diamondSize, dip(diamondSize / dip(2.5f)), lockedResource, true)
                containerView.layoutParams =
                        RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            // Inside apply, containerView.layoutParams still refers to the
                            // diamond's own params, since the assignment happens after apply
                            // returns, so the diamond keeps its size while being centered.
                            height = containerView.layoutParams.height
                            width = containerView.layoutParams.width
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        }

                // Attach diamond on top of parent
                addView(containerView)

                // Bind completed
                bind(binder) { checkMark.visibility = if(it) View.VISIBLE else View.INVISIBLE }

            }.lparams {
                // A 72-wide column matches the 72-high row, leaving a square cell for the centered
                // diamond.
                width = dip(72)
                height = matchParent
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }

            verticalLayout {
                gravity = Gravity.START
                // The UNPUBLISHED prefix and the red color can only show in dev, since in prod
                // lessonView returned earlier for such lessons.
                val name = (if (!item.published) "UNPUBLISHED ! " else "") + item.name

                textView(name) {
                    textColor = if(item.published) Color.WHITE else Color.RED
                    textSize = 17f
                    topPadding = dip(13)
                }

                // Format lesson theory information
                val currentTheoryPageAndTotal = item.run {
                    val currentPage = local?.page ?: 0
                    val totalPages = local?.totalPages ?: 0
                    val diff = item.difficulty
                    // Difficulty 0 gives no label; an id matching no TheoryDifficulty entry also
                    // gives an empty string.
                    Triple(currentPage, totalPages, if (diff != 0) {
                        when (diff) {
                            TheoryDifficulty.Basics.id -> TrainerApp.getStringById(R.string.TheoryEasyMinus)
                            TheoryDifficulty.Easy.id -> TrainerApp.getStringById(R.string.TheoryEasy)
                            TheoryDifficulty.EasyPlus.id -> TrainerApp.getStringById(R.string.TheoryEasyPlus)
                            TheoryDifficulty.MediumMinus.id -> TrainerApp.getStringById(R.string.TheoryMediumMinus)
                            TheoryDifficulty.Medium.id -> TrainerApp.getStringById(R.string.TheoryMedium)
                            TheoryDifficulty.MediumPlus.id -> TrainerApp.getStringById(R.string.TheoryMediumPlus)
                            TheoryDifficulty.HardMinus.id -> TrainerApp.getStringById(R.string.TheoryHardMinus)
                            TheoryDifficulty.Hard.id ->TrainerApp.getStringById(R.string.TheoryHard)
                                TheoryDifficulty.HardPlus.id -> TrainerApp.getStringById(R.string.TheoryHardPlus)
                            else ->""
                    } } else "")
                }
                val theoryStatusLabel = currentTheoryPageAndTotal.let {
                    var prefixedLabel = it.third
                    // A comma is appended only when a step or New will follow a non-empty
                    // difficulty label; e.g. label EASY, page 3 of 10, not completed gives EASY,
                    // then TheoryStepAt formatted with 3 and 10, all uppercased.
                    if ((it.first > 0|| item.isNew) && prefixedLabel != "" && !item.isCompleted) {
                        prefixedLabel += ", "
                    }

                    // Progress wins over novelty: a lesson on page 1 or later that is not
                    // completed shows its step even when new; a new lesson otherwise keeps the
                    // %1$s placeholder for the status line to fill.
                    if (it.first > 0 && !item.isCompleted)
                        "$prefixedLabel${resources.getString(R.string.TheoryStepAt).format(it.first, it.second)}".toUpperCase()
                    else if (item.isNew)
                        "$prefixedLabel%1\$s"
                    else
                        prefixedLabel.toUpperCase()
                }

                // Status line
                textView {
                    // formatWithColors puts the uppercased New string into the placeholder in
                    // green over gray text; SPANNABLE keeps those color spans in the TextView.
                    if (item.isNew) {
                        val highlightColors = arrayOf(ContextCompat.getColor(context, R.color.green))
                        setText(theoryStatusLabel.formatWithColors(Color.GRAY, highlightColors, arrayOf(resources.getString(R.string.TheoryNew).toUpperCase()), true), TextView.BufferType.SPANNABLE)
                    } else {
                        text = theoryStatusLabel
                        textColor = Color.GRAY
                    }

                    topPadding = dip(2)
                    textSize = 12f
                }
            }.lparams {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // Places the text column right of the diamond column, which is why that column got
                // a generated id.
                rightOf(contentLayout)
            }

            if (item.has_audio) {
            }
        }
    }

    /**
     * Draws one removable chip for each filter in the current filters that is not among the
     * default filters, in a horizontally scrolling row.
     */
    private fun _LinearLayout.filterChipsView(ctx: Context) {
        horizontalScrollView {
            linearLayout {
                for (filters in ankoContext.owner.theoryManager.currentFilters) {
                    for (filter in filters.filters) {
                        // The defaults are flattened again for every filter; contains compares
                        // with Filter equality, so a default filter never gets a chip.
                        val defaultFilters = ankoContext.owner.theoryManager.defaultFilters
                        val completeDefaultFilter = ArrayList<Filter>()
                        for (defaultFilter in defaultFilters) {
                            completeDefaultFilter.addAll(defaultFilter.filters)
                        }
                        if (completeDefaultFilter.contains(filter)) continue
                            ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
                                gravity = Gravity.CENTER
                                setPadding(0, 0, 0, 0)
                                val color = ContextCompat.getColor(ctx, R.color.dark_grey)
                                // Three copies of one color give a solid dark grey pill with
                                // corner radius 16 rather than a visible gradient.
                                backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, IntArray(3) { color }).apply {
                                    cornerRadius = hdip(16).toFloat()
                                }
                                val label = textView(TrainerApp.getStringById(filter.id)) {
                                    gravity = Gravity.START
                                    // A generated id lets the clear icon be placed rightOf this
                                    // label.
                                    id = View.generateViewId()
                                    textSize = 15f
                                    textColor = Color.WHITE
                                }.lparams {
                                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    topMargin = hdip(5)
                                    bottomMargin = hdip(5)
                                    leftMargin = wdip(13)
                                }
                                imageView(R.drawable.ic_clear_input) {
                                    id = View.generateViewId()
                                }.lparams {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    rightMargin = wdip(6)
                                    leftMargin = wdip(7.5)
                                    width = wdip(16)
                                    height = width
                                    rightOf(label)
                                }
                                // Removes the tapped filter from every filter group, calls
                                // resetFilter on any group left empty, then has MainActivity
                                // rebuild the lessons tab; the owner's activity must be a
                                // MainActivity or the cast fails.
                                onClick {
                                    for (theoryFilter in (ankoContext.owner.theoryManager.currentFilters)) {
                                        theoryFilter.removeFilter(filter)
                                        if (theoryFilter.filters.isEmpty())
                                            theoryFilter.resetFilter()
                                    }
                                    (ankoContext.owner.activity() as MainActivity).forceUpdateLessonsTab()
                                }
                            }.lparams {
                                height = wrapContent
                                rightMargin = wdip(8)
                            }
                        }
                    }

            }.lparams {
                leftMargin = wdip(16)
                bottomMargin = hdip(10)
            }

        }.lparams {
            width = matchParent
            topMargin = hdip(16)
        }
    }

    override fun getCount() = content.size

    override fun getItem(position: Int): Any { return content[position] }

    /**
     * Ids are plain positions, so they change whenever update rebuilds content.
     */
    override fun getItemId(position: Int): Long { return position.toLong() }

    /**
     * Publication is not checked here: every chapter with documents, or named Filters, is added
     * with all its documents, and hiding happens in getView; it does not notify observers, unlike
     * cleanUp.
     */
    fun update(data: TheoryCategoryModel) {
        content.clear()
        val sortedChapters = data.chapters.sortedBy { it.ordering }
        for (chapter in sortedChapters) {
            if (chapter.documents.isNotEmpty() || chapter.name == "Filters") {
                // Add chapter first, without filtering displayed data
                content.add(chapter)
                content.addAll(chapter.documents)
            }
        }
        // Checks the sorted chapters, so an empty Filters chapter counts too; e.g. chapters
        // Filters and A both without documents give content Filters then NoTheory.
        if (sortedChapters.all { it.documents.isEmpty() }) {
            // No chapter has documents: show the no-result row instead
            content.add(TheoryChaptersModel(0, data.chapters.first().category_id, "NoTheory", 0))
        }
    }

    /**
     * Empties the rows and notifies observers, so the list redraws with nothing.
     */
    fun cleanUp() {
        content.clear()
        this.notifyDataSetChanged()
    }
}
