/*
 * Declares five plain constants, with no data or behavior attached.
 */
package com.bellefen.development.magnustrainer.models

enum class CompletedProtocol {
    Init,
    Update,
    Played,
    Traverse,
    Reset
}
