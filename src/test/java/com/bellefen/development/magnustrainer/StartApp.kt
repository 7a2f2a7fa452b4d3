/*
 * Launches the manifest's launcher activity under Robolectric with frames paused, then steps the
 * main looper one second at a time for ten seconds and follows each activity the current one
 * starts. show builds an activity and draws it for the first time, and report prints its fragment
 * tree. draw renders the decor view into a bitmap, and save writes a bitmap as a PNG. The only
 * state carried between steps is the activity now shown.
 */
package com.bellefen.development.magnustrainer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import android.os.SystemClock
import android.view.View
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as the host would: the manifest's launcher activity, the main looper let run,
 * nothing pressed, with the replacement server (stubs/server) running. Prints what shows and saves
 * the splash to target/splash.png and the last screen to target/screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        server.TrainerServer.startForApp()
        // Frames come as the clock moves on, as on a display: left unpaused, each frame moves the
        // clock itself, and an endless animation (the open course circle's pulse) never lets
        // idle() return.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if no launcher activity is declared for this package. Its class name
        // later tells the splash apart from the screens that follow it.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        // setClassName fixes the component, so show can load the activity class by name from the
        // intent.
        var shown = show(launch.setClassName(app, info.name))
        repeat(10) {
            // Each pass moves the looper clock by one second, so the ten passes cover ten seconds.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            val screen = draw(shown)
            // nextStartedActivity removes the intent it returns, so each started activity is
            // followed only once. The splash image saved is the frame drawn in this pass, just
            // before the hand-over.
            shadowOf(app).nextStartedActivity?.let { next ->
                if (shown.javaClass.name == info.name) save(screen, "target/splash.png")
                shown = show(next)
            }
        }
        // A last idle runs whatever is already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle()
        println("After 10 s:")
        report(shown)
        save(draw(shown), "target/screen.png")
    }

    private fun show(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // Drawn once as the window first shows, which starts the view animations (the splash fade).
        return Robolectric.buildActivity(cls, intent).setup().get().also { report(it); draw(it) }
    }

    private fun report(activity: Activity) {
        println("Activity: " + activity.javaClass.name)
        // Recursion goes into child fragment managers only for added fragments, and each level
        // indents by two more spaces.
        fun list(fragments: List<Fragment>, indent: String): Unit = fragments.forEach {
            println(indent + "Fragment: " + it.javaClass.name + if (it.isVisible) "" else " (not shown)")
            if (it.isAdded) list(it.childFragmentManager.fragments, "$indent  ")
        }
        (activity as? FragmentActivity)?.let { list(it.supportFragmentManager.fragments, "  ") }
    }

    private fun draw(activity: Activity): Bitmap {
        val root = activity.window.decorView
        // A window's own draw, which has no surface here, stamps each frame with its time; view
        // animations (the splash fade) read it.
        View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)?.let {
            // If the decor view has no attach info, the let block is skipped and no time stamp is
            // written before the draw.
            it.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(it, SystemClock.uptimeMillis())
        }
        // Width and height are at least 1 because createBitmap throws on a zero size, which a view
        // not yet laid out would have.
        return Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            .also { root.draw(Canvas(it)) }
    }

    private fun save(screen: Bitmap, path: String) {
        // use closes the file stream even if compress throws. The quality value of 100 has no
        // effect on lossless PNG.
        File(path).outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $path")
    }
}
