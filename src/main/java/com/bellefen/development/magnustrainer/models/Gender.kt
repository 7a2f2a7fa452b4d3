/*
 * Enumerates gender values as three single-letter constants: m, f and o.
 */
package com.bellefen.development.magnustrainer.models

enum class Gender {
    m,
    f,
    o
}
