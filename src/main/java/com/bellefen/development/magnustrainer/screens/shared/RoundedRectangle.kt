/*
 * Draws a white rounded bar, either as an outline or filled, inside the canvas clip bounds. The
 * corner radius is half the canvas height. The Anko builder adds it to a layout through the
 * one-argument constructor, so it starts in stroke mode unless init changes isStroke.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import org.jetbrains.anko.dip
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

open class RoundedRectangle : View {

  var isStroke = true
  /**
   * One dp converted to pixels when the view is created; it sets the paint width and shrinks the
   * rectangle on every side.
   */
  val strokeWidth = context.dip(1).toFloat()

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
  constructor(context: Context, stroke: Boolean = true) : super(context) {
    this.isStroke = stroke
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val paint = Paint()
    if (isStroke)
      paint.style = Paint.Style.STROKE
    else
      paint.style = Paint.Style.FILL_AND_STROKE
    paint.color = Color.WHITE
    paint.strokeWidth = strokeWidth

    val rect = RectF(canvas.clipBounds)

    rect.apply {
      top += strokeWidth
      left += strokeWidth
      bottom -= strokeWidth
      right -= strokeWidth
    }

    canvas.drawColor(Color.TRANSPARENT)
    // For a canvas 40 px tall, the radius is 20.
    canvas.drawRoundRect(RectF(rect), canvas.height / 2f, canvas.height / 2f, paint)
  }
}

inline fun ViewManager.RoundedRectangle(theme: Int = 0, init: RoundedRectangle.() -> Unit) =
ankoView({ RoundedRectangle(it) }, theme, init)
