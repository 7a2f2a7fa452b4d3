/*
 * Each outcome carries a fixed number in value; here Loss is 1 and no outcome uses 2.
 */
package com.bellefen.development.magnustrainer.infrastructure

/**
 * The result numbers stored in GameResult.result and sent to the server. 3 is a win, which is
 * also what a skipped level is saved with.
 */
enum class ResultProtocol(val value: Int) {
    Win(3),
    Loss(1)
}
