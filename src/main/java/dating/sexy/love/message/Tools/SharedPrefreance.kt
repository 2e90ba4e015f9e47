/*
 * Stores app data as Gson JSON strings in several private SharedPreferences files: app settings
 * under one key, the current quote list and the current single quote each under one key, and
 * favourites as one entry per key supplied by the caller. Each method is a companion function, so
 * callers need no instance. Most methods open their file through the application context.
 * Favourites are added by putFavQuotInTOPref, removed one at a time or all at once, and read back
 * as one list. A separate rate-me value lives in the default preferences and is written only once.
 */
package dating.sexy.love.message.Tools

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.ModelClasses.Verses

class SharedPrefreance {




    companion object {
        /**
         * Each kind of data has its own file name and key, so clearing the favourites file leaves
         * settings and quotes untouched.
         */
        private var defultPref = "defultPref"
        private var appDataKeyPref = "appDataKeyPref"
        private var quotesFile = "quotesFile"
        private var currentQuotesKey = "currentQuotesKey"
        private var quoteFile = "quoteFile"
        private var currentQuoteKey = "currentQuoteKey"
        private var quoteFavFile = "quoteFavFile"
        private const val currentImagequoteFile = "currentImagequoteFile"
        private const val currentImagequoteKey = "currentImagequoteKey"
        private var SHARID_RATE_ME = "SHARID_RATE_ME"
        /**
         * One shared Gson instance converts every stored object to and from JSON.
         */
        private val gson = Gson()
        @JvmStatic
        @Synchronized fun deleteAllFavQouts(
            context: Context
        ): Boolean {

            val sp = context.getApplicationContext().getSharedPreferences(quoteFavFile, Context.MODE_PRIVATE)
            // clear() drops every favourite entry. commit() writes synchronously, and its result
            // is returned, so false means the write failed.
            return sp.edit().clear().commit()

        }
        @JvmStatic
        @Synchronized fun getAllFavQouts(
            context: Context
        ): ArrayList<Verses> {
            // Example: stored entries of TYPE 1, 0 and 2 come back as the TYPE 0 entry followed by
            // the TYPE 1 and 2 entries. Within each group they keep the order in which getAll
            // yielded them.
            val listImageQuotesOnly = ArrayList<Verses>()
            val listTextAndImageQuotes = ArrayList<Verses>()
            val sp = context.getApplicationContext().getSharedPreferences(quoteFavFile, Context.MODE_PRIVATE)
            val allEntries = sp.getAll()
            for ((_, value) in allEntries) {
                // Each value is expected to be Verses JSON written by putFavQuotInTOPref.
                // Malformed JSON makes fromJson throw, and that aborts the whole read.
                val quotes = gson.fromJson(value.toString(), Verses::class.java)
                if (quotes.TYPE==0){
                    listTextAndImageQuotes.add(quotes)
                }else{
                    listImageQuotesOnly.add(quotes)
                }

            }
            // Text quotes first, image quotes after them
            listTextAndImageQuotes.addAll(listImageQuotesOnly)
            return listTextAndImageQuotes

        }
        @JvmStatic
        fun getAppDataFromPref(
            context: Context
        ): AppSettings? {
            val pref = context.getApplicationContext().getSharedPreferences(defultPref, Context.MODE_PRIVATE)
            // getString gives null when no settings were saved, and Gson returns null for null
            // input, so the result is null until putAppDataInTOPref has run.
            val appSettingsFromJson = gson.fromJson(pref.getString(appDataKeyPref, null), AppSettings::class.java)
            return appSettingsFromJson
        }

        @JvmStatic
        fun putAppDataInTOPref(
            context: Context,
            appSettings: AppSettings
        ) {
            val pref = context.getApplicationContext().getSharedPreferences(defultPref, Context.MODE_PRIVATE)
            val appDataToJson = gson.toJson(appSettings)
            // apply() writes in the background and reports no result, unlike the commit() calls
            // used for quotes.
            pref.edit().putString(appDataKeyPref, appDataToJson).apply()
        }

        @JvmStatic
        fun putQuotsInTOPref(
            context: Context, list: ArrayList<Verses> ?
        ) {
            val pref = context.getApplicationContext().getSharedPreferences(
                quotesFile,
                Context.MODE_PRIVATE
            )
            // A null list is serialised as the JSON text null, and getQuotsFromPref reads that
            // back as null.
            val quotesToJson = gson.toJson(list)
            pref.edit().putString(currentQuotesKey, quotesToJson).commit()
        }

        @JvmStatic
        fun getQuotsFromPref(
            context: Context
        ): ArrayList<Verses> {
            // The TypeToken keeps the generic element type, so Gson builds Verses objects rather
            // than plain maps.
            val listType = object :
                TypeToken<ArrayList<Verses>>() {}.type
            val pref = context.getApplicationContext().getSharedPreferences(quotesFile, Context.MODE_PRIVATE)
            // When nothing has been stored under currentQuotesKey, getString gives null and
            // fromJson passes that null through.
            val quotesFromJson = gson.fromJson<ArrayList<Verses>>(pref.getString(currentQuotesKey, null), listType)
            return quotesFromJson
        }

        @JvmStatic
        fun putQuotInTOPref(
            context: Context,
            verses : Verses
        ) {
            val pref = context.getApplicationContext().getSharedPreferences(
                quoteFile,
                Context.MODE_PRIVATE
            )
            val quoteToJson = gson.toJson(verses)
            // Only one current quote is kept, and each call replaces the previous one.
            pref.edit().putString(currentQuoteKey, quoteToJson).commit()
        }

        @JvmStatic
        fun getQuotFromPref(
            context: Context
        ):  Verses {
            val pref = context.getApplicationContext().getSharedPreferences(quoteFile, Context.MODE_PRIVATE)
            val quoteFromJson = gson.fromJson(pref.getString(currentQuoteKey, null), Verses::class.java)
            return quoteFromJson
        }

        @JvmStatic
        fun putFavQuotInTOPref(
            context: Context,
            verses : Verses,
            key : String
        ): Boolean {
            val pref = context.getApplicationContext().getSharedPreferences(
                quoteFavFile,
                Context.MODE_PRIVATE
            )
            // The key identifies the favourite. An existing key is left as it is and false is
            // returned, so adding the same key twice keeps the first stored quote. Otherwise the
            // result is commit()'s success flag.
            return if (!pref.contains(key)) {
                val quoteToJson = gson.toJson(verses)
                pref.edit().putString(key, quoteToJson).commit()
            } else {
                false
            }
        }

        @JvmStatic
        fun removeFavQuotInTOPref(
            context: Context, key : String
        ): Boolean {
            val pref = context.getApplicationContext().getSharedPreferences(
                quoteFavFile,
                Context.MODE_PRIVATE
            )
            // commit() reports whether the write succeeded, not whether the key was present.
            return pref.edit().remove(key).commit()
        }
        /**
         * Uses the context's default preferences file, not one of the named files above. The value
         * is stored as a string and parsed back to Long, and 0 means nothing has been saved yet.
         */
        @Synchronized fun getRateFirstTime(context: Context): Long {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            return if (sharedPreferences.contains(SHARID_RATE_ME)) sharedPreferences.getString(
                SHARID_RATE_ME, ""
            ).toLong() else 0
        }

        /**
         * Only the first call stores a value, and later calls keep it. The !! on days is reached
         * only when nothing is stored, so a null days throws only then.
         */
        @Synchronized fun saveRateFirstTime(context: Context, days: Long?) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (!sharedPreferences.contains(SHARID_RATE_ME)) {
                sharedPreferences.edit().putString(SHARID_RATE_ME, days!!.toString()).apply()
            }
        }

    }

}
