/*
 * Shows one quote image at a time from the list saved in shared preferences, starting at the
 * position passed in the launching intent, and lets the user page through it, favourite it, save
 * it, or send it to WhatsApp, Messenger or a general share. Each save or send button sets
 * flagShareImagev, and checkPermisstionAndProcess then asks for storage permission. Once it is
 * granted, downlaod fetches the current image through Glide, saves it, asks the media scanner to
 * index it and uses the flag to pick the follow-up. The screen also runs a banner, a rewarded
 * video and a shared interstitial, paced by click counters in Utils that it counts down on each
 * opening and resets from AppSettings. onCreate must build adRequest before starting the ad loads
 * that use it.
 */
package dating.sexy.love.message.ActivtyUI

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import dating.sexy.love.message.R
import dating.sexy.love.message.ModelClasses.AppSettings
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils

import java.io.File
import java.util.ArrayList

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack
import lolodev.permissionswrapper.wrapper.PermissionWrapper

/**
 * Acts both as the click listener for every button on the screen and as the rewarded-video
 * listener, so the ad SDK calls back into this activity once loadRewardedVideoAd registers it.
 */
class QuouteImageDetailActivity : AppCompatActivity(), View.OnClickListener, RewardedVideoAdListener {
    /**
     * Index into quotes of the image being shown; it starts from the intent extra, and the next
     * and previous buttons keep it between 0 and quotes.size - 1.
     */
    private var cout: Int = 0
    /**
     * Loaded once in onCreate from shared preferences; nothing in this screen changes the list
     * afterwards.
     */
    private var quotes: ArrayList<Verses>? = null

    lateinit private var btNext: AppCompatImageView
    lateinit private var btPrev: AppCompatImageView
    lateinit private var tvCount: TextView
    /**
     * Visible from the start of a download until Glide reports success or failure.
     */
    protected lateinit var progressBar: ProgressBar
    lateinit private var icon: ImageView
    lateinit private var btShare: ImageView
    lateinit private var btAppWhats: ImageView
    lateinit private var btFav: ImageView
    lateinit private var btMessager: ImageView
    lateinit private var btDownload: ImageView
    lateinit private var quoteCategorie: TextView


    /**
     * Settings read from preferences; their ad section supplies the ad unit ids and the click
     * counts used to reset the ad counters.
     */
    private var appSettings: AppSettings? = null

    private var mRewardedVideoAd: RewardedVideoAd? = null
    private var adView: AdView? = null


    /**
     * Built once in onCreate according to the consent status, then reused for the banner and for
     * every rewarded-video load.
     */
    private var adRequest: AdRequest? = null
    // What to do once the image is saved: 1 = share, 2 = WhatsApp, 3 = Messenger, -1 = only save
    protected var flagShareImagev = -1


    companion object {
        /**
         * Intent extra key under which the caller passes the starting index; if the extra is
         * missing, the index is 0.
         */
        val EXTRA_POSTION = "EXTRA_POSTION"
    }

    override fun onRewardedVideoAdClosed() {

    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    /**
     * After a video has been watched, a fresh one is requested so the next download or toolbar tap
     * can have an ad ready.
     */
    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd()

    }

    override fun onRewarded(rewardItem: RewardItem?) {

    }

    override fun onRewardedVideoStarted() {

    }

