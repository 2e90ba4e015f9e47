package dating.sexy.love.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dating.sexy.love.message.ActivtyUI.MainActivity
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs a test class under Robolectric and resets Glide, which outlives a test, after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    @After
    fun resetGlide() = Glide.tearDown()
}

/**
 * Does Android's part for the tests and the start example: starts the launcher activity and each
 * activity that a screen asks for, and runs the main thread's queued work.
 */
object Host {
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity that [from] asked for last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T = start(shadowOf(from).nextStartedActivity) as T

    /** The main screen, once the launcher has stored the settings. */
    fun main(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        launch()
        return start(Intent(app, MainActivity::class.java)) as MainActivity
    }

    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    fun dialog(activity: Activity, tag: String) =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Runs the main thread until [done] holds, for work that ends on other threads (Glide). */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(100) {
            idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The texts that a view tree shows. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
