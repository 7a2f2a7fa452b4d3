/*
 * Feeds the filter options ListView with rows built by Anko, mixing group header rows and
 * checkable option rows by list index. Each row gets its check state from the FilterModel Binder
 * for that index. A null Binder marks a header: it gets the small grey all-caps style, is disabled
 * and shows no checkmark. Once a row is built, the owning fragment's fontChangeCrawler replaces
 * its fonts.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.greyDividerLine
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch.FilterOptionsFragment
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

class FilterListViewAdapter (private val filterModel: FilterModel, val ankoContext: AnkoContext<FilterOptionsFragment>) : BaseAdapter() {
    /**
     * Header indexes have no Filter, so this throws for them; isEnabled keeps those rows from
     * being clicked.
     */
    override fun getItem(position: Int): Filter {
        return Filter.getFilterAtPosition(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return numberOfItemsInFilterListView()
    }

    enum class TextViewStyle(val textSize: Float, val textColor: Int, val allCaps: Boolean) {
        Description(12f, R.color.medium_grey, true),
        Selectable(17f, R.color.white, false);

        companion object {
            /**
             * A null binder means a header row, because FilterModel.getBinder returns null for
             * indexes with no Filter.
             */
            fun getStyle(binder: Binder<Boolean>?) =
                when (binder) {
                    null -> Description
                    else -> Selectable
            }
        }
    }

    override fun isEnabled(position: Int): Boolean {
        // Uses the throwing lookup to tell options from headers: index 6, the Completion header,
        // throws and gives false, while index 7 gives true.
        return try {
            Filter.getFilterAtPosition(position)
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Builds a new row on each call and ignores convertView; parent must be non-null.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = with (parent!!.context) {
        val binder = filterModel.getBinder(position)
        val combos = TextViewStyle.getStyle(binder)
        relativeLayout {
            textView {
                gravity = Gravity.CENTER_VERTICAL
                isAllCaps = combos.allCaps
                textSize = combos.textSize
                textColor = ContextCompat.getColor(this.context, combos.textColor)
                textResource = getTextResource(position)

                tryAddLetterSpacing(1f)
            }.lparams {
                height = hdip(56)
                leftMargin = wdip(16)
            }
            imageView {
                // Headers get a new Binder(false), so the checkmark stays hidden; INVISIBLE,
                // unlike GONE, keeps its space in the layout.
                bind(binder ?: Binder(false)) {
                    this.visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
                setImageResource(R.drawable.ic_checkmark_solid)
            }.lparams {
                height = hdip(17)
                width = height
                alignParentRight()
                centerVertically()
                rightMargin = wdip(20)
            }
            if (combos == TextViewStyle.Selectable) {
                greyDividerLine {
                    alignParentBottom()
                }
            }
        }.apply {
            ankoContext.owner.fontChangeCrawler.replaceFonts(this)
        }
    }
}
