/*
 * Starts the app fresh in each test. It checks the launcher's stored settings and counters, that
 * the welcome picture loads, and where a tap on the picture leads with the extra-apps offer on and
 * off.
 */
package dating.sexy.love.message

import android.view.View
import android.widget.ImageView
import dating.sexy.love.message.ActivtyUI.BigImageActivity
import dating.sexy.love.message.ActivtyUI.FirstScreenActivity
import dating.sexy.love.message.ActivtyUI.MainActivity
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 1 to 3: the launcher, the welcome picture and the extra-apps dialog. */
class LaunchTest : AppTestCase() {

    @Test
    fun launcherSavesTheSettingsSetsTheCountersAndOpensTheWelcomePicture() {
        val first = Host.launch()
        assertTrue(first is FirstScreenActivity)
        assertTrue(first.isFinishing)
        assertEquals("file:///android_asset/welcome.png", SharedPrefreance.getAppDataFromPref(first)!!.page1BackGroundImage)
        // The first-run day is stored on launch, so it is positive on any real clock.
        assertTrue(SharedPrefreance.getRateFirstTime(first) > 0)
        assertEquals(3, Utils.rateCount)
        assertEquals(3, Utils.rateCountForAd)
        val welcome = Host.follow<BigImageActivity>(first)
        // Glide loads the picture off the main thread, so the drawable is polled for rather than
        // checked once.
        assertTrue(Host.waitFor { welcome.findViewById<ImageView>(R.id.imFullScreen).drawable != null })
    }

    @Test
    fun aTapOnTheWelcomePictureOpensTheMainScreenWhenNoAppsAreOffered() {
        val first = Host.launch()
        val settings = SharedPrefreance.getAppDataFromPref(first)!!
        settings.extraApps!!.show = false
        // Stored back before the welcome screen is created, so that screen reads the changed
        // switch.
        SharedPrefreance.putAppDataInTOPref(first, settings)
        val welcome = Host.follow<BigImageActivity>(first)
        welcome.findViewById<View>(R.id.imFullScreen).performClick()
        assertNull(Host.dialog(welcome, "ExtraAppsCustomDialog"))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun theExtraAppsDialogOpensTheMainScreenOnTheTabOfEachButton() {
        // Each pair is a button and the action MainActivity should receive; the negative button
        // sends no action.
        for ((button, action) in listOf(R.id.btNag to null, R.id.btPos to MainActivity.ACTION_MORE_APP)) {
            val welcome = Host.follow<BigImageActivity>(Host.launch())
            welcome.findViewById<View>(R.id.imFullScreen).performClick()
            Host.idle()
            val dialog = Host.dialog(welcome, "ExtraAppsCustomDialog")
            assertNotNull(dialog)
            // The welcome screen stays open while the dialog is up and finishes only after a
            // button is pressed.
            assertFalse(welcome.isFinishing)
            assertEquals(listOf("Free for you", "Try our other free apps.", "Later", "Get now"), Host.texts(dialog!!.view!!))
            dialog.view!!.findViewById<View>(button).performClick()
            assertTrue(welcome.isFinishing)
            val main = Host.follow<MainActivity>(welcome)
            assertEquals(action, main.intent.action)
            // Tab index 2 is More apps, which matches ACTION_MORE_APP; no action leaves the first
            // tab selected.
            assertEquals(if (action == null) 0 else 2, main.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).currentItem)
        }
    }
}
