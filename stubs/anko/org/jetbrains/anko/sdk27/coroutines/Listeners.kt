// Stands in for Anko (org.jetbrains.anko.sdk27.coroutines): click and text listeners whose handlers are launched as coroutines.
package org.jetbrains.anko.sdk27.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Each click launches [handler] in [context] (the main dispatcher), so it runs after the click returns. */
fun View.onClick(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

fun TextView.textChangedListener(context: CoroutineContext = Dispatchers.Main, init: TextChangedListener.() -> Unit) {
    addTextChangedListener(TextChangedListener(context).apply(init))
}

class TextChangedListener(private val context: CoroutineContext) : TextWatcher {
    private var afterTextChanged: (suspend CoroutineScope.(Editable?) -> Unit)? = null

    /** Sets the handler launched after each change of the text. */
    fun afterTextChanged(listener: suspend CoroutineScope.(Editable?) -> Unit) {
        afterTextChanged = listener
    }

    override fun afterTextChanged(s: Editable?) {
        val handler = afterTextChanged ?: return
        GlobalScope.launch(context) { handler(s) }
    }

    /**
     * Before and on changes are dropped: Anko's listener lets handlers be set for them too, but
     * this one only launches a handler after the change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
