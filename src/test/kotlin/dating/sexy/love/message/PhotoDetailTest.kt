/*
 * Launches the photo detail screen over three stored photo entries at a chosen position and
 * presses its buttons. The helper grants storage unless told not to and stores the photos before
 * launch, so every test sees rose, sky and leaf in that order. Saving is judged by one
 * shared-storage folder: a picture there, or nothing, is the evidence.
 */
package dating.sexy.love.message

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import dating.sexy.love.message.ActivtyUI.QuouteImageDetailActivity
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.Tools.SharedPrefreance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 8: the photo detail screen pages through the photos, saves and shares them. */
class PhotoDetailTest : AppTestCase() {
    private val app = RuntimeEnvironment.getApplication()
    private val saved = File(Host.sharedStorage, "Pictures/dating.sexy.love.message")

    /**
     * Position is zero-based into rose, sky and leaf, and storage is granted before the screen
     * starts.
     */
    private fun show(position: Int, storageGranted: Boolean = true): QuouteImageDetailActivity {
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        Host.settings()
        val photos = listOf("rose", "sky", "leaf").map { Verses("", "file:///android_asset/photos/$it.png", 1) }
        SharedPrefreance.putQuotsInTOPref(app, ArrayList(photos))
        return Host.start(Intent(app, QuouteImageDetailActivity::class.java).putExtra(QuouteImageDetailActivity.EXTRA_POSTION, position))
                as QuouteImageDetailActivity
    }

    /**
     * Clicks in the given order, so repeating an id presses that button again.
     */
    private fun press(screen: QuouteImageDetailActivity, vararg ids: Int) = ids.forEach { screen.findViewById<View>(it).performClick() }

    @Test
    fun nextAndPreviousMoveTheCounterAndStopAtTheEnds() {
        val screen = show(1)
        val count = screen.findViewById<TextView>(R.id.tvCount)
        // Position 1 shows as 2/3, so the counter is one-based.
        assertEquals("2/3", count.text.toString())
        press(screen, R.id.btNext)
        assertEquals("3/3", count.text.toString())
        press(screen, R.id.btNext)
        // Next on the last photo leaves 3/3, so the counter does not wrap.
        assertEquals("3/3", count.text.toString())
        press(screen, R.id.btPrev, R.id.btPrev, R.id.btPrev)
        // From 3/3, two Prev presses reach 1/3 and the third is ignored.
        assertEquals("1/3", count.text.toString())
    }

    @Test
    fun downloadSavesTheShownPicture() {
        val screen = show(2)
        press(screen, R.id.btDownload)
        // Saving is awaited by polling for the confirmation text rather than asserted at once.
        assertTrue(Host.waitFor { Host.texts(screen.window.decorView).contains("Image downloaded") })
        val picture = saved.listFiles()!!.single()
        assertTrue(picture.name.endsWith(".png"))
        // Position 2 is leaf, so the file must match that asset's byte length.
        assertEquals(app.assets.open("photos/leaf.png").use { it.readBytes().size }, picture.length().toInt())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun whatsAppAndMessengerShareOnlyWhenInstalled() {
        val screen = show(0)
        press(screen, R.id.btAppWhat)
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast())
        press(screen, R.id.btMessager)
        assertEquals("facebook have not been installed.", ShadowToast.getTextOfLatestToast())
        Host.idle()
        // isNullOrEmpty also accepts the null that listFiles gives for an absent folder.
        assertTrue(saved.listFiles().isNullOrEmpty())

        // Once a package named com.whatsapp is known, the same button starts a send.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        press(screen, R.id.btAppWhat)
        assertTrue(Host.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val send = shadowOf(app).nextStartedActivity
        assertEquals("com.whatsapp", send.`package`)
        // The picture goes out as a URI under the app's provider authority, not as a file path.
        assertEquals("dating.sexy.love.message.provider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun refusedStorageSavesAndSharesNothing() {
        val screen = show(0, storageGranted = false)
        press(screen, R.id.btShare)
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Host.idle()
        assertTrue(saved.listFiles().isNullOrEmpty())
        // A null here also passes; only a started chooser fails the test.
        assertTrue(shadowOf(app).nextStartedActivity?.action != Intent.ACTION_CHOOSER)
    }
}