    /**
     * The failure is only logged; every place that shows the video checks isLoaded first.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode)

    }

    /**
     * Suppresses the lint warning about building the counter text by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btShare -> {
                flagShareImagev = 1
                checkPermisstionAndProcess()


            }
            // The flow continues only when the WhatsApp package is installed; otherwise the flag
            // is left as it was and a toast is shown.
            R.id.btAppWhat -> {
                if (Utils.isPackageInstalled("com.whatsapp", v.context.packageManager)) {

                    flagShareImagev = 2
                    checkPermisstionAndProcess()
                } else {
                    Toast.makeText(v.context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show()
                }

            }
            R.id.btFav -> {
                v.context.apply {
                    // A false result from putFavQuotInTOPref is treated as the quote already being
                    // a favourite, which leads to the offer to remove it.
                    val isFavorited = SharedPrefreance.putFavQuotInTOPref(this, quotes?.get(cout)!!, quotes?.get(cout)?.versePhoto!!)

                    if (!isFavorited) {
                        // The Remove action reads cout when it is tapped, so it removes the photo
                        // of whichever quote is on screen at that moment.
                        Snackbar.make(btAppWhats, "Already Added. do you want remove this ", Snackbar.LENGTH_LONG).setAction("Remove") { v ->
                            if (SharedPrefreance.removeFavQuotInTOPref(v!!.context, quotes?.get(cout)!!.versePhoto)) {
                                Toast.makeText(v.context, "Removed", Toast.LENGTH_SHORT).show()

                            }
                        }.setActionTextColor(Color.RED).show()

                    } else {
                        Snackbar.make(btAppWhats, " Added To Favrated", Snackbar.LENGTH_SHORT).show()
                    }


                }

            }
            R.id.btMessager -> {
                if (Utils.isPackageInstalled("com.facebook.orca", v.context.packageManager)) {

                    flagShareImagev = 3
                    checkPermisstionAndProcess()
                } else {
                    Toast.makeText(v.context, "facebook have not been installed.", Toast.LENGTH_LONG).show()
                }
            }

            R.id.btNext -> {
                quotes?.let {
                    // Example with five quotes: from cout 3 the button moves to 4 and shows "5/5";
                    // from cout 4 the check 5 < 5 fails and nothing changes.
                    if (cout + 1 < it.size) {
                        cout = cout + 1
                        tvCount.text = "${cout + 1}/${quotes?.size}"
                        Glide.with(this)
                                .load(quotes?.get(cout)?.versePhoto)
                                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(icon)
                    }
                }
            }
            R.id.btPrev -> {
                // Stops at the first image, so a tap at cout 0 does nothing.
                if (cout - 1 >= 0) {
                    cout = cout - 1
                    tvCount.text = "${cout + 1}/${quotes?.size}"

                    Glide.with(this)
                            .load(quotes?.get(cout)?.versePhoto)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(icon)

                }
            }
            R.id.btDownload -> {
                // onCreate counts this counter down; once it has reached -1, it is reset from the
                // settings and the rewarded video is shown if one has loaded. The save goes ahead
                // either way.
                if (Utils.rateCountVideoAds == -1) {
                    Utils.rateCountVideoAds = appSettings?.ads?.popVideoAds?.showAfterClicks!!.toInt()

                    if (mRewardedVideoAd != null && mRewardedVideoAd!!.isLoaded) {
                        mRewardedVideoAd!!.show()
                    }
                }
                // Clears any pending send, so the saved image is not handed to a sharing app.
                flagShareImagev = -1

                checkPermisstionAndProcess()

            }
        }


    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_quoute_detail_activty)
        val mTopToolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbar_gif: ImageView = findViewById(R.id.toolbar_gif)


        // The toolbar animation is limited to 50 by 50 pixels and cached on disk.
        val requestOptions = RequestOptions.overrideOf(50, 50).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this).load(R.drawable.toolbar_ad).apply(requestOptions)
                .into(toolbar_gif)

        setSupportActionBar(mTopToolbar)
        quotes = SharedPrefreance.getQuotsFromPref(this)
        appSettings = SharedPrefreance.getAppDataFromPref(this)


        if (intent != null) {
            // getIntExtra falls back to index 0 when the extra is absent.
            cout = intent.getIntExtra(EXTRA_POSTION, 0)

        }

        btShare = findViewById(R.id.btShare)
        btAppWhats = findViewById(R.id.btAppWhat)
        btFav = findViewById(R.id.btFav)
        btMessager = findViewById(R.id.btMessager)
        btDownload = findViewById(R.id.btDownload)
        btNext = findViewById(R.id.btNext)
        btPrev = findViewById(R.id.btPrev)
        tvCount = findViewById(R.id.tvCount)
        icon = findViewById(R.id.icon)
        quoteCategorie = findViewById(R.id.quoteCategorie)
        progressBar = findViewById(R.id.progressBar)


        // Every button icon shares this one options object: 100 by 100 pixels, cached on disk.
        val requestOptions1 = RequestOptions().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
                .load(R.drawable.ic_share).apply(requestOptions1)
                .into(btShare)
        Glide.with(this)
                .load(R.drawable.ic_hart)
                .apply(requestOptions1)
                .into(btFav)
        Glide.with(this)
                .load(R.drawable.ic_messager)
                .apply(requestOptions1)
                .into(btMessager)
        Glide.with(this)
                .load(R.drawable.ic_appwh)
                .apply(requestOptions1)
                .into(btAppWhats)
        Glide.with(this)
                .load(R.drawable.ic_downloading)
                .apply(requestOptions1)
                .into(btDownload)
        Glide.with(this)
                .load(quotes?.get(cout)?.versePhoto)
                .into(icon)
        tvCount.text = "${cout + 1}/${quotes?.size}"

        btAppWhats.setOnClickListener(this)
        btMessager.setOnClickListener(this)
        btFav.setOnClickListener(this)
        btShare.setOnClickListener(this)
        btNext.setOnClickListener(this)
        btPrev.setOnClickListener(this)
        btDownload.setOnClickListener(this)


        // Screen openings count toward the next rewarded video only when video ads are enabled in
        // settings; the download button acts once the counter reaches -1.
        if (appSettings?.ads?.popVideoAds?.showEnable == true) {
            Utils.rateCountVideoAds--

        }

        // Example: if the counter was just reset to 2, the next three openings take it to 1, 0 and
        // -1. The third opening resets it to 2 and shows the interstitial held by
        // QuotesPhotoAndTextActivity if that ad has loaded.
        Utils.rateCountForAd--


        if (Utils.rateCountForAd == -1) {
            Utils.rateCountForAd = appSettings?.ads?.popInterstitialAds!!.showAfterClicks.toInt()


            if (QuotesPhotoAndTextActivity.mInterstitialAd != null && QuotesPhotoAndTextActivity.mInterstitialAd!!.isLoaded) {
                QuotesPhotoAndTextActivity.mInterstitialAd!!.show()
            }


        }


        val consentInformation = ConsentInformation.getInstance(this)
        // When the user chose non-personalized ads, the request carries the AdMob adapter extras
        // bundle from AdmobConsentHelp; any other status sends a plain request.
        adRequest = if (consentInformation.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                    .build()
        } else {
            AdRequest.Builder()
                    .build()
        }


        // A tap on the toolbar animation shows the rewarded video when it has loaded, and
        // otherwise only shows a toast.
        toolbar_gif.setOnClickListener {
            if (mRewardedVideoAd != null && mRewardedVideoAd!!.isLoaded) {
                mRewardedVideoAd!!.show()
                return@setOnClickListener
            }
            Toast.makeText(it.context, "Ad not loaded yet", Toast.LENGTH_SHORT).show()

        }




        // Both loads read adRequest, so they must stay after it is built.
        loadBannerAd()
        loadRewardedVideoAd()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.share, menu)
        return true
    }


    /**
     * Only the share item does anything, but true is returned for every item, so no selection is
     * passed on to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // The shared text includes a store link built from this app's package name.
                val share = "Hi. Check out this cool app for amazing Sexy Love Message. Get FREE download here: https://play.google.com/store/apps/details?id=$packageName"
                Utils.SharePlanText(this, share)
            }
        }
        return true

    }


    /**
     * Log tag used by the rewarded-video failure callback.
     */
    val TAG = "imageDetailActivty"



