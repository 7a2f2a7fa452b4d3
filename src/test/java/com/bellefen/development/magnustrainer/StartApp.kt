package com.bellefen.development.magnustrainer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as the host would: the manifest's launcher activity, the main looper let run,
 * nothing pressed, with the replacement server (stubs/server) running. Prints what shows and saves the screen to target/screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        server.TrainerServer.startForApp()
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(info.name) as Class<Activity>
        var shown: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            shadowOf(app).nextStartedActivity?.let { next ->
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                shown = Robolectric.buildActivity(cls, next).setup().get()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("Activity: " + shown.javaClass.name)
        (shown as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { println("Fragment: " + it.javaClass.name) }
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png")
    }
}
