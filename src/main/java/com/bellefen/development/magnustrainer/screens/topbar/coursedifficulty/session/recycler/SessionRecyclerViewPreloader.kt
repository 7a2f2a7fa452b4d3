/*
 * A scroll listener that uses Glide to preload game background images ahead of the visible session
 * cards. Scroll events go to a RecyclerToListViewScrollListener, which drives a ListPreloader
 * asking for up to maxPreload positions ahead. Each position yields the background of its game
 * card. Theory cards and positions outside the list yield nothing.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.GlideApp
import com.bellefen.development.magnustrainer.infrastructure.GlideRequest

import javax.inject.Inject
import javax.inject.Named

class SessionRecyclerViewPreloader(
        context: Context,
        list: List<SessionData>,
        width: Int,
        height: Int,
        maxPreload: Int = 10
) :
        RecyclerView.OnScrollListener() {

    @Inject
    @field:Named("courseManager")
    lateinit var courseManager: CourseManager

    init {
        // Injection runs before the listener below is built, and courseManager must be set before
        // getPreloadItems first runs.
        TrainerApp.graph.inject(this)
    }

    private val recyclerScrollListener = RecyclerToListViewScrollListener(
            ListPreloader(GlideApp.with(context), object :
                    ListPreloader.PreloadModelProvider<Int> {
                // Glide treats an Int model as an Android resource id.
                override fun getPreloadRequestBuilder(item: Int): GlideRequest<Drawable> {

                    val glide = GlideApp.with(context)
                            .load(item)
                            .override(height, width)
                    return glide
                }

                override fun getPreloadItems(position: Int): MutableList<Int> {
                    val urls = ArrayList<Int>()
                    // getOrNull keeps positions past the list end from throwing.
                    val data = list.getOrNull(position)

                    if (data != null && data.theoryId == null)
                        urls.add(courseManager.getGameBackground(data.gameId))
                    return urls
                }
            },
                    FixedPreloadSizeProvider<Int>(width, height),
                    maxPreload))

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerScrollListener.onScrolled(recyclerView, dx, dy)
    }
}
