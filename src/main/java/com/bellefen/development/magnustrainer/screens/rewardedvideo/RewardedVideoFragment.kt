/*
 * Base for fragments that reward the user after a video: subclasses implement onRewarded and can
 * bind their UI to videoIsLoading, which starts false.
 */
package com.bellefen.development.magnustrainer.screens.rewardedvideo

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.BaseFragment

/**
 * A screen that can offer a rewarded video. The app bundles no video ad provider, so no video ever
 * loads: videoIsLoading stays false, showAd shows nothing and onRewarded is never called.
 */
abstract class RewardedVideoFragment : BaseFragment() {
    protected val videoIsLoading = Binder(false)

    abstract fun onRewarded()

    fun showAd() {}
}
