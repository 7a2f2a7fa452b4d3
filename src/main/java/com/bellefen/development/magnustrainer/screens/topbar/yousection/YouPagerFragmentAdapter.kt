/*
 * Supplies a two-page pager, a progress page and a leaderboard page, with titles read from string
 * resources when the adapter is built. Each page is a tab fragment made on first request and
 * reused afterwards.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp

class YouPagerFragmentAdapter(fm: FragmentManager, val context: Context): FragmentPagerAdapter(fm) {
    private val pageCount = 2
    private val tabTitles = arrayOf(
        TrainerApp.getStringById(R.string.ProfileProgressTitle),
        TrainerApp.getStringById(R.string.ProfileLeaderboardTitle)
    )

    /**
     * Lazy, so each fragment is built once per adapter and keeps index 0 or 1.
     */
    private val yourProgress by lazy { YouSectionTabFragment.newInstance(0) }
    private val leaderboard by lazy { YouSectionTabFragment.newInstance(1) }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> yourProgress
            1 -> leaderboard
            else -> yourProgress
        }
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes the two-title array directly, so a position outside 0..1 throws, unlike getItem,
        // which falls back to the first page.
        return tabTitles[position]
    }
}
