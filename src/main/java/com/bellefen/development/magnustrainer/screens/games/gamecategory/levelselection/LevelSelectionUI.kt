/*
 * Builds the level list screen: a vertical layout with a nav bar, a background for the game's
 * category, and a ListView fed by the given adapter. categoryManager is injected in init, before
 * createView needs it. listView is only assigned inside createView. So saveListState,
 * restoreListState and scrollToPosition work only after the view has been built, or the lateinit
 * access throws. listState keeps the scroll state between saveListState and a later
 * restoreListState.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.drawable.StateListDrawable
import android.os.Parcelable
import android.view.Gravity
import android.widget.ListView
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding
import unnamed.setClip

class LevelSelectionUI(private val levelSelectionListAdapter: LevelSelectionListAdapter,
                       val model: LevelSelectionModel) : AnkoComponent<LevelSelectionFragment> {

    companion object {
        const val diamondCornerRadius = 15f
    }

    @field:Named("categoryManager")
    @Inject
    lateinit var categoryManager: CategoryManager

    /**
     * Null until saveListState runs; restoreListState does nothing while it is null.
     */
    var listState: Parcelable? = null

    private lateinit var listView: ListView

    init {
        TrainerApp.graph.inject(this)
    }

    override fun createView(ui: AnkoContext<LevelSelectionFragment>) = standardVerticalLayout(ui) {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        (ui.owner as BaseFragment).attachNavBar(this, navBarType = NavBarType.Back)

        backgroundDrawable = categoryManager.getBackgroundDrawable(model.gameIdentifier, ui.ctx)

        listView = listView {
            adapter = levelSelectionListAdapter
            isVerticalFadingEdgeEnabled = true
            fadingEdgeLength = hdip( 75)
            dividerHeight = 0
            // An empty StateListDrawable has no states, so a pressed or selected row draws no
            // highlight.
            selector = StateListDrawable()
            setClip(false)
            topPadding = hdip(50)
            bottomPadding = hdip(50)
        }.lparams(width = matchParent)
    }

    fun saveListState() {
        listState = listView.onSaveInstanceState()
    }

    fun restoreListState() {
        if (listState != null) {
            listView.onRestoreInstanceState(listState)
        }
    }

    fun scrollToPosition(position: Int) {
        listView.smoothScrollToPosition(position)
        // setSelection moves the row into place at once, on top of the animated scroll started
        // above.
        listView.setSelection(position)
    }
}
