/*
 * Holds the lesson search state. The typed text and the loaded lessons-and-tags feed one combined
 * source, and two lists of matching tags and matching lessons are mapped from it. Clicks go back
 * out through two separate event LiveData fields.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.bellefen.development.magnustrainer.infrastructure.AugmentedTheoryModel

import java.util.Locale

class LessonSearchModel: ViewModel() {
    val lessonsAndTags = MutableLiveData<LessonsAndTags>()
    val searchText = MutableLiveData<String>().apply { value = "" }
    /**
     * Nulls become an empty string and LessonsAndTags.default, so both filters below always
     * receive a non-null pair.
     */
    private val searchAndLessons = CombinedLiveData(searchText, lessonsAndTags) { (searchText, lessonsAndTags) ->
        ((searchText as String?) ?: "") to ((lessonsAndTags as LessonsAndTags?) ?: LessonsAndTags.default)
    }
    val filteredTags = Transformations.map(searchAndLessons) {
        val (searchText, tags) = it
        val locale = Locale.getDefault()
        // Tags containing the search text, without the one that is exactly the search text
        tags.tags.filter {
            // For example, with search "scale", the tags "Scales" and "scale" both contain it, but
            // "scale" lowercased equals the text, so only "Scales" is kept.
            it.contains(searchText, ignoreCase = true) && it.toLowerCase(locale) != searchText
        }
    }
    val filteredLessons = Transformations.map(searchAndLessons) {
        val (searchText, lessonsAndTags) = it
        // Matching is case-insensitive on the name or any tag, and an empty search text matches
        // every lesson, since contains("") is true.
        lessonsAndTags.lessons.filter {
            it.theoryModel.name.contains(
                searchText,
                ignoreCase = true
            ) || it.theoryModel.tags.any {
                it.contains(searchText, ignoreCase = true)
            }
        }
    }
    val tagClickEvents = MutableLiveData<String>()
    val lessonClickEvents = MutableLiveData<AugmentedTheoryModel>()
}
