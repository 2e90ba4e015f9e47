/*
 * Groups static share, save and store helpers with three counters that the screens share. Text and
 * image shares build an ACTION_SEND intent, then either wrap it in a chooser or pin it to one
 * package through startInApp, which turns a missing app into a toast. Image shares hand the file
 * over as a FileProvider content URI with read permission, so the file must lie in a folder that
 * this provider serves.
 */
package dating.sexy.love.message.Tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.io.File

/**
 * Counters shared by the screens, and the share, save and store helpers they call.
 */
class Utils {

    /**
     * The counters are plain static fields: they last as long as the process and stay 0 until the
     * launcher sets them.
     */
    companion object {
        /**
         * Days after the first run before the rate dialog is offered.
         */
        var rateCount = 0
        /**
         * Openings left before the interstitial is tried again.
         */
        var rateCountForAd = 0
        /**
         * Openings left before the rewarded video is tried again.
         */
        var rateCountVideoAds = 0

        /**
         * getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
         * covers the file's folder.
         */
        private const val AUTHORITY = "dating.sexy.love.message.provider"

        @JvmStatic
        fun SharePlanText(context: Context, text: String?) {
            // The chooser has no title of its own, and the user picks the target app each time.
            context.startActivity(Intent.createChooser(textIntent(text), null))
        }

        @JvmStatic
        fun ShareTextToWhatsAPp(context: Context, text: String?) {
            startInApp(context, textIntent(text), "com.whatsapp")
        }

        @JvmStatic
        fun ShareToMessnger(context: Context, text: String?) {
            startInApp(context, textIntent(text), "com.facebook.orca")
        }

        @JvmStatic
        fun shareImageIntent(context: Context, file: File, text: String? = null) {
            context.startActivity(Intent.createChooser(imageIntent(context, file, text), null))
        }

        @JvmStatic
        fun ShareImageToWhatsApp(file: File, text: String?, context: Context) {
            startInApp(context, imageIntent(context, file, text), "com.whatsapp")
        }

        @JvmStatic
        fun ShareImageToFacebookApp(file: File, text: String?, context: Context) {
            startInApp(context, imageIntent(context, file, text), "com.facebook.orca")
        }

        /**
         * Copies the downloaded file into the public pictures folder under a new name with the
         * given extension, and returns the copy.
         */
        @JvmStatic
        fun saveBitmapToNative(context: Context, resource: File?, extension: String): File {
            // The folder is Pictures/<package name> under external storage; mkdirs does no harm
            // when the folder already exists.
            val folder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + context.packageName)
            folder.mkdirs()
            // The file name is the current time in milliseconds. copyTo does not overwrite, so a
            // second save in the same millisecond throws, and a null resource throws at the !!.
            return resource!!.copyTo(File(folder, "${System.currentTimeMillis()}.$extension"))
        }

        @JvmStatic
        fun getFileExtenstion(url: String): String = MimeTypeMap.getFileExtensionFromUrl(url)

        @JvmStatic
        fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
            return try {
                // Flags 0 asks for no extra package details: only existence matters, and it is
                // answered by whether the lookup throws.
                packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        @JvmStatic
        fun openGooglePlay(context: Context, url: String?) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        private fun textIntent(text: String?) = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)

        /**
         * The read grant lets the receiving app open the content URI without any storage
         * permission of its own.
         */
        private fun imageIntent(context: Context, file: File, text: String?) = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file))
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        /**
         * Sends the intent to one app only; when that app is missing the user is told instead.
         */
        private fun startInApp(context: Context, intent: Intent, packageName: String) {
            try {
                // setPackage limits the intent to that one package, so a missing app raises
                // ActivityNotFoundException instead of opening a chooser.
                context.startActivity(intent.setPackage(packageName))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "The app is not installed.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
