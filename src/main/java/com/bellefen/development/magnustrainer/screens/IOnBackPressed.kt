package com.bellefen.development.magnustrainer.screens

/**
 * Allows a fragment that's underneath a fullscreen fragment to get the back button event

 */
public interface IOnBackPressed {

    /**
     * If you return true the back press will not be taken into account (so WITHOUT it lower fragments that use this
     * interface will be ignored), otherwise if you return false, this event will bubble downward.
     */
    fun onBackPressed(): Boolean

}
