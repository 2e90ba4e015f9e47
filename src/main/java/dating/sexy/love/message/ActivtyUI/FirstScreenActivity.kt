/*
 * Acts as a waiting screen: it records the first-launch day, waits for the app settings from
 * AppSettingsViewModle, runs the ad consent check, and then hands over to BigImageActivity. The
 * settings reach BigImageActivity only through preferences, which are written in the consent
 * callback, and the same callback copies two click counts into Utils.
 */
package dating.sexy.love.message.ActivtyUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import dating.sexy.love.message.MVVM.AppSettingsViewModle
import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils
import java.util.concurrent.TimeUnit

class FirstScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_please_wait_activty)
        supportActionBar?.hide()
        // Stores whole days since the epoch, for example 1_641_600_000_000 ms gives 19000. Only
        // the first launch stores it.
        SharedPrefreance.saveRateFirstTime(
            this,
            TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        )
        val admobConsentHelp = AdmobConsentHelp()
        val appSettingsViewModle =
            ViewModelProviders.of(this).get(AppSettingsViewModle::class.java)
        val appData = appSettingsViewModle.appData
        // With no LiveData, nothing is observed and the activity stays on this screen; the same
        // happens while the observed value is null.
        if (appData != null) {
            appData.observe(this, object : Observer<AppSettings> {
                override fun onChanged(appSettings: AppSettings?) {
                    if (appSettings != null) {
                        admobConsentHelp.checkForConsent(
                            "pub-0000000000000000",
                            this@FirstScreenActivity,
                            object : AdmobConsentHelp.onConsentLisnore {
                                // The status value is not read, so every consent outcome proceeds
                                // the same way.
                                override fun onConsent(status: Int) {

                                    startActivity(Intent(this@FirstScreenActivity, BigImageActivity::class.java))
                                    SharedPrefreance.putAppDataInTOPref(
                                        this@FirstScreenActivity,
                                        appSettings
                                    )
                                    // Both counts are force-unwrapped: if startMe, its count, ads
                                    // or popInterstitialAds is missing, this throws and finish is
                                    // never reached.
                                    Utils.rateCount = appSettings.startMe!!.count!!
                                    Utils.rateCountForAd = appSettings.ads!!.popInterstitialAds!!.showAfterClicks.toInt()
                                    finish()
                                }
                            })
                    }
                }
            })
        }
    }
}
