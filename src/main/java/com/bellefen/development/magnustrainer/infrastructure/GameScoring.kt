/*
 * Immutable scoring record for one level; type defaults to zero.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class GameScoring(val level: Int, val s1: Int, val s2: Int, val s3: Int, val t: Int, val type: Int = 0)
