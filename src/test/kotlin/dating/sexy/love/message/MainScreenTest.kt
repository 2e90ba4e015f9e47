/*
 * Each test opens the main screen through Host.main, which first lets the launcher store the
 * settings. The tests then drive tabs, list taps and menu items, and check the intents started,
 * the stored preferences, the dialogs and the toasts. Favourites and quotes go through
 * SharedPrefreance directly to set up or read state. The rate check is shifted by writing the
 * first-run day into default preferences.
 */
package dating.sexy.love.message

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.view.View
import dating.sexy.love.message.ActivtyUI.MainActivity
import dating.sexy.love.message.ActivtyUI.PhotoOnlyActivity
import dating.sexy.love.message.ActivtyUI.QuotesPhotoAndTextActivity
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.UserInterface.FragmentUI.FavouritesFragment
import dating.sexy.love.message.UserInterface.FragmentUI.MoreAppFragment
import dating.sexy.love.message.UserInterface.FragmentUI.QutoesCategoriesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 4, 5, 10 to 13 and 15: the main screen, its tabs, menu, back button and ad. */
class MainScreenTest : AppTestCase() {

    /**
     * Reads the item from the toolbar's menu, so its visibility reflects what the current tab has
     * set.
     */
    private fun menuItem(main: MainActivity, id: Int) = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    @Test
    fun threeTabsAndSelectingFavouritesReloadsIt() {
        val main = Host.main()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(listOf("Categories", "Favourites", "More apps"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The favourite is stored after the list was built, so a count of 1 shows that selecting
        // the tab reloads it.
        SharedPrefreance.putFavQuotInTOPref(main, Verses("Kiss", "", 0), "Kiss")
        Host.select(main, 1)
        assertEquals(1, Host.list(main, FavouritesFragment::class.java).adapter!!.itemCount)
    }

    @Test
    fun favouritesStillReloadOnTheRecreatedScreen() {
        Host.settings()
        // recreate destroys and rebuilds the activity, which checks that the rebuilt tabs still
        // reload favourites.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        Host.idle()
        val main = screen.get()
        SharedPrefreance.putFavQuotInTOPref(main, Verses("Kiss", "", 0), "Kiss")
        Host.select(main, 1)
        assertEquals(listOf("Kiss"), Host.texts(Host.list(main, FavouritesFragment::class.java)))
    }

    @Test
    fun aCategoryStoresItsQuotesAndOpensTheScreenOfItsType() {
        val main = Host.main()
        val categories = Host.list(main, QutoesCategoriesFragment::class.java)
        assertEquals(listOf("Good Morning Love", "Missing You", "Love Pictures"), Host.texts(categories))
        // Positions 0 and 2 cover a text category and a photo-only one; a photo quote has an empty
        // title.
        val kinds = listOf(
            Triple(0, QuotesPhotoAndTextActivity::class.java, "Good morning, my love. Waking up next to you is my favourite dream come true."),
            Triple(2, PhotoOnlyActivity::class.java, "")
        )
        for ((position, screen, firstQuote) in kinds) {
            Host.tap(categories, position)
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // The extra holds the tapped row's title, which is the same text the list shows.
            assertEquals(Host.texts(categories)[position], started.getStringExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI))
            // Tapping stores that category's quotes before the screen starts, so the first stored
            // quote belongs to the category tapped last.
            assertEquals(firstQuote, SharedPrefreance.getQuotsFromPref(main)[0].verseTitle)
        }
    }

    @Test
    fun deleteIsOfferedOnTheFavouritesTabOnlyAndClearsThemAll() {
        val main = Host.main()
        assertFalse(menuItem(main, R.id.action_delete).isVisible)
        SharedPrefreance.putFavQuotInTOPref(main, Verses("Kiss", "", 0), "Kiss")
        Host.select(main, 1)
        assertTrue(menuItem(main, R.id.action_delete).isVisible)
        // Calls the handler directly, as a menu click would.
        main.onOptionsItemSelected(menuItem(main, R.id.action_delete))
        Host.idle()
        val dialog = Host.dialog(main, "DeleteFavQuotesDialoge")!!
        assertEquals(listOf("Delete", "Do you really want to delete all favourites?", "No", "Yes"), Host.texts(dialog.view!!))
        // Yes clears the favourites, empties the shown list and shows a toast, all in one click.
        dialog.view!!.findViewById<View>(R.id.btPos).performClick()
        assertTrue(SharedPrefreance.getAllFavQouts(main).isEmpty())
        assertEquals(0, Host.list(main, FavouritesFragment::class.java).adapter!!.itemCount)
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        // Moving to the More apps tab hides the delete item again.
        Host.select(main, 2)
        assertFalse(menuItem(main, R.id.action_delete).isVisible)
    }

    @Test
    fun aMoreAppOpensItsStorePage() {
        val main = Host.main()
        Host.select(main, 2)
        val apps = Host.list(main, MoreAppFragment::class.java)
        assertEquals(listOf("Romantic Quotes", "Friendship Messages"), Host.texts(apps))
        // Position 1 is the second entry, so its own store link must open, not the first entry's.
        Host.tap(apps, 1)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=dating.friendship.messages"), started.data)
    }

    @Test
    fun theShareItemSendsTheStoreText() {
        val main = Host.main()
        main.onOptionsItemSelected(menuItem(main, R.id.action_share))
        // The started intent is the chooser, and the send intent sits inside it as EXTRA_INTENT.
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=dating.sexy.love.message"))
    }

    @Test
    fun backClosesTheAppUntilTheDayCountHasPassedAndThenAsksForARating() {
        val main = Host.main()
        // A fresh launch leaves the first run recent, so the day count is under 3 and back
        // finishes without a dialog.
        main.onBackPressed()
        Host.idle()
        assertTrue(main.isFinishing)

        val later = Host.main()
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        // Writes three days ago as the first-run day, as a string, after the launch has run, so
        // the check sees 3 and asks.
        PreferenceManager.getDefaultSharedPreferences(later).edit().putString("SHARID_RATE_ME", (today - 3).toString()).commit()
        later.onBackPressed()
        Host.idle()
        assertFalse(later.isFinishing)
        val dialog = Host.dialog(later, "erate")!!
        assertEquals(listOf("Rate me", "Do you like this app? Please rate it.", "Later", "Now"), Host.texts(dialog.view!!))
        // The positive button starts the store page and dismisses the dialog. The view still holds
        // its listeners, so the negative button can be pressed next.
        dialog.view!!.findViewById<View>(R.id.btPos).performClick()
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=dating.sexy.love.message"), shadowOf(later).nextStartedActivity.data)
        dialog.view!!.findViewById<View>(R.id.btNag).performClick()
        assertTrue(later.isFinishing)
    }

    @Test
    fun theToolbarAnimationSaysWhenNoRewardedAdIsLoaded() {
        val main = Host.main()
        main.findViewById<View>(R.id.toolbar_gif).performClick()
        // With no rewarded ad loaded, the click reports a toast instead.
        assertEquals("Ad not loaded yet", ShadowToast.getTextOfLatestToast())
    }
}
