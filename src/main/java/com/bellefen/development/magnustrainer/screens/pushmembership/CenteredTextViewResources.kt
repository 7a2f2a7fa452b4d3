/*
 * Lists the header and body text styles for the membership overlay, each pairing a string resource
 * with a text size, top margin and width.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

/**
 * Unless given, topMargin is 35 and width is 312, so GetAllLessonsBody ends up with a margin of 11
 * and a width of 312.
 */
enum class CenteredTextViewResources(val textResource: Int, val textSize: Float, val topMargin: Int = 35, val width: Int = 312) {
    GetAllLessonsHeader(R.string.TheoryIntroUnlockLessons, 21f),
    GetAllLessonsBody(R.string.MembershipOverlayLessonLockedText, 15f, 11),
    GetInfiniteLivesHeader(R.string.MembershipOverlayLivesTitle, 21f),
    GetInfiniteLivesBody(R.string.MembershipOverlayLivesText, 15f, 11),
    SkipLevelHeader(R.string.SummarySkipLevelTitleAndroid, 21f, topMargin =  95),
    SkipLevelBody(R.string.SummarySkipLevelSubtitleAndroid, 15f, topMargin =  7),
    GetAllLevelsTitle(R.string.MembershipOverlayLevelTitle, 21f),
    GetAllLevelsText(R.string.MembershipOverlayLevelText, 15f, 8),
}
