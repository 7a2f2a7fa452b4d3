package com.bellefen.development.magnustrainer.models.constants

import org.joda.time.Duration

const val DAYS_TO_WAIT_FOR_SKIP_LEVEL = 2L
/**
 * 2 days is 172,800,000 ms.
 */
val TIME_TO_WAIT_FOR_SKIP_LEVEL = Duration.standardDays(DAYS_TO_WAIT_FOR_SKIP_LEVEL).millis
const val TIME_FOR_LAST_SKIP_LEVEL_SIMPLE_STORAGE_KEY = "com.bellefen.development.magnustrainer.TimeForLastSkipLevel"

const val ATTEMPTS_NEEDED_TO_SKIP_A_LEVEL = 3
