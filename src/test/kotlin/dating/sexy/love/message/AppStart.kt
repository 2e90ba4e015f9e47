/*
 * Makes one printing walk through the start-up path rather than asserting anything: launch,
 * welcome screen, the optional offer dialog, then the main screen's tabs and category titles. It
 * does not extend AppTestCase, so shared storage and Glide are not reset around it.
 */
package dating.sexy.love.message

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import dating.sexy.love.message.ActivtyUI.MainActivity
import dating.sexy.love.message.UserInterface.FragmentUI.QutoesCategoriesFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric, its host here: launches the launcher activity, lets the app
 * move on, taps as a new user would, and prints each screen and what the main screen lists.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val first = Host.launch()
        println("Screen: ${first.javaClass.simpleName}")
        val welcome = Host.follow<android.app.Activity>(first)
        println("Screen: ${welcome.javaClass.simpleName} (a new user taps the picture)")
        welcome.findViewById<View>(R.id.imFullScreen).performClick()
        Host.idle()
        // The dialog exists only when the stored settings offer extra apps; without it, the tap
        // itself has already asked for the main screen.
        val offer = Host.dialog(welcome, "ExtraAppsCustomDialog")
        if (offer != null) {
            println("Dialog: " + Host.texts(offer.view!!).joinToString(" | ") + " (the user taps Later)")
            offer.view!!.findViewById<View>(R.id.btNag).performClick()
        }
        val main = Host.follow<MainActivity>(welcome)
        println("Screen: ${main.javaClass.simpleName}")
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(", ") { tabs.getTabAt(it)!!.text.toString() })
        // Takes the first categories fragment the manager holds, which exists once the main screen
        // is set up.
        val categories = main.supportFragmentManager.fragments.filterIsInstance<QutoesCategoriesFragment>()[0]
            .view!!.findViewById<RecyclerView>(R.id.recylerview)
        println("Categories: " + Host.texts(categories).joinToString(", "))
    }
}
