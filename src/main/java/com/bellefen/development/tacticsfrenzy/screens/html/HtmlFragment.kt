/*
 * Shows a bundled HTML page from the app's assets in a WebView. Each companion factory stores one
 * of four asset URLs under urlKey in a new fragment's arguments. onCreateView reads that URL back
 * and passes it to htmlView, which builds a clickable WebView with a black background and loads
 * the URL.
 */
package com.bellefen.development.tacticsfrenzy.screens.html

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.bellefen.development.magnustrainer.screens.BaseFragment

import org.jetbrains.anko.backgroundColorResource

open class HtmlFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        tracker.logEvent("HtmlFragment.onCreateView")

        val context = requireContext()
        // Both `!!` operators need the arguments to have been set by one of the factories. A
        // fragment created any other way throws a NullPointerException here.
        val url = arguments!!.getString(urlKey)!!
        return context.htmlView(url)
    }



    companion object {

        const val urlKey = "url"

        /**
         * This is private, so callers can only get pages through the four named factories.
         */
        private fun newInstance(url: String) = HtmlFragment().apply {
            arguments = Bundle().apply { putString(urlKey,  url) }
        }

        fun terms() = newInstance("file:///android_asset/html/terms_en.html")

        fun privacy() = newInstance("file:///android_asset/html/privacy_en.html")

        fun rules() = newInstance("file:///android_asset/html/rules_en.html")

        fun payment() = newInstance("file:///android_asset/html/payment_en.html")


    }
}

fun Context.htmlView(url: String) = WebView(this).apply {
    backgroundColorResource = android.R.color.black
    setClickable(true)
    loadUrl(url)
}
