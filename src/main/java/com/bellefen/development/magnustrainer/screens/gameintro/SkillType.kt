/*
 * Lists two skill types, each carrying a fixed string in str.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

enum class SkillType(val str: String) {
    CHESS_SKILL("ChessSkill"),
    COGNITIVE_BENEFITS("CognitiveBenefits")
}
