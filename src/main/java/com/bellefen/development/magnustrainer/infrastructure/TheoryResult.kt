package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date

/**
 * A reader's progress in one lesson, one row per lesson id. Every parameter has a default, so the
 * class gets the no-arg constructor that the reflective newInstance() needs. The key sits on the
 * property, where DatabaseUtils looks for it, so saving a lesson again replaces its row.
 */
class TheoryResult(
    @property:PrimaryKey var id: Int = 0,
    var page: Int = 0,
    var totalPages: Int = 0,
    var categoryId: Int = 0,
    var completed: Boolean = false
) {
    /**
     * When the lesson was first saved; the recently viewed list is sorted by it.
     */
    var timestamp: Date = Date()
}
