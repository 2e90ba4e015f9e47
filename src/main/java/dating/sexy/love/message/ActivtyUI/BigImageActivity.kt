/*
 * Shows a full-screen background image, then on tap either offers other apps in a dialog or moves
 * on to MainActivity, showing an interstitial ad along the way if one has loaded. onCreate loads
 * the saved AppSettings from preferences into appdata, and both the image URL and all ad settings
 * come from it. The interstitial is only created when the settings enable it, so interstitialAd
 * stays null otherwise, and onClick checks for that before showing it.
 */
package dating.sexy.love.message.ActivtyUI

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.UserInterface.FragmentUI.ExtraAppsCustomDialog

class BigImageActivity : AppCompatActivity() {


    /**
     * Null until loadInterstialAd runs; loading is asynchronous, so a click that comes before the
     * ad finishes loading shows no ad.
     */
    private var interstitialAd: InterstitialAd? = null
    private var appdata: AppSettings? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        supportActionBar?.hide()

        // Read once here; onClick and loadInterstialAd both use this copy, and a null result
        // leaves the image URL and ad settings null through the safe calls.
        appdata = SharedPrefreance.getAppDataFromPref(this)
        Glide.with(this)
                .load(appdata?.page1BackGroundImage)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(findViewById<ImageView>(R.id.imFullScreen))


        MobileAds.initialize(this, appdata?.ads?.admobAppId)
        // Only an explicit true enables the ad; false or any missing level of the settings skips
        // loading.
        if (appdata?.ads?.popInterstitialAdsPage1AndTwo?.showEnable == true) {
            loadInterstialAd()
        }
    }


    fun onClick(view: View) {
        val bundle = Bundle()
        val fragobj = ExtraAppsCustomDialog()
        // When extra apps are shown, the dialog opens and this activity stays open; only the other
        // branch starts MainActivity and finishes.
        if (appdata != null && appdata?.extraApps?.show == true) {

            bundle.putString("verseTitle", getString(R.string.free_for_you))
            bundle.putString("message", getString(R.string.free_app_for_you_message))
            bundle.putString("buttonNagitiveTile", getString(R.string.latter))
            bundle.putString("btPostiveTitle", getString(R.string.GET_NOW))
            fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
            fragobj.arguments = bundle
            fragobj.show(supportFragmentManager, "ExtraAppsCustomDialog")
            if (interstitialAd?.isLoaded == true) {
                interstitialAd?.show()
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            if (interstitialAd?.isLoaded == true) {
                interstitialAd?.show()
            }
            finish()

        }
    }

    fun loadInterstialAd() {
        interstitialAd = InterstitialAd(this)
        var adRequest: AdRequest? = null
        Log.d(AdmobConsentHelp::class.java.simpleName, "" + ConsentInformation.getInstance(this).consentStatus.toString())
        // Users who declined personalised ads get the non-personalised extras
        if (ConsentInformation.getInstance(this).consentStatus == ConsentStatus.NON_PERSONALIZED) {
            adRequest = AdRequest.Builder()

                    .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())

                    .build()
        } else {
            adRequest = AdRequest.Builder().build()
        }
        // The ad unit ID is set after the request is built but before loadAd, which needs it.
        interstitialAd?.adUnitId = appdata?.ads?.popInterstitialAdsPage1AndTwo?.uniqId
        interstitialAd?.loadAd(adRequest)
    }

}
