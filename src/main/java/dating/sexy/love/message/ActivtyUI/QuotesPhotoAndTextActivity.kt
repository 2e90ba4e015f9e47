/*
 * Builds the quote list screen in onCreate. The category name comes from the intent extra, becomes
 * the toolbar title, and is passed with the stored quotes to the list adapter. One ad request,
 * personalised or not according to the user's stored consent, then feeds both the banner and the
 * shared interstitial in the companion object; the interstitial is only built when the settings
 * enable it. The banner view is kept so onDestroy can release it.
 */
package dating.sexy.love.message.ActivtyUI

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.RelativeLayout
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import dating.sexy.love.message.AdupterClesses.QuotesTextAndPhotoAdupter
import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance

/**
 * Lists the quotes of the chosen category, stored before this screen opens, with the category as
 * its title. It also loads the interstitial that the detail screens show.
 */
open class QuotesPhotoAndTextActivity : AppCompatActivity() {

    companion object {
        /**
         * Key of the category name extra; a caller that uses another key leaves the title and the
         * adapter's category empty.
         */
        val EXTRA_QOUTE_CATEGORI = "EXTRA_QOUTE_CATEGORI"

        /**
         * Holds an ad made with an activity context, so the lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        var mInterstitialAd: InterstitialAd? = null
    }

    lateinit var recyclerView: RecyclerView
    var quoteCategory: String = ""
    private var appdata: AppSettings? = null
    private var adRequest: AdRequest? = null
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotes_photo_and_text)
        // A missing extra leaves the category as an empty string. It is read before the toolbar
        // and the list are set up, because both use it.
        intent?.getStringExtra(EXTRA_QOUTE_CATEGORI)?.let { quoteCategory = it }
        val mTopToolbar = findViewById<Toolbar>(R.id.toolbar)
        mTopToolbar.title = quoteCategory
        setSupportActionBar(mTopToolbar)
        staupRecylerView()

        appdata = SharedPrefreance.getAppDataFromPref(this)
        // Only NON_PERSONALIZED adds the extras bundle; PERSONALIZED and UNKNOWN both send a plain
        // request.
        adRequest = if (ConsentInformation.getInstance(this).consentStatus == ConsentStatus.NON_PERSONALIZED) {
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle()).build()
        } else {
            AdRequest.Builder().build()
        }
        bannerAd()
        // The interstitial is created only when the setting is on; otherwise the shared field
        // keeps whatever it held before.
        if (appdata?.ads?.popInterstitialAds?.showEnable == true) {
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd?.adUnitId = appdata?.ads?.popInterstitialAds?.uniqId
            mInterstitialAd?.loadAd(adRequest)
        }
    }

    open fun staupRecylerView() {
        recyclerView = findViewById(R.id.recylerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The quotes are read from preferences once, here, so they must be stored before this
        // screen starts.
        recyclerView.adapter = QuotesTextAndPhotoAdupter(SharedPrefreance.getQuotsFromPref(this), quoteCategory)
    }

    private fun bannerAd() {
        // Any failure while building the banner is printed, and the screen carries on without it.
        try {
            val adview = AdView(this)
            adview.adSize = AdSize.BANNER
            adview.adUnitId = appdata?.ads?.posterAds?.uniqId
            findViewById<RelativeLayout>(R.id.adView).addView(adview)
            // Stored only after the view is in the layout, so onDestroy destroys only a banner
            // that was actually added.
            adView = adview
            adview.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }
}
