// Stands in for Anko (org.jetbrains.anko): the view builders the app calls, on real platform views.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(::_LinearLayout, theme) { orientation = LinearLayout.VERTICAL; init() }

/**
 * Unlike Anko's Context.verticalLayout, this one takes no theme argument. As in Anko, the layout
 * is built on this context and added to no parent.
 */
inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    _LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; init() }

inline fun ViewManager.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, theme, init)
inline fun Context.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = _LinearLayout(this).apply(init)

/**
 * Anko gives this builder and the ones below an optional theme argument. In this stub they have
 * none and always pass theme 0 to ankoView.
 */
inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = ankoView(::_RelativeLayout, 0, init)
inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = _RelativeLayout(this).apply(init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView(::_FrameLayout, 0, init)
inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView = ankoView(::_ScrollView, 0, init)
inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit): HorizontalScrollView = ankoView(::_HorizontalScrollView, 0, init)
inline fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit): RadioGroup = ankoView(::_RadioGroup, 0, init)
inline fun ViewManager.gridLayout(init: _GridLayout.() -> Unit): GridLayout = ankoView(::_GridLayout, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) { init(); setText(text) }

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) { init(); setText(text) }

inline fun ViewManager.themedTextView(theme: Int, init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, theme, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView(::ImageView, 0) { init(); setImageResource(imageResource) }

inline fun ViewManager.imageButton(init: ImageButton.() -> Unit): ImageButton = ankoView(::ImageButton, 0, init)
inline fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, 0, init)
inline fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, 0, init)
inline fun ViewManager.checkBox(init: CheckBox.() -> Unit): CheckBox = ankoView(::CheckBox, 0, init)
inline fun ViewManager.view(init: View.() -> Unit): View = ankoView(::View, 0, init)
inline fun ViewManager.space(init: Space.() -> Unit = {}): Space = ankoView(::Space, 0, init)
inline fun ViewManager.listView(init: ListView.() -> Unit): ListView = ankoView(::ListView, 0, init)
inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit): ProgressBar = ankoView(::ProgressBar, 0, init)
inline fun ViewManager.webView(init: WebView.() -> Unit): WebView = ankoView(::WebView, 0, init)
inline fun ViewManager.numberPicker(theme: Int = 0, init: NumberPicker.() -> Unit): NumberPicker = ankoView(::NumberPicker, theme, init)
