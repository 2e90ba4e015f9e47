/*
 * Shows one saved quote (its text, an optional photo and four action buttons) together with a
 * banner ad and a rewarded video ad. Button clicks go through onClick. A quote without a photo is
 * shared at once as text through Utils. A quote with a photo goes through
 * checkPermisstionAndProcess, then downlaod, which fetches the image with Glide, saves it, asks
 * for a media scan and passes the file to the share helper picked by a flag from 1 to 3. onCreate
 * fills verses, appSettings and adRequest, which every later handler and ad loader reads, and it
 * also counts opens toward an interstitial owned by QuotesPhotoAndTextActivity.
 */
package dating.sexy.love.message.ActivtyUI

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils

import java.io.File

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack
import lolodev.permissionswrapper.wrapper.PermissionWrapper

/**
 * One listener serves all four action buttons. The toolbar image gets its own anonymous listener
 * in onCreate.
 */
class QuoteTextDetailActivity : AppCompatActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens. In each share
        // branch a non-empty versePhoto selects image sharing, and the flag passed on (1 share, 2
        // btAppWhat, 3 btMessager) must match the when in downlaod's onResourceReady.
        when (v?.id) {
            R.id.btShare -> if (verses?.versePhoto != null && verses?.versePhoto?.length!! > 0) {
                checkPermisstionAndProcess(1)
            } else {
                Utils.SharePlanText(v.context, verses?.verseTitle)
            }
            R.id.btAppWhat -> if (verses?.versePhoto != null && verses?.versePhoto?.length!! > 0) {
                checkPermisstionAndProcess(2)
            } else {
                Utils.ShareTextToWhatsAPp(v.context, verses?.verseTitle)

            }
            R.id.btFav -> {
                // A false result is treated as "already stored": it offers a Snackbar with a
                // Remove action. A true result confirms the add.
                val isFavorited =
                        SharedPrefreance.putFavQuotInTOPref(v.context, verses!!, verses?.verseTitle!!)
                if (!isFavorited) {
                    // Every Snackbar here is anchored to btAppWhats, whichever button was pressed.
                    val snackbar = Snackbar
                            .make(btAppWhats, "Already Added. do you want remove this ", Snackbar.LENGTH_LONG)
                            .setAction("Remove") { view ->
                                if (SharedPrefreance.removeFavQuotInTOPref(view.context, verses?.verseTitle!!)) {
                                    Toast.makeText(view.context, "Removed", Toast.LENGTH_SHORT).show()

                                }
                            }

// Changing action button text color
                    snackbar.setActionTextColor(Color.RED)

                    snackbar.show()
                } else {
                    val snackbar1 = Snackbar.make(btAppWhats, " Added To Favorited", Snackbar.LENGTH_SHORT)
                    snackbar1.show()
                }
            }

            R.id.btMessager -> if (verses?.versePhoto != null && verses?.versePhoto?.length!! > 0) {
                checkPermisstionAndProcess(3)
            } else {
                Utils.ShareToMessnger(v.context, verses?.verseTitle)

            }
        }

    }

    companion object {
        val EXTRA_QUOTE_CATEGORIE = "EXTRA_QUOTE_CATEGORIE"
    }

    private lateinit var icon: ImageView
    private lateinit var quote: TextView


    private lateinit var btShare: ImageView
    private lateinit var btAppWhats: ImageView
    private lateinit var btFav: ImageView
    private lateinit var btMessager: ImageView

    /**
     * The quote to display is read from shared preferences in onCreate, not from the launching
     * Intent. Its versePhoto decides between image and text sharing everywhere below.
     */
    private var verses: Verses? = null
    /**
     * Supplies the ad unit ids and the interstitial click interval used in onCreate and the ad
     * loaders.
     */
    private var appSettings: AppSettings? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_quote_detail_activty)
        val mTopToolbar: Toolbar = findViewById(R.id.toolbar)

        val toolbar_gif: ImageView = findViewById(R.id.toolbar_gif)
        // The toolbar image is scaled to 50x50, and both the source and the transformed result go
        // to Glide's disk cache.
        val requestOptionsToolBarGif = RequestOptions.overrideOf(50, 50)
                .diskCacheStrategy(DiskCacheStrategy.ALL)


        Glide.with(this)
                .load(R.drawable.toolbar_ad)
                .apply(requestOptionsToolBarGif)
                .into(toolbar_gif)

        setSupportActionBar(mTopToolbar)

        // This must run before the photo load and the text assignment below, which both read
        // verses.
        verses = SharedPrefreance.getQuotFromPref(this)
        appSettings = SharedPrefreance.getAppDataFromPref(this)


        btShare = findViewById(R.id.btShare)
        btAppWhats = findViewById(R.id.btAppWhat)
        btFav = findViewById(R.id.btFav)
        btMessager = findViewById(R.id.btMessager)
        icon = findViewById(R.id.icon)
        quote = findViewById(R.id.quote)

        // One options object sizes all four button icons to 100x100.
        val requestOptions = RequestOptions()
                .override(100, 100)
        Glide.with(this).load(R.drawable.ic_share)
                .apply(requestOptions).into(btShare)
        Glide.with(this).load(R.drawable.ic_hart)
                .apply(requestOptions).into(btFav)
        Glide.with(this).load(R.drawable.ic_messager)
                .apply(requestOptions).into(btMessager)
        Glide.with(this).load(R.drawable.ic_appwh)
                .apply(requestOptions).into(btAppWhats)
        Glide.with(this).load(verses?.versePhoto)
                .apply(RequestOptions().override(300, 500)).into(icon)
        quote.text = verses?.verseTitle

        btAppWhats.setOnClickListener(this)
        btMessager.setOnClickListener(this)
        btFav.setOnClickListener(this)
        btShare.setOnClickListener(this)


        // rateCountForAd is a counter shared across screens and lowered on every open of this
        // screen. For example, if showAfterClicks is "3" after a reset, the counter goes 2, 1, 0,
        // -1, so the fourth open resets it to 3 and tries the interstitial.
        Utils.rateCountForAd = Utils.rateCountForAd - 1

        if (Utils.rateCountForAd == -1) {
            Utils.rateCountForAd = appSettings?.ads?.popInterstitialAds?.showAfterClicks?.toInt()!!


            // This screen only shows the interstitial. If the ad is not loaded yet, the chance is
            // skipped until the counter reaches -1 again.
            if (QuotesPhotoAndTextActivity.mInterstitialAd != null && QuotesPhotoAndTextActivity.mInterstitialAd!!.isLoaded) {
                QuotesPhotoAndTextActivity.mInterstitialAd!!.show()
            }
        }

        val consentInformation = ConsentInformation.getInstance(this)
        // One request is built here and reused by both the banner and the rewarded loads, so the
        // two load calls come after it. The non-personalized extras bundle is added only for
        // NON_PERSONALIZED. Any other consent status gets a plain request.
        adRequest = if (consentInformation.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                    .build()
        } else {
            AdRequest.Builder().build()
        }

        toolbar_gif.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The rewarded video shows only once it has finished loading. No load listener is
                // set, so this check of isLoaded is the only readiness test.
                if (mRewardedVideoAd != null && mRewardedVideoAd?.isLoaded!!) {

                    mRewardedVideoAd?.show()

                } else {
                    Toast.makeText(view.context, "Ad not loaded yet", Toast.LENGTH_SHORT).show()
                }
            }

        })

        loadBannerAd()
        loadRewadedVideoAd()

    }


    /**
     * These properties are initialized when the object is built, before onCreate runs. adRequest
     * stays null until onCreate assigns it.
     */
    private var adRequest: AdRequest? = null
    private var mRewardedVideoAd: RewardedVideoAd? = null
    private var adView: AdView? = null


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu items for use in the action bar
        val inflater = menuInflater
        inflater.inflate(R.menu.share, menu)
        return true
    }

    /**
     * Every item returns true, so no selection is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar items
        when (item.itemId) {
            R.id.action_share -> {
                // Shares promotional text whose store link is built from this app's packageName.
                Utils.SharePlanText(
                        this,
                        "Hi. Check out this cool app for amazing Sexy Love Message. Get FREE download here: https://play.google.com/store/apps/details?id=" + packageName
                )
                return true
            }
            else -> return true
        }
    }


    private fun loadRewadedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)


        // Loads using the popVideoAds unit id and the consent-aware adRequest built in onCreate.
        mRewardedVideoAd?.loadAd(
                appSettings?.ads?.popVideoAds?.uniqId,
                adRequest
        )


    }

    private var flagShareTo = -1


    /**
     * The parameter carries the share target through to downlaod. The wrapper requests both
     * storage permissions, and only onGrant continues the flow.
     */
    fun checkPermisstionAndProcess(flagShareTo: Int) {

        PermissionWrapper.Builder(this)
                .addPermissions(
                        arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                )
                .addPermissionsGoSettings(true)
                .addRequestPermissionsCallBack(object : OnRequestPermissionsCallBack {
                    override fun onGrant() {
                        // The !! relies on onClick having checked that versePhoto is non-empty
                        // before calling this.
                        downlaod(verses?.versePhoto!!, flagShareTo)
                    }

                    // A denial does nothing further, so no image is downloaded or shared.
                    override fun onDenied(permission: String) {

                    }
                }
                )
                .build()
                .request()
    }


    /**
     * The banner is created in code and added to the RelativeLayout with id adView. It is kept in
     * the adView field so onDestroy can destroy it. Any exception, such as a missing container, is
     * printed and the screen stays without a banner.
     */
    private fun loadBannerAd() {
        try {
            Log.d(AdmobConsentHelp::class.java.simpleName, ConsentInformation.getInstance(this).consentStatus.toString() + "")
            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val mAdView = AdView(this)
            mAdView.setAdSize(AdSize.BANNER)
            mAdView.setAdUnitId(appSettings?.ads?.posterAds?.uniqId)
            adContainer.addView(mAdView)
            adView = mAdView
            mAdView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The ads SDK keeps one rewarded ad for the whole process, so this screen lets go of its ads
    // when it is destroyed.
    override fun onDestroy() {
        adView?.destroy()
        mRewardedVideoAd?.destroy(this)
        super.onDestroy()
    }

    private var _url: String = ""

    /**
     * The url is kept in _url so the listener can derive the file extension from it. downloadOnly
     * fetches the image into Glide's cache as a File, and submit() attaches no view, so the
     * listener handles all results.
     */
    private fun downlaod(url: String, flagShareTo: Int) {
        _url = url
        Glide.with(this).downloadOnly().load(_url)
                .listener(object : com.bumptech.glide.request.RequestListener<File> {
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<File>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // A failure only shows the error text. Returning false leaves Glide's
                        // normal failure handling in place.
                        Snackbar
                                .make(btAppWhats, "Error: " + e?.message, Snackbar.LENGTH_LONG)
                                .show()
                        return false
                    }

                    override fun onResourceReady(
                            resource: File?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<File>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {

                        // Copies the downloaded file to device storage with the extension taken
                        // from the URL. The returned file is the one scanned and shared below.
                        val file = Utils.saveBitmapToNative(
                                this@QuoteTextDetailActivity, resource, Utils.getFileExtenstion(_url)
                        )

                        // The broadcast uses a FileProvider content URI. Its authority string must
                        // match a provider declared for the app, or getUriForFile throws.
                        val mediaIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val contentUri = FileProvider.getUriForFile(
                                this@QuoteTextDetailActivity,
                                "dating.sexy.love.message.provider", File(file.absolutePath)
                        )
                        sendBroadcast(mediaIntent.setData(contentUri))


                        // The scan callback only logs the path and URI. Sharing below does not
                        // wait for the scan to finish.
                        MediaScannerConnection.scanFile(this@QuoteTextDetailActivity,
                                arrayOf(file.absolutePath), null
                        ) { path, uri ->
                            Log.d("Paint ExternalStorage", "Scanned $path:")
                            Log.d("Paint ExternalStorage", "-> uri=$uri")
                        }
                        // Dispatches on the flag from checkPermisstionAndProcess. Any other value
                        // saves and scans the image without sharing it.
                        when (flagShareTo) {
                            1 -> //perform share Task

                                Utils.shareImageIntent(
                                        this@QuoteTextDetailActivity,
                                        File(file.absolutePath),
                                        verses?.verseTitle!!
                                )
                            2 -> //WhatsApp share Intent
                                Utils.ShareImageToWhatsApp(
                                        File(file.absolutePath),
                                        verses?.verseTitle,
                                        this@QuoteTextDetailActivity
                                )

                            3 -> //Facebook share Intent
                                Utils.ShareImageToFacebookApp(
                                        File(file.absolutePath),
                                        verses?.verseTitle!!,
                                        this@QuoteTextDetailActivity
                                )
                            else -> {
                            }
                        }

                        // Returning true tells Glide the result has been handled here.
                        return true
                    }
                }).submit()
    }

}
