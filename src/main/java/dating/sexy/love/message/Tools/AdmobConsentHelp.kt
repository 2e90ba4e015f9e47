/*
 * Requests a consent-info update for one publisher id and reduces both outcomes to a single
 * listener call that carries the status as an int. Its companion builds the extras bundle that ad
 * requests attach when the stored status is NON_PERSONALIZED.
 */
package dating.sexy.love.message.Tools

import android.app.Activity
import android.os.Bundle
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

/**
 * Asks the consent SDK for the user's ad consent and hands the status on.
 */
class AdmobConsentHelp {

    interface onConsentLisnore {
        /**
         * status is the ordinal of ConsentStatus.
         */
        fun onConsent(status: Int)
    }

    /**
     * The listener is always answered: with the updated status, or with the stored one when the
     * update fails.
     */
    fun checkForConsent(publisherId: String, activity: Activity, listener: onConsentLisnore) {
        val consentInformation = ConsentInformation.getInstance(activity)
        // The publisher id is wrapped in a one-element array, which is the form the request takes.
        consentInformation.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                listener.onConsent(consentStatus.ordinal)
            }

            override fun onFailedToUpdateConsentInfo(reason: String) {
                listener.onConsent(consentInformation.consentStatus.ordinal)
            }
        })
    }

    companion object {
        /**
         * The extras that ask the ad network for non-personalised ads.
         */
        @JvmStatic
        fun getNonPersonalizedAdsBundle(): Bundle {
            // A new bundle is made on every call, so a caller can add to it without affecting
            // other requests.
            val extras = Bundle()
            extras.putString("npa", "1")
            return extras
        }
    }
}