    /**
     * Creates the banner in code, places it in the RelativeLayout with id adView and keeps it in
     * adView so onDestroy can release it. Any exception is printed and swallowed, which leaves the
     * screen without a banner.
     */
    private fun loadBannerAd() {

        try {

            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val mAdView = AdView(this)
            mAdView.adSize = AdSize.BANNER
            mAdView.adUnitId = appSettings?.ads?.posterAds?.uniqId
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




    /**
     * Takes the rewarded ad instance from MobileAds, registers this activity as its listener and
     * starts loading with the unit id from settings. It runs from onCreate and again after each
     * completed video.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.rewardedVideoAdListener = this
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.loadAd(appSettings?.ads?.popVideoAds?.uniqId, adRequest)
        }

    }


    /**
     * Requests external storage read and write permission through PermissionWrapper before saving.
     * On grant, the image at the current cout is downloaded. On denial nothing happens, and the
     * flag set by the caller stays until the next button press sets it again.
     */
    fun checkPermisstionAndProcess() {

        PermissionWrapper.Builder(this)
                .addPermissions(arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ))
                .addPermissionsGoSettings(true)
                .addRequestPermissionsCallBack(object : OnRequestPermissionsCallBack {

                    override fun onGrant() {
                        quotes?.get(cout)?.let {
                            downlaod(it.versePhoto)
                        }

                    }

                    override fun onDenied(permission: String) {

                    }
                }).build().request()


    }
    /**
     * Holds the URL of the current download so the success callback can derive the file extension
     * from it.
     */
    protected var _url = ""

    /**
     * Glide downloads the image to a file asynchronously through submit(). The listener then hands
     * that file to Utils.saveBitmapToNative, requests media scanning and acts on flagShareImagev.
     */
    private fun downlaod(url: String) {
        progressBar.visibility = View.VISIBLE
        _url = url
        Glide.with(this).downloadOnly()
                .load(_url)
                .listener(object : RequestListener<File> {

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                        Snackbar.make(btAppWhats, "Error: " + e?.message, Snackbar.LENGTH_LONG).show()
                        progressBar.visibility = View.INVISIBLE
                        // Returning false lets Glide carry on with its normal failure handling
                        // after the snackbar.
                        return false
                    }

                    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        val path = Utils.saveBitmapToNative(this@QuouteImageDetailActivity, resource, Utils.getFileExtenstion(_url))
                        // The saved file is announced to the media scanner twice: once by a
                        // broadcast carrying a FileProvider content URI under the app's provider
                        // authority, and once by MediaScannerConnection, whose callback only logs
                        // the scanned path and URI.
                        this@QuouteImageDetailActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(this@QuouteImageDetailActivity, "dating.sexy.love.message.provider", File(path.absolutePath))))
                        MediaScannerConnection.scanFile(this@QuouteImageDetailActivity,
                                arrayOf(path.absolutePath), null
                        ) { path, uri ->
                            Log.d("Paint ExternalStorage", "Scanned " + path + ":")
                            Log.d("Paint ExternalStorage", "-> uri=" + uri)

                        }
                        progressBar.visibility = View.INVISIBLE

                        // Each sending branch resets the flag to -1 before handing on the saved
                        // file, so a later plain save does not send it again.
                        when (flagShareImagev) {
                            1 -> {
                                flagShareImagev = -1
                                Utils.shareImageIntent(this@QuouteImageDetailActivity, File(path.absolutePath))
                            }
                            2 -> {
                                flagShareImagev = -1
                                Utils.ShareImageToWhatsApp(File(path.absolutePath), "", this@QuouteImageDetailActivity)
                            }
                            3 -> {
                                flagShareImagev = -1
                                Utils.ShareImageToFacebookApp(File(path.absolutePath), "", this@QuouteImageDetailActivity)
                            }
                            else -> {
                                Snackbar.make(btAppWhats, "Image downloaded", Snackbar.LENGTH_SHORT).show()
                            }
                        }


                        // Returning true tells Glide that the result was handled here, so no
                        // target is notified.
                        return true
                    }
                }).submit()
    }
}
