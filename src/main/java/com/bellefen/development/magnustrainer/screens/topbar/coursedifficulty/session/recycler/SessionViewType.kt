/*
 * Enumerates session row kinds with integer ids; getType returns the kind whose id matches, or
 * null when none does.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

enum class SessionViewType(var id: Int) {
    
    ITEM_THEORY(1),
    ITEM_THEORY_MIDDLE(2),
    ITEM_GAME_THEORY(3),
    ITEM_GAME(4),
    ITEM_COMPLETION(5);

    companion object {
        fun getType(id: Int): SessionViewType? = SessionViewType.values().firstOrNull { it.id == id }
    }
}
