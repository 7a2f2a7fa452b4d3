/*
 * Named text sizes, each carrying its size as a plain integer.
 */
package com.bellefen.development.magnustrainer

enum class FontSize(val fontSize: Int) {
    XXL(36),
    XL(32),
    LL(21),
    L(17),
    M(15),
    MS(14),
    S(12),
    XS(11),
    XXS(10)
}
