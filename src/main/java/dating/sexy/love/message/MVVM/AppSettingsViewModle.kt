/*
 * Parses app_settings.json with Gson once, when the view model is built, and publishes the result
 * as LiveData. Because the value is set with setValue, the view model must be built on the main
 * thread. A missing or malformed file throws from its constructor.
 */
package dating.sexy.love.message.MVVM

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import dating.sexy.love.message.ModelClasses.AppSettings

/**
 * Holds the app settings read from the assets' app_settings.json.
 */
class AppSettingsViewModle(application: Application) : AndroidViewModel(application) {
    val appData: LiveData<AppSettings>? = MutableLiveData<AppSettings>().apply {
        value = application.assets.open("app_settings.json").bufferedReader()
            .use { Gson().fromJson(it, AppSettings::class.java) }
    }
}
