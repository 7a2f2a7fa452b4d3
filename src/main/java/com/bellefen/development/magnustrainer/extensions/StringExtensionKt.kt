/*
 * Turns a template with %N$s placeholders into styled text, colouring the literal pieces with one
 * colour and each inserted argument with its own colour.
 */
package com.bellefen.development.magnustrainer.extensions

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

fun String.formatWithColors(
    color: Int,
    argsColors: Array<Int>,
    args: Array<String>,
    isBodyCaps: Boolean = false
) : SpannableStringBuilder {
    var lastEnd = 0
    var index = 0

    val spannableStringBuilder = SpannableStringBuilder()
    // Placeholders are filled in the order they appear, not by their number. For "Hi %1$s, you
    // have %2$s" with args ["Ann", "3"], "Hi " and ", you have " get color, "Ann" gets
    // argsColors[0] and "3" gets argsColors[1]. Both arrays need an entry for every placeholder,
    // or indexing throws.
    for (matchResult in Regex("%\\d+\\\$s").findAll(this)) {
        val subString = args[index]
        val argColor = argsColors[index]
        val matchRange = matchResult.range

        // isBodyCaps uppercases only the template text, never the arguments.
        val mainString = if (isBodyCaps) {
            substring(lastEnd, matchRange.first).toUpperCase()
        } else {
            substring(lastEnd, matchRange.first)
        }

        val spannableAttrString = SpannableString(mainString)
        spannableAttrString.setSpan(ForegroundColorSpan(color), 0, spannableAttrString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spannableAttrString)

        val spannableArgAttrString = SpannableString(subString)
        spannableArgAttrString.setSpan(ForegroundColorSpan(argColor), 0, spannableArgAttrString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spannableArgAttrString)

        ++index
        // Continue right after the placeholder; range.last is inclusive
        lastEnd = matchRange.last + 1
    }

    // Text after the last placeholder, or the whole string when there is none, still gets the base
    // colour.
    val tailString = if (isBodyCaps) {
        substring(lastEnd).toUpperCase()
    } else {
        substring(lastEnd)
    }

    val spannableTailAttrString = SpannableString(tailString)
    spannableTailAttrString.setSpan(ForegroundColorSpan(color), 0, spannableTailAttrString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStringBuilder.append(spannableTailAttrString)

    return spannableStringBuilder
}
