/*
 * Reads more_apps.json once, at construction, and exposes the parsed list as read-only LiveData
 * through getMoreApps.
 */
package dating.sexy.love.message.MVVM

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dating.sexy.love.message.ModelClasses.AppsMore

/**
 * Holds the more-apps list read from the assets' more_apps.json.
 */
class MoreAppViewModle(application: Application) : AndroidViewModel(application) {
    private val moreApps = MutableLiveData<ArrayList<AppsMore>>().apply {
        value = application.assets.open("more_apps.json").bufferedReader().use {
            // The TypeToken subclass keeps the ArrayList's element type at run time, so Gson
            // builds AppsMore objects instead of generic maps.
            Gson().fromJson<ArrayList<AppsMore>>(it, object : TypeToken<ArrayList<AppsMore>>() {}.type)
        }
    }

    fun getMoreApps(): LiveData<ArrayList<AppsMore>>? = moreApps
}
