/*
 * Holds a batch string, a submitted flag and a random UUID primary key.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.util.UUID

class PuzzleBatch(var pbd: String = "") {
    var submitted: Boolean = false
    @PrimaryKey var id: String = UUID.randomUUID().toString()
}
