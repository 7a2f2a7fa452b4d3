package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the stored lesson structure hash
 */
class TheoryManagerLoadLessonStructureHashType : TypeToken<String>()
