/*
 * Model classes for app_settings.json, nested as the JSON is. AppSettings holds the welcome
 * picture, the ad placements, the rate-dialog setting and the extra-apps switch.
 */
package dating.sexy.love.message.ModelClasses

/**
 * The app settings read from app_settings.json. Every field has a default, so Gson can create
 * the classes through their no-argument constructors and keeps the defaults for missing keys.
 */
class AppSettings(
    var page1BackGroundImage: String? = null,
    var ads: Ads? = null,
    var startMe: StartMe? = null,
    var extraApps: ExtraApps? = null
)

/**
 * The list screen reads posterAds for the banner unit and popInterstitialAds for the interstitial.
 */
class Ads(
    var admobAppId: String? = null,
    var posterAds: AdUnit? = null,
    var popVideoAds: AdUnit? = null,
    var popInterstitialAds: AdUnit? = null,
    var popInterstitialAdsPage1AndTwo: AdUnit? = null
)

/**
 * One ad placement: its unit id, whether it shows, and after how many openings.
 */
class AdUnit(
    var uniqId: String? = null,
    var showEnable: Boolean = false,
    var showAfterClicks: String = "0"
)

/**
 * count is the number of days after the first run before the rate dialog is offered.
 */
class StartMe(var count: Int? = null)

/**
 * When false, a tap on the welcome picture opens the main screen without the offer dialog.
 */
class ExtraApps(var show: Boolean = false)
