/*
 * Masks a bitmap to a centred circle on a new ARGB_8888 bitmap of the same size. It first draws an
 * opaque circle, then draws the source with SRC_IN, so only pixels inside the circle remain.
 */
package com.bellefen.development.magnustrainer.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

fun <T: Bitmap> T.cropToCircle() : Bitmap {
    val output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    val rect = Rect(0, 0, this.width, this.height)

    paint.isAntiAlias = true
    canvas.drawARGB(0x00000000, 0x00000000, 0x00000000, 0x00000000)
    paint.color = 0xff424242.toInt()
    // The radius is half the width, so a source taller than it is wide is cut by the width.
    canvas.drawCircle(this.width / 2f, this.height / 2f, this.width / 2f, paint);
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    canvas.drawBitmap(this, rect, rect, paint);

    return output
}
