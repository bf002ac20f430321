/*
 * Walks the app once, in order: the splash is recorded before its clip ends, then each screen the
 * previous one started is launched and recorded, up to the fifth. Each recording is a PNG and a
 * text file named by step number and activity class. The server comes from AppHost's class-level
 * hooks.
 */
package com.callator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app from its launcher against the replacement server,
 * follows the screens it starts, and writes a screenshot and the visible texts of each to
 * target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        var activity = AppHost.launch()
        record(1, activity)
        AppHost.finishClip(activity)
        // At most four screens follow the splash, and the loop stops early when a screen starts no
        // other.
        for (n in 2..5) {
            activity = AppHost.follow(activity) ?: break
            record(n, activity)
        }
    }

    private fun record(n: Int, activity: Activity) {
        // The step number is zero-padded and followed by the class name, for example
        // 03-HomeActivity, so the files sort in visiting order.
        val name = "%02d-%s".format(n, activity.javaClass.simpleName)
        val root = activity.window.decorView
        // The decor view is measured and laid out at exactly 480 by 800 px, so every screenshot
        // has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File(out, "$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        // Only the first six texts go to the console; the file holds them all.
        println("[start] $name: ${texts.take(6)}")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // A hidden view is skipped together with all its children, so only texts a user could see
        // are written, in depth-first child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
