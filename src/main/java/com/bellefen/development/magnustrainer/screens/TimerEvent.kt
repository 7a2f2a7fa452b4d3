/*
 * Keys for the ITimerEvent methods; it declares only NavMainTab.
 */
package com.bellefen.development.magnustrainer.screens

enum class TimerEvent {
    NavMainTab,
}
