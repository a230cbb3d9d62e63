package id.hucar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** MainActivity under Robolectric: its texts from Compose's semantics, clicks, and PNGs of it. */
class Screen {
    lateinit var activity: MainActivity
    private val controller: ActivityController<MainActivity>

    init {
        // Progress indicators animate forever; paused, frames come only as the clock advances.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        open += this
        idle()
    }

    /** Ends the activity, as leaving the app does. */
    fun close() {
        controller.pause().stop().destroy()
        open -= this
    }

    companion object {
        private val open = mutableListOf<Screen>()

        /**
         * Ends every activity still open and runs what Compose's UI dispatcher still has queued: a
         * dispatch left pending when a test ends stalls that process-wide dispatcher for the next test.
         */
        fun closeAll() {
            open.toList().forEach { it.close() }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Runs the main looper for [ms], announcing snapshot writes first as Compose's test rule does,
     * and draws a frame, as the screen would: some changes reach the layout only when drawn.
     */
    fun idle(ms: Long = 300) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        if (::activity.isInitialized && activity.window.decorView.width > 0) {
            val view = activity.window.decorView
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
    }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun nodes(): List<SemanticsNode> {
        fun SemanticsNode.flatten(): List<SemanticsNode> = listOf(this) + children.flatMap { it.flatten() }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val roots = (activity.window.decorView.all() + (dialog?.window?.decorView?.all() ?: emptyList()))
            .filterIsInstance<ViewRootForTest>()
        return roots.flatMap { root ->
            root.measureAndLayoutForTest()
            root.semanticsOwner.rootSemanticsNode.flatten()
        }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Waits (running the main looper) until a text containing [part] shows. */
    fun waitFor(part: String, timeoutMs: Long = 10_000): Screen {
        val end = System.currentTimeMillis() + timeoutMs
        while (texts().none { it.contains(part) }) {
            if (System.currentTimeMillis() > end) fail("\"$part\" not shown; shown: ${texts()}; state ${TestBench.app.getObdConnector().connectionStateFlow.value}; scan ${TestBench.app.getObdConnector().scanResultsFlow.value}")
            Thread.sleep(20)
            idle(50)
        }
        return this
    }

    /** Clicks the innermost clickable node that holds, or contains a node holding, the text [text]. */
    fun click(text: String): Screen {
        fun SemanticsNode.has() = texts().any { it == text } || children.any { c -> c.texts().any { it == text } }
        val node = nodes().lastOrNull { it.config.contains(SemanticsActions.OnClick) && it.has() }
            ?: fail("no clickable \"$text\" in ${texts()}") as Nothing
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        return this
    }

    /** Types [text] into the text field labelled [label]. */
    fun type(label: String, text: String): Screen {
        val field = nodes().last { it.config.contains(SemanticsActions.SetText) && (it.texts() + it.children.flatMap { c -> c.texts() }).contains(label) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
        return this
    }

    /** Whether the node showing [text] is marked selected. */
    fun selected(text: String): Boolean = nodes().any { n ->
        n.config.getOrNull(SemanticsProperties.Selected) == true && (n.texts() + n.children.flatMap { it.texts() }).contains(text)
    }

    fun png(name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLACK)
        view.draw(Canvas(bitmap))
        return File("target/screenshots/$name.png").also { f ->
            f.parentFile.mkdirs()
            f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
