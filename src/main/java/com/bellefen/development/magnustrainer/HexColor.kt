/*
 * Named colors kept as hex strings of the form #rrggbb, which Style.Color passes to
 * android.graphics.Color.parseColor to get color ints. Most categories come as a light and dark
 * pair, alongside neutral greys and medal shades. A new value must keep this shape, because
 * parseColor throws on a string it cannot read.
 */
package com.bellefen.development.magnustrainer

enum class HexColor(val hexString: String) {

    RED("#ff6b53"),
    GREEN("#00d9a3"),
    WHITE("#ffffff"),
    BLACK("#000000"),
    PRE_BLACK("#222222"),
    LIGHT_GREY("#d8d8d8"),
    MEDIUM_LIGHT_GREY("#cccccc"),
    MEDIUM_GREY("#999999"),
    MEDIUM_DARK_GRAY("#666666"),
    DARK_GREY("#333333"),

    EXPLORE_MEMBERSHIP_BUTTONS("#f2f2f2"),

    UNIVERSAL_LIGHT("#affff3"),
    UNIVERSAL_DARK("#288f7f"),

    TACTICS_LIGHT("#f6c8dd"),
    TACTICS_DARK("#853d76"),

    STRATEGY_LIGHT("#f2f0d0"),
    STRATEGY_DARK("#a16400"),

    ENDGAME_LIGHT("#bae9f5"),
    ENDGAME_DARK("#45538f"),

    OPENINGS_LIGHT("#b5ffd5"),
    OPENINGS_DARK("#477a55"),

    CALCULATIONS_LIGHT("#ffd3cf"),
    CALCULATIONS_DARK("#a33b50"),

    HIGHLIGHTS_LIGHT("#f3e9d3"),
    HIGHLIGHTS_DARK("#8b713e"),

    MEDAL_GOLD("#ffe2ad"),
    MEDAL_NUMBER_GOLD("#bda780"),

    /**
     * Silver has no matching number entry here; Style.Color uses MEDIUM_GREY for silver medal
     * numbers instead.
     */
    MEDAL_SILVER("#e4e4e8"),

    MEDAL_BRONZE("#c6af93"),
    MEDAL_NUMBER_BRONZE("#938271"),

    RAJAS_RIDDLE_GOLD("#e0dbaf"),
    RAJAS_RIDDLE_BROWN("#48441d")
}
