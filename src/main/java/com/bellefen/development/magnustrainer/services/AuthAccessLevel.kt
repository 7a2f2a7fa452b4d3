/*
 * Lists two access levels, Basic and User, in that order.
 */
package com.bellefen.development.magnustrainer.services

enum class AuthAccessLevel {
    Basic,
    User
}
