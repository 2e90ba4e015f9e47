/*
 * Runs the app's main screen: a three-page pager with tabs, a banner ad, a toolbar image that
 * plays a rewarded video ad, and a menu to delete all favourites or share the app. The static
 * favFra is how the delete dialog and the tab listener reach the favourites page. The pager
 * adapter writes favFra, and the other two only read it, skipping their work while it is null.
 * onCreate must build adRequest and read appdata before bannerAd and loadRewadedVideoAd run,
 * because both use those fields. Pressing back opens a rating dialog instead of closing the
 * screen.
 */
package dating.sexy.love.message.ActivtyUI

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.bumptech.glide.Glide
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
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.AdmobConsentHelp
import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils
import dating.sexy.love.message.UserInterface.FragmentUI.ExtraAppsCustomDialog
import dating.sexy.love.message.UserInterface.FragmentUI.FavouritesFragment
import dating.sexy.love.message.UserInterface.FragmentUI.MoreAppFragment
import dating.sexy.love.message.UserInterface.FragmentUI.QutoesCategoriesFragment
import dating.sexy.love.message.UserInterface.FragmentUI.StartMeDialoge

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Holds a Fragment in a static field, so the lint warning is suppressed; it is written
         * only by the pager adapter, also when a recreated activity gets its restored page back.
         */
        @SuppressLint("StaticFieldLeak")
        var favFra: FavouritesFragment? = null
        /**
         * Intent action that makes onCreate open the pager on index 2, the more-apps page.
         */
        val ACTION_MORE_APP="ACTION_MORE_APP"

       /**
        * A nested class, not an inner one, so it holds no reference to the activity. It reaches
        * the favourites page only through the static favFra.
        */
       class DeleteFavQuotesDialoge:ExtraAppsCustomDialog() {
            override fun setUpClicks() {
                btNag.setOnClickListener { dismiss() }
                btPos.setOnClickListener {
                    // deleteAllFavQouts reports success as a Boolean, which picks the toast.
                    // activity!! assumes the dialog is still attached when the button is pressed.
                    if(SharedPrefreance.deleteAllFavQouts(activity!!)){
                        try {
                            // If the favourites page was never built, favFra is null and the
                            // refresh is skipped. An exception from the refresh is caught, so the
                            // toast and dismiss still run.
                            favFra?.reserAdupter()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                        Toast.makeText(activity,"Deleted",Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show()
                    }
                    // Reached after both success and failure, so the dialog always closes after
                    // the positive button.
                    dismiss()
                }
            }
        }
    }

    /**
     * Built once in onCreate from the consent status and shared by the banner and the rewarded ad.
     */
    private var adRequest: AdRequest? = null
    /**
     * Settings read from shared preferences; the ad unit ids for both ads come from it.
     */
    private var appdata:AppSettings?=null
    private var mRewardedVideoAd: RewardedVideoAd?=null
    /**
     * Kept only so onDestroy can destroy the banner.
     */
    private var adView: AdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val mTopToolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_gif= findViewById<ImageView>(R.id.toolbar_gif)
        Glide.with(this)
                .load(R.drawable.toolbar_ad)
                .apply(RequestOptions.overrideOf(50,50)).into(toolbar_gif)
        setSupportActionBar(mTopToolbar)
        //here we set the fragments  for veiw Paper
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = SimpleFragmentPagerAdapter(this, supportFragmentManager)
        // giving the tabs to the categories and fav
        val tabLayout = findViewById<TabLayout>(R.id.sliding_tabs)
        // Tab labels come from the adapter's getPageTitle, so tab order follows the page indexes 0
        // to 2.
        tabLayout.setupWithViewPager(viewPager)
        if(intent!=null&&intent.action!=null&&intent.action== ACTION_MORE_APP){
            viewPager.currentItem=2
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
               // Index 1 is the favourites page, whose data set is rebuilt each time its tab is
               // chosen. Nothing happens if favFra is still null.
               if(tab!=null&&tab.position==1){
                   favFra?.iniDataSet()
               }
            }
        })

        toolbar_gif.setOnClickListener {
            // The ad is shown only once it has finished loading; a tap before that just gives the
            // toast.
            if(mRewardedVideoAd!=null&&mRewardedVideoAd?.isLoaded==true){
                mRewardedVideoAd?.show()
            }else{
                Toast.makeText(it.context,"Ad not loaded yet",Toast.LENGTH_SHORT).show()
            }
        }

        appdata = SharedPrefreance.getAppDataFromPref(this)
        val consentInformation = ConsentInformation.getInstance(this)
            // Only NON_PERSONALIZED adds the AdMobAdapter extras bundle. Any other status,
            // including an unknown one, gets a plain request.
            adRequest= if (consentInformation .consentStatus == ConsentStatus.NON_PERSONALIZED) {
                AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp
                        .getNonPersonalizedAdsBundle()).build()
            } else {
                AdRequest.Builder().build()
            }

        // These run last because both read adRequest and appdata, which are set just above.
        bannerAd()
        loadRewadedVideoAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_share,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
         R.id.action_delete->{
             // Title, message and button labels for the confirm dialog go in as arguments. The
             // deletion itself happens only on its positive button.
             val bundle = Bundle()
             val fragobj = DeleteFavQuotesDialoge()
             bundle.putString("verseTitle", getString(R.string.delete))
             bundle.putString("message",getString(R.string.do_you_really_want_delete_all))
             bundle.putString("buttonNagitiveTile",getString(R.string.NO))
             bundle.putString("btPostiveTitle",getString(R.string.yas))
             fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
             fragobj.arguments = bundle
             fragobj.show(supportFragmentManager, "DeleteFavQuotesDialoge")
         }

            R.id.action_share->{
                // Appending packageName makes the store link point at this app's own listing.
                val shareMessage = "Hi. Check out this cool app for amazing Sexy Love Message. Get FREE download here: https://play.google.com/store/apps/details?id="+packageName+""
                Utils.SharePlanText(this,shareMessage)
            }

        }
        // Every item is reported as handled, including ids matched by neither branch.
        return true
    }
    inner class SimpleFragmentPagerAdapter(private val mContext: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
           return  when (position) {
               0 -> QutoesCategoriesFragment()
               1 -> {
                   // FragmentPagerAdapter calls getItem only when it has no fragment for that
                   // position; instantiateItem below assigns favFra for a restored page.
                   favFra = FavouritesFragment.newInstance()
                   favFra!!
               }
               2-> MoreAppFragment()
               else-> QutoesCategoriesFragment()
           }
        }

        // A recreated activity gets its pages back from the fragment manager without getItem.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (position == 1) favFra = fragment as FavouritesFragment
            return fragment
        }

        override fun getCount(): Int {
            // Must stay in step with getItem and getPageTitle, which cover indexes 0 to 2. Their
            // else branches are not reached while this is 3.
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> mContext.getString(R.string.category)
                1 -> mContext.getString(R.string.Favourits)
                2 -> mContext.getString(R.string.more_apps)
                else -> null
            }
        }
    }
    private fun bannerAd(){
        // Any failure while building the banner is printed and ignored, so the screen still opens
        // without an ad.
        try {
            val container = findViewById<RelativeLayout>(R.id.adView)
            val adview = AdView(this)
            adview.adSize = AdSize.BANNER
            // Null when the settings or any nested ads field is missing.
            adview.adUnitId = appdata?.ads?.posterAds?.uniqId
            container.addView(adview)
            adView = adview
            Log.d(AdmobConsentHelp::class.java.simpleName,""+ConsentInformation.getInstance(this).consentStatus.toString())
            adview.loadAd(adRequest)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    private fun loadRewadedVideoAd(){
        mRewardedVideoAd =  MobileAds.getRewardedVideoAdInstance(this)
        // Loading starts here; the toolbar click checks isLoaded before calling show.
        mRewardedVideoAd?.loadAd(appdata?.ads?.popVideoAds?.uniqId, adRequest)
    }

    // The ads SDK keeps one rewarded ad for the whole process, so this screen lets go of its ads
    // when it is destroyed.
    override fun onDestroy() {
        adView?.destroy()
        mRewardedVideoAd?.destroy(this)
        // The ads are released before the superclass tears the activity down.
        super.onDestroy()
    }

    /**
     * super is not called, so back never closes the activity directly. It stores the rating count
     * from settings in Utils.rateCount, then shows the rating dialog.
     */
    override fun onBackPressed() {
        val bundle = Bundle()
        val fragobj = StartMeDialoge()
        Utils.rateCount=appdata?.startMe?.count!!
        bundle.putString("verseTitle", getString(R.string.rate_me))
        bundle.putString("message",getString(R.string.rate_me_mssage))
        bundle.putString("buttonNagitiveTile",getString(R.string.latter))
        bundle.putString("btPostiveTitle",getString(R.string.now))
        fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
        fragobj.arguments = bundle
        fragobj.show(supportFragmentManager, "erate")
    }
}
