/*
 * Contract a difficulty tab uses to reach its host: the MainActivity, a locked-session notice, and
 * starting a session from a title, center point, circle flag and size.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.Point
import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface ICourseDifficultyTabContext{
    fun activity() : MainActivity;
    fun showSessionLocked();
    fun startSession(
            title        : String,
            centerPt     : Point,
            secondCircle : Boolean,
            width        : Int,
            height       : Int
    );
}
