/*
 * Builds a tab's layout with Anko: a vertical container that, for each non-null value of
 * model.data, clears itself, hands the data to the adapter and adds a fresh ListView. createView
 * also installs the adapter on the owner, so the owner must implement ILessonCategoryTabContext. A
 * tapped TheoryModel row opens its introduction.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.ListView
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class LessonCategoryTabUI<Listener>(private var model: LessonCategoryModel)
    : AnkoComponent<Listener> {

    lateinit var ankoContext: AnkoContext<ILessonCategoryTabContext>

    private var lastTimeOpened: Long = 0

    var lessonListView: ListView? = null

    @Suppress("UNCHECKED_CAST")
    override fun createView(ui: AnkoContext<Listener>): View {
        ankoContext = ui as AnkoContext<ILessonCategoryTabContext>
        ankoContext.owner.lessonListAdapter = LessonCategoryListAdapter(ankoContext, model)

        ui.apply {
            verticalLayout {
                gravity = Gravity.TOP
                isClickable = true

                bind(model.data) { data ->
                    if (data == null) return@bind

                    // Null values leave the current list in place; otherwise the old ListView is
                    // removed before the new one is added, so only one list exists at a time.
                    removeAllViewsInLayout()
                    ankoContext.owner.lessonListAdapter?.update(data)

                    lessonListView = listView {
                        adapter = ankoContext.owner.lessonListAdapter
                        setOnItemClickListener { _, _, position, _ ->
                            // ignore repeated taps within a second of the last one
                            if (SystemClock.elapsedRealtime() - lastTimeOpened > 1000) {
                                // Example: a tap at 5000 ms opens, one at 5600 ms is ignored (600
                                // ≤ 1000), and one at 6100 ms opens, because ignored taps don't
                                // move lastTimeOpened.
                                lastTimeOpened = SystemClock.elapsedRealtime()
                                val item = adapter.getItem(position)
                                // Rows that are not TheoryModel are ignored.
                                if (item is TheoryModel) {
                                    ankoContext.owner.openTheoryIntroduction(item)
                                }
                            }
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }
            }
        }

        return ui.view
    }

    fun cleanUp() {
        // Detaches the listener and adapter so the list no longer refers to them after the
        // fragment is destroyed.
        lessonListView?.onItemClickListener = null
        lessonListView?.adapter = null
    }
}
