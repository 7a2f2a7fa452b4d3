/*
 * Lets page JavaScript pass a JSON string, through the @JavascriptInterface method sendJson,
 * straight to the fragment's receiveJson.
 */
package com.bellefen.development.tacticsfrenzy.jsonclasses

import android.webkit.JavascriptInterface
import com.bellefen.development.tacticsfrenzy.screens.main.TacticsFrenzyFragment

class OnJson(private val activity: TacticsFrenzyFragment){
    @JavascriptInterface
    fun sendJson(json: String){
        activity.receiveJson(json)
    }
}
