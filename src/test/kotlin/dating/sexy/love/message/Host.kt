/*
 * Drives activities under Robolectric the way the system would. start builds and resumes an
 * activity from an intent, follow replays the intent a screen last started, and idle runs the work
 * the main looper has due. settings, main, list, select and tap chain these into the usual test
 * steps, while texts and find walk view trees for assertions. AppTestCase resets per-test state
 * around every test.
 */
package dating.sexy.love.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import dating.sexy.love.message.ActivtyUI.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

/**
 * Runs a test class under Robolectric. What outlives a test is set anew: Glide, and the shared
 * storage folder, which stays in one place since FileProvider keeps its paths.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    @Before
    fun emptySharedStorage() {
        // deleteRecursively also removes the folder itself; the save helper recreates it with
        // mkdirs.
        Host.sharedStorage.deleteRecursively()
        // Points external storage at that folder, so pictures saved during a test land in it.
        ShadowEnvironment.setExternalStorageDirectory(Host.sharedStorage.toPath())
    }

    @After
    fun resetGlide() = Glide.tearDown()
}

/**
 * Does Android's part for the tests and the start example: starts the launcher activity and each
 * activity that a screen asks for, and runs the main thread's queued work.
 */
object Host {
    /**
     * Created once per test JVM, so every test uses this same path.
     */
    val sharedStorage: File = Files.createTempDirectory("shared-storage").toFile()

    /**
     * Advances the looper clock by 50 ms and runs every task due by then, including delayed posts
     * within that window.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Uses the manifest's launcher intent, so the first screen is whatever the app declares;
        // the !! fails when there is none.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity that [from] asked for last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T = start(shadowOf(from).nextStartedActivity) as T

    /** Lets the launcher store the settings, and forgets the screen that it opened. */
    fun settings() {
        launch()
        // Clears the welcome screen that the launcher queued, so a later follow does not pick it
        // up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    /** The main screen, once the launcher has stored the settings. */
    fun main(): MainActivity {
        settings()
        return start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
    }

    /** The list that the main screen's [page] shows. */
    fun list(main: MainActivity, page: Class<out Fragment>): RecyclerView =
        main.supportFragmentManager.fragments.first { page.isInstance(it) }.view!!.findViewById(R.id.recylerview)

    fun select(main: MainActivity, tab: Int) {
        // getTabAt returns null past the last tab, so a wrong index fails at the !!. idle then
        // lets the page switch and its listeners run.
        main.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(tab)!!.select()
        idle()
    }

    /**
     * The item must already be bound; an off-screen position has no view holder and fails at the
     * !!.
     */
    fun tap(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    fun start(intent: Intent): Activity {
        // The intent must name its component class; an implicit intent fails at the !!.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    fun dialog(activity: Activity, tag: String) =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Runs the main thread until [done] holds, for work that ends on other threads (Glide). */
    fun waitFor(done: () -> Boolean): Boolean {
        // Runs at most 100 rounds of idle plus a 50 ms sleep, so about five seconds of real time
        // pass before it gives up.
        repeat(100) {
            idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The view of a view tree that shows [text]. */
    fun find(view: View, text: String): View? = when {
        // Searches depth first in child order, so the first matching view wins; Buttons match too,
        // since they are TextViews.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts that a view tree shows. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
