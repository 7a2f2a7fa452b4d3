/*
 * Draws a downward-pointing triangle whose top edge spans the view and whose bottom tip, at the
 * horizontal center, is rounded, filled with the black_30_percent color resource.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewManager
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.custom.ankoView
import kotlin.math.sqrt

class TriangleShapeView : View {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val width = width.toFloat()
		val height = height.toFloat()
		// Tip rounding scales with width: a 200 px wide view gets radius 15.
		val radius = width * 0.075f

		val arcRadius = sqrt(2.toDouble()).toFloat() * radius
		val corner = FloatPoint(radius, radius)
		val centerX = width / 2
		val bottomY = height - radius
		val ONE_EIGHTY = FloatPoint(centerX + radius, bottomY)

		val path = Path()

		path.moveTo(0f, 0f)
		path.lineTo(width, 0f)
		// Ends just right of center at the tip height; the arc then carries the outline to the
		// matching point left of center.
		path.lineTo(ONE_EIGHTY.x, ONE_EIGHTY.y)

		val corner3 = ONE_EIGHTY.minus(corner)

		// Rounded bottom tip of the triangle
		val arcRect = RectF(corner3.x - arcRadius, corner3.y - arcRadius, corner3.x + arcRadius, corner3.y + arcRadius)
		// Angles run clockwise from the +x axis with y down, so 45 to 135 degrees traces the
		// circle's lower side from right to left.
		path.arcTo(arcRect, 45f, 90f)

		path.lineTo(centerX - radius, bottomY)
		path.lineTo(0f, 0f)

		path.close()

		val paint = Paint()
		paint.isAntiAlias = true

		paint.color = ContextCompat.getColor(context, R.color.black_30_percent)
		canvas.drawPath(path, paint)
	}
}

inline fun ViewManager.triangleShapeView(theme: Int = 0, init: TriangleShapeView.() -> Unit) = ankoView({ TriangleShapeView(it) }, theme, init)
