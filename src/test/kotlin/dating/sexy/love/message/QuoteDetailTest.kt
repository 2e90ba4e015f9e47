/*
 * Launches the quote detail screen on one stored quote and clicks its share, direct-send and heart
 * buttons. It reads what each click started from Robolectric's record of started activities. Text
 * quotes are shared as plain text, while a quote with an asset photo is shared as a saved picture
 * plus its title. A photo that fails to load must produce an error instead of a send. The heart
 * adds the quote, and a second tap asks before removing it.
 */
package dating.sexy.love.message

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import dating.sexy.love.message.ActivtyUI.QuoteTextDetailActivity
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.Tools.SharedPrefreance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 7: the quote detail screen shares, and adds to or removes from favourites. */
class QuoteDetailTest : AppTestCase() {
    private val app = RuntimeEnvironment.getApplication()

    private fun show(quote: Verses): QuoteTextDetailActivity {
        Host.settings()
        SharedPrefreance.putQuotInTOPref(app, quote)
        return Host.start(Intent(app, QuoteTextDetailActivity::class.java)) as QuoteTextDetailActivity
    }

    /**
     * Reading nextStartedActivity also removes it from the queue, so each call sees only its own
     * click, or null.
     */
    private fun click(screen: QuoteTextDetailActivity, id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aTextQuoteIsSharedAsItsText() {
        val screen = show(Verses("I love you", "", 0))
        // Share starts a chooser, and the SEND intent checked is the one the chooser wraps.
        val share = click(screen, R.id.btShare)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Pairs each send with its required package: null for the general share, and com.whatsapp
        // and com.facebook.orca for the two direct buttons. This loop's app shadows the field of
        // the same name.
        for ((send, app) in listOf(share to null, click(screen, R.id.btAppWhat)!! to "com.whatsapp", click(screen, R.id.btMessager)!! to "com.facebook.orca")) {
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("I love you", send.getStringExtra(Intent.EXTRA_TEXT))
            assertEquals(app, send.`package`)
        }
    }

    @Test
    fun aMissingShareAppIsReportedInsteadOfCrashing() {
        val screen = show(Verses("I love you", "", 0))
        // With checkActivities on, starting an intent that no activity resolves throws, as it does
        // when the app is absent.
        shadowOf(app).checkActivities(true)
        screen.findViewById<View>(R.id.btAppWhat).performClick()
        assertEquals("The app is not installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aQuoteWithAPhotoIsSharedAsTheSavedPicture() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = show(Verses("Roses", "file:///android_asset/photos/rose.png", 0))
        screen.findViewById<View>(R.id.btShare).performClick()
        // peek leaves the intent queued for the read below.
        assertTrue(Host.waitFor { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER })
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val picture = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("dating.sexy.love.message.provider", picture.authority)
        assertTrue(picture.path!!.endsWith(".png"))
        assertEquals("Roses", send.getStringExtra(Intent.EXTRA_TEXT))
        // This flag lets the receiving app read the provider URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun aPhotoThatCannotBeLoadedIsReportedAndNotShared() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = show(Verses("Roses", "file:///android_asset/photos/missing.png", 0))
        screen.findViewById<View>(R.id.btShare).performClick()
        // A missing asset must end in on-screen text that starts with "Error: ".
        assertTrue(Host.waitFor { Host.texts(screen.window.decorView).any { it.startsWith("Error: ") } })
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theHeartAddsTheQuoteAndASecondTapOffersToRemoveIt() {
        val screen = show(Verses("I love you", "", 0))
        screen.findViewById<View>(R.id.btFav).performClick()
        assertEquals(listOf("I love you"), SharedPrefreance.getAllFavQouts(app).map { it.verseTitle })
        screen.findViewById<View>(R.id.btFav).performClick()
        Host.idle()
        // The second tap asks before removing, and the prompt has a Remove button.
        assertTrue(Host.texts(screen.window.decorView).contains("Already Added. do you want remove this "))
        Host.find(screen.window.decorView, "Remove")!!.performClick()
        assertTrue(SharedPrefreance.getAllFavQouts(app).isEmpty())
        assertEquals("Removed", ShadowToast.getTextOfLatestToast())
    }
}
