/*
 * Pairs each overlay variant with its header and body styles from CenteredTextViewResources, so
 * one name selects both; SkipLevel's pair carries its own top margins of 95 and 7.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

enum class HeaderAndBodyResources(val header: CenteredTextViewResources, val body: CenteredTextViewResources) {
	GetAllLevels(CenteredTextViewResources.GetAllLevelsTitle, CenteredTextViewResources.GetAllLevelsText),
	GetAllLessons(CenteredTextViewResources.GetAllLessonsHeader, CenteredTextViewResources.GetAllLessonsBody),
	GetInfiniteLives(CenteredTextViewResources.GetInfiniteLivesHeader, CenteredTextViewResources.GetInfiniteLivesBody),
	SkipLevel(CenteredTextViewResources.SkipLevelHeader, CenteredTextViewResources.SkipLevelBody),
}
