/*
 * Names background worker tags, each with a one-at-a-time flag that defaults to true.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

enum class Workers(val tag: String, val onlyOneAllowedAtATime: Boolean = true) {
    LivesRefilled("LivesRefilled"),
    TrainingReminder("TrainingReminder", false)
}
