package com.callator

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.callator.stubserver.StubServer
import com.callator.ui.feature.splash.SplashActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app the way Robolectric hosts it. It starts the
 * replacement server, launches SplashActivity from its launcher intent, completes the splash clip
 * (the host's part), follows the screens the app starts, and writes a screenshot and the visible
 * texts of each to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("callator.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        // Robolectric creates no content provider; the ones the manifest declares are the host's to start.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.disrupt.callator.androidx-startup")
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "com.disrupt.callator.FacebookInitProvider")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        settle()
        record(1, activity)
        // The host plays the clip; here it ends at once.
        shadowOf(activity.findViewById<VideoView>(com.disrupt.callator.R.id.videoView))
            .onCompletionListener?.onCompletion(android.media.MediaPlayer())
        settle()
        for (n in 2..5) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            settle()
            record(n, activity)
        }
    }

    /** Lets the app's server calls come back and their results reach the main thread. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun record(n: Int, activity: Activity) {
        val name = "%02d-%s".format(n, activity.javaClass.simpleName)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File(out, "$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("[start] $name: ${texts.take(6)}")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
