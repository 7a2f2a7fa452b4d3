/*
 * Holds layout constants and ready-made color ints for the UI. Color turns each HexColor entry
 * into an int through a getter that calls android.graphics.Color.parseColor on every read, so
 * nothing is cached and no state is shared. A malformed hex string therefore fails only when its
 * property is read, not when the app starts. Callers simply read the properties; no setup or call
 * order is needed.
 */
package com.bellefen.development.magnustrainer

object Style {
    /**
     * These are const vals, so the compiler inlines them into every caller, and changing one means
     * rebuilding the code that uses it.
     */
    object Constants {
        const val PADDING_SMALL = 8
        const val PADDING_NORMAL = 16
        const val PADDING_BIG = 32
        const val MAIN_NAVIGATION_BAR = 50
        const val NAVIGATION_BUTTON_SIZE = 16
    }

    /**
     * All getters give a packed ARGB int. For six-digit hex input, parseColor sets full alpha, so
     * every color here is opaque.
     */
    object Color {
        /**
         * A getter rather than a stored value means each read runs a fresh parse. Callers in hot
         * drawing paths may want to keep the result in a local variable.
         */
        val red
            get() = android.graphics.Color.parseColor(HexColor.RED.hexString)
        val green
            get() = android.graphics.Color.parseColor(HexColor.GREEN.hexString)
        val white
            get() = android.graphics.Color.parseColor(HexColor.WHITE.hexString)
        val black
            get() = android.graphics.Color.parseColor(HexColor.BLACK.hexString)
        val preBlack
            get() = android.graphics.Color.parseColor(HexColor.PRE_BLACK.hexString)
        val lightGrey
            get() = android.graphics.Color.parseColor(HexColor.LIGHT_GREY.hexString)
        val mediumGrey
            get() = android.graphics.Color.parseColor(HexColor.MEDIUM_GREY.hexString)
        val mediumLightGrey
            get() = android.graphics.Color.parseColor(HexColor.MEDIUM_LIGHT_GREY.hexString)
        /**
         * The enum entry is spelled GRAY while the property says Grey, so a rename of either must
         * be matched by hand.
         */
        val mediumDarkGrey
            get() = android.graphics.Color.parseColor(HexColor.MEDIUM_DARK_GRAY.hexString)
        val darkGrey
            get() = android.graphics.Color.parseColor(HexColor.DARK_GREY.hexString)

        /**
         * The category colors come in light and dark pairs. Each property maps one-to-one to the
         * HexColor entry with the same stem.
         */
        val universalLight
            get() = android.graphics.Color.parseColor(HexColor.UNIVERSAL_LIGHT.hexString)
        val universalDark
            get() = android.graphics.Color.parseColor(HexColor.UNIVERSAL_DARK.hexString)

        val tacticsLight
            get() = android.graphics.Color.parseColor(HexColor.TACTICS_LIGHT.hexString)
        val tacticsDark
            get() = android.graphics.Color.parseColor(HexColor.TACTICS_DARK.hexString)

        val strategyLight
            get() = android.graphics.Color.parseColor(HexColor.STRATEGY_LIGHT.hexString)
        val strategyDark
            get() = android.graphics.Color.parseColor(HexColor.STRATEGY_DARK.hexString)

        val endgameLight
            get() = android.graphics.Color.parseColor(HexColor.ENDGAME_LIGHT.hexString)
        val endgameDark
            get() = android.graphics.Color.parseColor(HexColor.ENDGAME_DARK.hexString)

        val openingsLight
            get() = android.graphics.Color.parseColor(HexColor.OPENINGS_LIGHT.hexString)
        val openingsDark
            get() = android.graphics.Color.parseColor(HexColor.OPENINGS_DARK.hexString)

        val calculationsLight
            get() = android.graphics.Color.parseColor(HexColor.CALCULATIONS_LIGHT.hexString)
        val calculationsDark
            get() = android.graphics.Color.parseColor(HexColor.CALCULATIONS_DARK.hexString)

        val highlightsLight
            get() = android.graphics.Color.parseColor(HexColor.HIGHLIGHTS_LIGHT.hexString)
        val highlightsDark
            get() = android.graphics.Color.parseColor(HexColor.HIGHLIGHTS_DARK.hexString)

        val medalGold
            get() = android.graphics.Color.parseColor(HexColor.MEDAL_GOLD.hexString)
        val medalNumberGold
            get() = android.graphics.Color.parseColor(HexColor.MEDAL_NUMBER_GOLD.hexString)
        val medalSilver
            get() = android.graphics.Color.parseColor(HexColor.MEDAL_SILVER.hexString)
        /**
         * This reuses MEDIUM_GREY rather than a medal entry, so changing mediumGrey also recolors
         * the numbers on silver medals.
         */
        val medalNumberSilver
            get() = android.graphics.Color.parseColor(HexColor.MEDIUM_GREY.hexString)
        val medalBronze
            get() = android.graphics.Color.parseColor(HexColor.MEDAL_BRONZE.hexString)
        val medalNumberBronze
            get() = android.graphics.Color.parseColor(HexColor.MEDAL_NUMBER_BRONZE.hexString)
        val rajasRiddleGold
            get() = android.graphics.Color.parseColor(HexColor.RAJAS_RIDDLE_GOLD.hexString)
        val rajasRiddleBrown
            get() = android.graphics.Color.parseColor(HexColor.RAJAS_RIDDLE_BROWN.hexString)

        /**
         * This is the only color here with no light or dark partner.
         */
        val exploreMembershipButtons
            get() = android.graphics.Color.parseColor(HexColor.EXPLORE_MEMBERSHIP_BUTTONS.hexString)

    }
}
