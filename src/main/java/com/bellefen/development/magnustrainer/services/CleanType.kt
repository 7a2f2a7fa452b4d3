/*
 * type holds the lowercase text sent for each cleanup kind.
 */
package com.bellefen.development.magnustrainer.services

/**
 * What cleanTestUserData removes for a test user.
 */
enum class CleanType(val type: String) {
    User("user"),
    Game("game"),
    Games("games")
}
