/*
 * Shows a searchable list of lessons. onCreate builds the model and wires its click streams: a
 * tapped tag becomes the search text, and a tapped lesson opens its theory intro. A background
 * coroutine then gathers the lessons and their tags and posts them into the model. onCreateView
 * builds the Anko UI from that same model, so onCreate must run first.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bellefen.development.magnustrainer.infrastructure.AugmentedTheoryModel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext

class LessonSearchFragment : BaseFragment(), LifecycleOwner, CoroutineScope {

  /**
   * Launched work runs off the main thread, which is why results are posted rather than set.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Default

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    model = ProjectViewModelFactory().create(LessonSearchModel::class.java)

    model.tagClickEvents.observe(this) { tag ->
      model.searchText.postValue(tag)
    }

    model.lessonClickEvents.observe(this) { lesson ->
      val theoryIntroFragment = TheoryIntroFragment.newInstance(
          lesson.theoryModel.id,
          lesson.theoryModel,
          lesson.theoryResult
      )
      this.navigate(theoryIntroFragment)
    }

    // Held weakly so the background task does not keep the model alive
    val weakLessonModel = WeakReference(model)

    launch {
      // Takes translated documents from every chapter of every category, newest first; distinctBy
      // keeps the first match, so for a repeated id the newest copy wins.
      val lessons = theoryManager.lessonCategories.flatMap { it.chapters }.flatMap { it.documents }.filter { it.translated }.sortedByDescending { it.timestamp }.distinctBy { it.id }
          .map {
            val theoryCompletion = theoryManager.getTheoryCompletion(it.id)
            val lessonLocked = theoryManager.isLessonLocked(it)
            val lessonNew = theoryManager.isLessonNew(it.id)
            // The rows and the intro read the marks from the lesson itself.
            it.locked = lessonLocked
            it.isNew = lessonNew
            AugmentedTheoryModel(
                it,
                theoryCompletion,
                lessonNew,
                lessonLocked
            )
          }

      // Lowercasing before the set merges "Endgame" and "endgame" into one tag, which is then
      // sorted alphabetically.
      val tags = lessons.flatMap { it.theoryModel.tags }.map { it.toLowerCase() }.toSet().sorted()

      // If the model has already been collected, the result is dropped; postValue is needed
      // because this runs off the main thread.
      weakLessonModel.get()?.lessonsAndTags?.postValue(LessonsAndTags(lessons, tags))
    }

  }

  /**
   * Assigned in onCreate; onCreateView and onTextChanged read it and would throw if called
   * earlier.
   */
  private lateinit var model: LessonSearchModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    val ui = LessonSearchUI(model)

    return ui.createView(AnkoContext.create(requireActivity(), this))
  }

  /**
   * Uses value rather than postValue, so callers must be on the main thread.
   */
  fun onTextChanged(text: String){
    model.searchText.value = text
  }

  companion object {
    fun newInstance(): LessonSearchFragment {
      return LessonSearchFragment()
    }
  }


}
