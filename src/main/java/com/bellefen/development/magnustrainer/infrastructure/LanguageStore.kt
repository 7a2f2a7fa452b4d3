/*
 * Keeps the user's chosen language code in SimpleStorage under "DefaultLanguage". When none is
 * stored, or the stored value cannot be parsed as a JSON string, it works out a default from the
 * system locales.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.res.Resources
import android.os.Build
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.BuildConfig
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

class LanguageStore {
  @Inject
  @field:Named("simpleStorage")
  lateinit var simpleStorage: SimpleStorage

  init{
    // Injecting in init makes simpleStorage usable right after construction.
    TrainerApp.graph.inject(this)
  }

  fun set(languageCode: String) {
    simpleStorage.save(languageCode, "DefaultLanguage")
  }

  /**
   * Missing and unparsable values both fall back to defaultLanguage(), which is then saved so
   * later calls read it back.
   */
  fun get(): String {
    val json = simpleStorage.sharedPreferences.getString("DefaultLanguage", null)
    var langKey = if (json == null) {
      Ln.i("UNKNOWN KEY", "Simple storage " + "Could not load DefaultLanguage")
      null
    } else try {
      Gson().fromJson<String>(json)
    } catch (e: Exception) {
      val error = "Unable to parse ${"DefaultLanguage"}, obj: $json, decryption: false, error: $e"
      Ln.e("PARSING FAILURE", error)
      simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(error))
      null
    }

    if(langKey == null){
      langKey = defaultLanguage()
      set(langKey)
    }

    return langKey
  }
}

/**
 * Returns the first system language that has a translation, else "en", after mapping "nn" to "nb".
 * From API 24 it walks the whole locale list, so [nn, de] with nb translated gives "nb"; older
 * versions check only the primary locale.
 */
fun defaultLanguage(): String =
        if (Build.VERSION.SDK_INT >= 24) {
          val langauges = (0 until Resources.getSystem().configuration.locales.size()).map { Resources.getSystem().configuration.locales.get(it).language }.map { if(it == "nn") "nb" else it }
          langauges.firstOrNull { it in BuildConfig.TRANSLATION_ARRAY } ?: "en" }
        else Resources.getSystem().configuration.locale.language.let { if(it == "nn") "nb" else it }.let { if (it in BuildConfig.TRANSLATION_ARRAY) it else "en" }
