/*
 * Checks three Utils helpers under a plain Application. isEmail must match the whole text, a file
 * in filesDir is read in place of the asset with the same name, and writing empty text leaves an
 * existing JSON file as it was.
 */
package com.bellefen.development.magnustrainer

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsTest {
    /**
     * It is a getter rather than a stored value, so each access reads the current test's
     * application.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun emailCheckNeedsTheWholeTextToBeAnAddress() {
        assertTrue(Utils.isEmail("player@example.com"))
        assertFalse(Utils.isEmail("player@example.com and more"))
        assertFalse(Utils.isEmail("player.example.com"))
    }

    @Test
    fun aFileInInternalStorageWinsOverTheAsset() {
        File(ctx.filesDir, "course.json").writeText("{\"stored\":true}")
        assertEquals("{\"stored\":true}", Utils.getStringFromFileOrAsset(ctx, "course.json"))
    }

    @Test
    fun emptyInputKeepsTheStoredFile() {
        Utils.writeJsonFile(ctx, "x.json", "[1]")
        Utils.writeJsonFile(ctx, "x.json", "")
        assertEquals("[1]", Utils.getJsonFile(ctx, "x.json", failSafe = false)?.readText())
    }
}
