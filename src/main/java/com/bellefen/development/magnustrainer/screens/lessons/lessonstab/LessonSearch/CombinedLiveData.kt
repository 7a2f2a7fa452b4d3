/*
 * Merges several LiveData sources into one, rerunning combine over each source's latest value
 * whenever any source emits.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

public class CombinedLiveData<R> (vararg liveDatas: LiveData<*>,
combine: (List<Any?>) -> R) : MediatorLiveData<R>() {

  /**
   * Each slot stays null until its source first emits.
   */
  private val datas: MutableList<Any?> = MutableList(liveDatas.size, { null })

  init {
    for((i, liveData) in liveDatas.withIndex()){
      this.addSource(liveData) {
        datas[i] = it
        this.value = combine(datas)
      }
    }
  }
}
