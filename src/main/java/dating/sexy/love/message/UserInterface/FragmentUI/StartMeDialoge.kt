/*
 * Overrides only the button hook, so the texts still come from the arguments, and the day check
 * runs each time the view is created.
 */
package dating.sexy.love.message.UserInterface.FragmentUI

import dating.sexy.love.message.Tools.SharedPrefreance
import dating.sexy.love.message.Tools.Utils
import java.util.concurrent.TimeUnit

/**
 * The rate dialog shown on back from the main screen. Until Utils.rateCount days have passed
 * since the first run it does not ask and closes the app; after that the positive button opens
 * this app's store page and the negative one closes the app.
 */
class StartMeDialoge : ExtraAppsCustomDialog() {
    override fun setUpClicks() {
        // Both terms are days since the epoch. For example, on day D with a stored first day of
        // D-3, the result is 3.
        val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - SharedPrefreance.getRateFirstTime(activity!!)
        // With rateCount 3, days 0 to 2 finish the host at once, and from day 3 on the buttons get
        // their listeners.
        if (days < Utils.rateCount) {
            activity?.finish()
            return
        }
        btNag.setOnClickListener { activity?.finish() }
        btPos.setOnClickListener {
            Utils.openGooglePlay(it.context, "https://play.google.com/store/apps/details?id=" + it.context.packageName)
            dismiss()
        }
    }
}
