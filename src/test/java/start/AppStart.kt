/*
 * Starts StartActivity, or the activity named by the start.activity property, and records each
 * screen it reaches. On the default path it idles until the start screen asks for a permission,
 * records that screen, grants the permission, then builds the activity the start screen launched
 * from its intent and records it too. show numbers its output files with a running counter. texts
 * walks the visible view tree depth first.
 */
package start

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ai.chat.bot.aichat.start.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File

/**
 * The start command (README): runs the app under Robolectric as its manifest declares it, against
 * the stand-in servers, and writes what each screen shows (visible texts and a PNG) to target/start.
 * With -Dstart.activity=<class name> it starts that activity instead of the start screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /**
     * The output directory is emptied and recreated when the instance is built, so every run
     * replaces the previous output.
     */
    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var screens = 0

    @Test
    fun start() {
        // use closes the server when the block ends, including the early return.
        StandInServer().use {
            val name = System.getProperty("start.activity")
            if (!name.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                show(Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get())
                return
            }
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            var request = shadowOf(start).lastRequestedPermission
            // There is no limit on this loop; it idles until the start screen requests a
            // permission.
            while (request == null) {
                idle()
                request = shadowOf(start).lastRequestedPermission
            }
            show(start)
            // the person allows notifications
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            val next = shadowOf(start).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            idle()
            show(screen)
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post work before the next idle.
        Thread.sleep(20)
    }

    /** Writes the screen's visible texts and its picture. */
    private fun show(activity: Activity) {
        idle()
        val root = activity.window.decorView
        // For example, the first screen is written as 01-StartActivity.txt and
        // 01-StartActivity.png.
        val base = File(out, "%02d-%s".format(++screens, activity.javaClass.simpleName))
        File("$base.txt").writeText(texts(root).joinToString("\n", postfix = "\n"))
        // The bitmap takes the size of the laid-out decor view, which draws with native graphics
        // under GraphicsMode NATIVE.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.name}: $base.txt, $base.png")
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not visible contributes nothing, and neither do its children.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // A text view contributes its text if that is not blank, otherwise its hint in brackets,
        // otherwise nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
