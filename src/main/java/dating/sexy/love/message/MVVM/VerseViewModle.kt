/*
 * Reads verses.json once, at construction, and exposes the categories as read-only LiveData; every
 * observer receives the same list object.
 */
package dating.sexy.love.message.MVVM

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dating.sexy.love.message.ModelClasses.VerseCategories

/**
 * Holds the quote categories read from the assets' verses.json.
 */
class VerseViewModle(application: Application) : AndroidViewModel(application) {
    private val quotes = MutableLiveData<ArrayList<VerseCategories>>().apply {
        value = application.assets.open("verses.json").bufferedReader().use {
            // The TypeToken carries the element type, so each entry becomes a VerseCategories with
            // its nested quotes filled in.
            Gson().fromJson<ArrayList<VerseCategories>>(it, object : TypeToken<ArrayList<VerseCategories>>() {}.type)
        }
    }

    fun getQuotes(): LiveData<ArrayList<VerseCategories>>? = quotes
}
