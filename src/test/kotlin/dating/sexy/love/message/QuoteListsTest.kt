/*
 * Fills shared preferences with quotes, then launches the quote list, the photo-only grid or the
 * main screen's favourites. It checks what the rows show and what a tap opens. The list and the
 * grid share one helper that takes the screen class. Favourites are stored directly and reached
 * through index 1 of the main screen. A text quote opens through a stored current quote, and a
 * photo opens by its position.
 */
package dating.sexy.love.message

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import dating.sexy.love.message.ActivtyUI.PhotoOnlyActivity
import dating.sexy.love.message.ActivtyUI.QuoteTextDetailActivity
import dating.sexy.love.message.ActivtyUI.QuotesPhotoAndTextActivity
import dating.sexy.love.message.ActivtyUI.QuouteImageDetailActivity
import dating.sexy.love.message.AdupterClesses.QuotesTextAndPhotoAdupter
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.UserInterface.FragmentUI.FavouritesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 6 and 9: the quote list, the photo grid and the favourites grid. */
class QuoteListsTest : AppTestCase() {
    private val app = RuntimeEnvironment.getApplication()
    private val text = Verses("Missing you", "", 0)
    private val textWithPhoto = Verses("Thinking of you", "file:///android_asset/photos/sun.png", 0)
    private val photo = Verses("", "file:///android_asset/photos/sky.png", 1)

    /**
     * PhotoOnlyActivity is passed here as a subclass, so one helper serves both screens.
     */
    private fun showList(screen: Class<out QuotesPhotoAndTextActivity>, vararg quotes: Verses): QuotesPhotoAndTextActivity {
        Host.settings()
        SharedPrefreance.putQuotsInTOPref(app, arrayListOf(*quotes))
        return Host.start(Intent(app, screen).putExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI, "Missing You"))
                as QuotesPhotoAndTextActivity
    }

    @Test
    fun theQuoteListShowsTheStoredQuotesAndATapOpensThatQuote() {
        val screen = showList(QuotesPhotoAndTextActivity::class.java, text, textWithPhoto)
        // The title comes from the extra, Missing You, not from the first quote's Missing you.
        assertEquals("Missing You", screen.findViewById<Toolbar>(R.id.toolbar).title)
        val list = screen.findViewById<RecyclerView>(R.id.recylerview)
        assertEquals(listOf("Missing you", "Thinking of you"), Host.texts(list))
        Host.tap(list, 1)
        assertEquals(QuoteTextDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The tapped row becomes the stored current quote that the detail screen reads.
        assertEquals("Thinking of you", SharedPrefreance.getQuotFromPref(app).verseTitle)
    }

    @Test
    fun aRowWithoutAPhotoShowsNoImageInTheHolderOfAPhotoRow() {
        // Forty text rows after one photo row make the list long enough to recycle the first
        // holder.
        val screen = showList(QuotesPhotoAndTextActivity::class.java, textWithPhoto, *Array(40) { text })
        val list = screen.findViewById<RecyclerView>(R.id.recylerview)
        val holder = list.findViewHolderForAdapterPosition(0) as QuotesTextAndPhotoAdupter.MyViewHolder
        assertNotNull(holder.icon.drawable)
        // Scrolls 20 px at a time, up to 100 times (2000 px), while the holder is still at 0 or
        // detached at -1. It stops once the holder is rebound to another row.
        repeat(100) { if (holder.adapterPosition <= 0) list.scrollBy(0, 20) }
        assertEquals("Missing you", holder.tvQuotes.text.toString())
        // A recycled holder must drop row 0's picture when it is rebound to a text row.
        assertNull(holder.icon.drawable)
    }

    @Test
    fun thePhotoGridShowsPhotosInTwoColumnsAndATapOpensThatPosition() {
        val screen = showList(PhotoOnlyActivity::class.java, photo, photo, photo)
        val grid = screen.findViewById<RecyclerView>(R.id.recylerview)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val holder = grid.findViewHolderForAdapterPosition(2) as QuotesTextAndPhotoAdupter.MyViewHolder
        // Photo cells hide the quote text entirely.
        assertEquals(View.GONE, holder.tvQuotes.visibility)
        holder.icon.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(QuouteImageDetailActivity::class.java.name, started.component!!.className)
        // A default of -1 makes a missing position extra fail, and a photo opens by its index,
        // here 2.
        assertEquals(2, started.getIntExtra(QuouteImageDetailActivity.EXTRA_POSTION, -1))
    }

    @Test
    fun favouritesShowTextQuotesFirstAndATapOpensThatQuote() {
        val main = Host.main()
        // Each favourite is stored under its own key: the photo by its path and the text by its
        // title.
        SharedPrefreance.putFavQuotInTOPref(main, photo, photo.versePhoto)
        SharedPrefreance.putFavQuotInTOPref(main, text, text.verseTitle)
        Host.select(main, 1)
        val grid = Host.list(main, FavouritesFragment::class.java)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // The text quote spans both columns and the photo spans one, so text comes first even
        // though it was stored second.
        assertEquals(listOf(2, 1), listOf(spans.getSpanSize(0), spans.getSpanSize(1)))
        assertEquals("Missing you", Host.texts(grid)[0])
        Host.tap(grid, 0)
        assertEquals(QuoteTextDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("Missing you", SharedPrefreance.getQuotFromPref(app).verseTitle)
    }
}
