/*
 * Feeds a fixed list into an Android adapter view. Each row is built by the caller's Anko builder
 * inside a new vertical layout, which receives the item and the shared click LiveData.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.lifecycle.MutableLiveData
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.verticalLayout

class GenericListAdapter<D> (
    private val context: Context,
    private val list: List<D>,
    private val clickHandler: MutableLiveData<D>,
    private val viewBuilder: _LinearLayout.(D, MutableLiveData<D>) -> View
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call inflates a fresh row rather than recycling one.
        val cellView  = context.verticalLayout {
            viewBuilder(list[position], clickHandler)
        }
        return cellView
    }

    override fun getItem(position: Int): Any? {
        return list[position]
    }

    /**
     * The id is just the position, so it names a row slot, not a particular item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

}
