/*
 * Launches Android share targets, app-store pages, browsers, Chrome custom tabs, the dialer and
 * the system app-details screen, and can record a share through AppEvents.trackShared first. The
 * public methods mostly build an Intent or a Facebook ShareDialog, start it, and catch
 * ActivityNotFoundException to log, toast or fall back. The WhatsApp methods fall back to the
 * chooser methods shareText or shareCampaignText when WhatsApp is missing or cannot be started.
 * Image shares take their URI from MediaStore on API 30 and above, or from saveScreenshot, which
 * every caller shares as one cache file. When tracking is on, it runs before the Intent starts,
 * and it is skipped whenever screenName is "webview".
 */
package com.callator.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import androidx.browser.customtabs.CustomTabsIntent

import com.disrupt.callator.R
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.data.model.BaseInfo
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.cashback.Cashback
import com.callator.storage.settings.AppSettings
import com.callator.cashback.DeviceInfo

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar

class ShareHelper {
    /**
     * Holds every member, so callers use ShareHelper.name(...) without creating an instance, and
     * no state is kept between calls.
     */
    companion object {
        /**
         * Writes the bitmap as a lossless PNG (quality is ignored for PNG) under the fixed name
         * screenshot.png in the external cache dir. Each call therefore overwrites the previous
         * image, and overlapping shares point at the same file. Any write failure is swallowed and
         * the File is still returned, possibly empty or missing, so callers cannot tell that the
         * write failed.
         */
        @SuppressLint("SetWorldReadable")
        private fun saveScreenshot(activity: Activity, bitmap: Bitmap): File {
            val screenshotFile = File(activity.externalCacheDir, "screenshot.png")
            try {
                FileOutputStream(screenshotFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                }
            } catch (e: Exception) {
            }
            screenshotFile.setReadable(true, false)
            return screenshotFile
        }

        /**
         * Returns true when at least one activity resolves a VIEW of the URL and Chrome's
         * custom-tabs service also resolves. The loop body never reads the handler it visits, so
         * the result equals "list non-empty and Chrome exposes the service". An empty handler list
         * returns false without checking for Chrome.
         */
        private fun isChromeCustomTabsAvailable(context: Context, url: String): Boolean {
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val packageManager: PackageManager = context.packageManager
            val defaultViewHandlerInfoList =
                packageManager.queryIntentActivities(activityIntent, 0)
            for (defaultViewHandlerInfo in defaultViewHandlerInfoList) {
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage("com.android.chrome")
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    return true
                }
            }
            return false
        }

        /**
         * Opens the system app-details screen for the package named in the URI. The dialog and
         * index arguments only match the click-listener shape and are not read.
         */
        private fun openAppSettings(activity: Activity, dialogInterface: DialogInterface?, i: Int) {
            val myAppSettings = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.disrupt.callator")
            )
            activity.startActivity(myAppSettings)
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
         * A null phoneNumber becomes the literal "tel:null" through string templating. A device
         * with no dialer is logged, not thrown.
         */
        fun dialNumber(context: Context, phoneNumber: String?) {
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.log("call", "no app found")
            }
        }

        /**
         * Optionally tracks the share with the campaign's brand and campaign fields, then opens
         * the system chooser titled by title. The text is message, a blank line, then actionUrl,
         * so message "Deal" and actionUrl "u" give "Deal", an empty line, "u". A null context
         * starts nothing, but tracking still runs first.
         */
        fun shareCampaignText(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            context: Context?,
            title: String?,
            message: String?,
            actionUrl: String?,
            type: String,
            source: String,
            brandCampaign: BrandCampaign
        ) {
            // Tracking force-unwraps message, actionUrl, the brand, its id and its name; any null
            // among them throws NullPointerException here, before anything is shown. Screens named
            // "webview" are never tracked, whatever shouldTrack says.
            if (shouldTrack && !screenName.equals("webview")) {
                AppEvents.trackShared(
                    type,
                    source,
                    message!!,
                    actionUrl!!,
                    screenName,
                    redirectedFrom,
                    brandId = brandCampaign.brand?.id!!,
                    brandName = brandCampaign.brand?.name!!,
                    redirectedSection = "none",
                    brandCampaignId = brandCampaign.id,
                    brandCampaignName = brandCampaign.title
                )
            }

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context?.getString(R.string.app_name)
            )
            // A null message or actionUrl is concatenated as the text "null".
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                message + "\n\n" + actionUrl
            )
            // createChooser shows the picker every time instead of using a remembered default
            // share target.
            context?.startActivity(
                Intent.createChooser(
                    shareIntent,
                    title
                )
            )
        }

        fun openAppStore(context: Context) {
            // Each branch catches its own ActivityNotFoundException and logs it, so a missing
            // store app never reaches the caller.
            try {
                if (!DeviceInfo.isGooglePlayServicesAvailable(context) && DeviceInfo.getBrand().equals(
                        "huawei",
                        ignoreCase = true
                    )
                ) {
                    try {
                        context.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("appmarket://details?id=" + App.instance.packageName)
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        Logger.log("App Store", "no store activity found")
                    }
                } else {
                    try {
                        context.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + App.instance.packageName)
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        Logger.log("App Store", "no store activity found")
                    }
                }
            } catch (anfe: ActivityNotFoundException) {
                Logger.log("App Store", "no store activity found")
            }
        }

        /**
         * Shows msg with a "Settings" button that routes through openAppSettings, and a Cancel
         * button whose handler does nothing. The default dismiss-on-click behaviour closes the
         * dialog. ctx must be an Activity because openAppSettings starts the settings screen from
         * it.
         */
        fun showSettingsDialog(ctx: Activity, msg: String) {
            AlertDialog.Builder(ctx, R.style.CustomAlertDialogTheme).setMessage(msg)
                .setPositiveButton("Settings") { dialog: DialogInterface?, which: Int -> openAppSettings(ctx, dialog, which) }
                .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface?, which: Int -> doNothing(dialog, which) }
                .show()
        }

        /**
         * Lets the system pick any VIEW handler for the URL. When none exists, the failure is
         * logged and a toast asks the user to choose a default browser. openCustomTab uses this as
         * its fallback.
         */
        fun openBrowser(ctx: Context, url: String) {
            try {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Logger.log("openBrowser", "no default browser selected")
                Toast.makeText(ctx, "Please select any default browser", Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Pins the VIEW intent to Chrome with setPackage. If Chrome cannot handle it, the
         * ActivityNotFoundException is swallowed and nothing opens, with no attempt at another
         * browser.
         */
        fun openInChrome(ctx: Context, uri: String) {
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                i.setPackage("com.android.chrome")
                ctx.startActivity(i)
                return
            } catch (ex: ActivityNotFoundException) {

            }
        }

        /**
         * Tries a Chrome custom tab first and falls back to openBrowser when Chrome's service is
         * not found or the launch throws. AppSettings.setRated records true only after a
         * successful launch and false on both fallback paths. A null uri throws
         * NullPointerException at the force-unwrap before any check runs.
         */
        fun openCustomTab(context: Context, uri: String?) {
            if (isChromeCustomTabsAvailable(context, uri!!)) {
                try {
                    val builder = CustomTabsIntent.Builder()
                    builder.setShowTitle(true)
                    builder.setStartAnimations(context, 0, 0)
                    val customTab = builder.build()
                    // Pins the tab to the same Chrome package whose service was checked above.
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities sitting above an existing instance
                    // of the target in its task.
                    customTab.intent.setPackage("com.android.chrome")
                    customTab.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    customTab.launchUrl(context, Uri.parse(uri))
                    AppSettings.setRated(true)
                } catch (ex: ActivityNotFoundException) {
                    AppSettings.setRated(false)
                    openBrowser(context, uri)
                }
            } else {
                AppSettings.setRated(false)
                openBrowser(context, uri)
            }

        }


        fun openAppOrStore(activity: Activity, appPackage: String, storeUrl: String) {
            val pm: PackageManager = activity.packageManager
            val launchIntent: Intent? = pm.getLaunchIntentForPackage(appPackage)
            try {
                if (launchIntent != null) {
                    activity.startActivity(launchIntent)
                } else {
                    if (!DeviceInfo.isGooglePlayServicesAvailable(activity) && DeviceInfo.getBrand().equals(
                            "huawei",
                            ignoreCase = true
                        )
                    ) {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("appmarket://details?id=$appPackage")
                            )
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(storeUrl)
                            )
                        )
                    }
                }
            } catch (anfe: ActivityNotFoundException) {
                Logger.log("App Store", "no store activity found")
            }
        }


        fun openWebsite(
            ctx: Context,
            website: String,
            partnerName: String?,
            brand: Brand,
            cashback: Cashback,
            brandCampaign: BrandCampaign,
            bI: BaseInfo
        ) {
            if (website.startsWith("http://") or website.startsWith("https://")) {
                AppNavigator.openPartnerWebView(
                    ctx,
                    partnerName!!, website, brand, cashback, brandCampaign, bI
                )
            }
        }

        /**
         * Uses the same chooser flow as shareCampaignText, without campaign fields and with the
         * order reversed: actionUrl, a blank line, then message. brandId defaults to 0 and
         * brandName to "none" for shares not tied to a brand.
         */
        fun shareText(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            context: Context?,
            title: String?,
            message: String?,
            actionUrl: String?,
            type: String,
            source: String,
            brandId: Int = 0,
            brandName: String = "none"
        ) {
            // message and actionUrl are force-unwrapped only when tracking runs. Untracked calls
            // may pass null and get "null" in the text instead.
            if (shouldTrack && !screenName.equals("webview")) {
                AppEvents.trackShared(
                    type,
                    source,
                    message!!,
                    actionUrl!!,
                    screenName,
                    redirectedFrom,
                    brandId,
                    brandName
                )
            }

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context?.getString(R.string.app_name)
            )
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                actionUrl + "\n\n" + message
            )
            context?.startActivity(
                Intent.createChooser(
                    shareIntent,
                    title
                )
            )
        }

        /**
         * When DeviceInfo reports WhatsApp installed, tracks and then sends text straight to it.
         * Otherwise falls back to shareCampaignText with tracking forced on and a fixed title,
         * type and source.
         */
        fun shareCampaignToWhatsapp(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            context: Context,
            actionUrl: String?,
            message: String?,
            type: String,
            source: String,
            brandCampaign: BrandCampaign
        ) {
            if (DeviceInfo.isPackageInstalled("com.whatsapp")) {
                try {
                    // Tracking sits inside the try, but only ActivityNotFoundException is caught,
                    // so a NullPointerException from a null actionUrl, message or brand field
                    // still propagates. actionUrl is passed third and message fourth, the reverse
                    // of shareCampaignText's tracking call.
                    if (shouldTrack && !screenName.equals("webview")) {
                        AppEvents.trackShared(
                            type,
                            source,
                            actionUrl!!,
                            message!!,
                            screenName,
                            redirectedFrom,
                            brandId = brandCampaign.brand?.id!!,
                            brandName = brandCampaign.brand?.name!!,
                            redirectedSection = "none",
                            brandCampaignId = brandCampaign.id,
                            brandCampaignName = brandCampaign.title
                        )
                    }
                    // Created as VIEW and then switched to SEND, so SEND is the action actually
                    // delivered.
                    val sendIntent = Intent(Intent.ACTION_VIEW)
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        actionUrl + "\n\n" + message
                    )
                    sendIntent.type = "text/plain"
                    sendIntent.setPackage("com.whatsapp")
                    context.startActivity(sendIntent)
                } catch (ex: ActivityNotFoundException) {
                }
            } else {
                // Arguments are positional: actionUrl fills the message parameter and message
                // fills actionUrl. The chooser text is therefore actionUrl, a blank line, then
                // message, the same order as the WhatsApp branch. type becomes "brand campaign"
                // and source "more", whatever the caller passed.
                shareCampaignText(
                    true,
                    redirectedFrom,
                    screenName, context, "Campaign Share", actionUrl, message, "brand campaign",
                    "more", brandCampaign
                )
            }
        }

        /**
         * Tracks, then shows the Facebook SDK share dialog with message as the quote and actionUrl
         * as the link. AUTOMATIC mode leaves the choice of presentation to the SDK.
         */
        fun shareFacebookLink(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            activity: Activity,
            actionUrl: String?,
            message: String?,
            type: String,
            source: String
        ) {
            if (shouldTrack && !screenName.equals("webview")) {
                AppEvents.trackShared(
                    type,
                    source,
                    actionUrl!!,
                    message!!,
                    screenName,
                    redirectedFrom
                )
            }
            val shareLinkContent = ShareLinkContent.Builder()
                .setQuote(message)
                .setContentUrl(Uri.parse(actionUrl))
                .build()
            val shareDialog = ShareDialog(activity)
            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
        }

        /***
         * @param activity holds the activity on which it is calling on
         * @param bitmap holds the bitmap that will be shared
         * @param url holds the url that is added after the message in the post's hashtag
         */
        fun shareFacebookPhoto(
            activity: Activity,
            bitmap: Bitmap,
            message: String,
            url: String
        ) {
            // Any exception from building or showing the content is swallowed, so a failure shows
            // nothing to the user.
            try {
                val photo = SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build()

                // SharePhotoContent takes a list, so the single photo is wrapped in one.
                var lst: ArrayList<SharePhoto>?;
                lst = ArrayList()
                lst.add(photo)

                // The hashtag field carries message, a blank line, then url, rather than a single
                // tag.
                val quoteContent = ShareHashtag.Builder()
                    .setHashtag(message + "\n\n" + url).build()

                val content = SharePhotoContent.Builder()
                    .setPhotos(lst)
                    .setShareHashtag(quoteContent)
                    .build()
                val shareDialog = ShareDialog(activity)
                shareDialog.show(content)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends the bitmap with a caption to WhatsApp without checking that it is installed and
         * without tracking. On ActivityNotFoundException it falls back to the untracked text
         * chooser, which drops the image.
         */
        fun shareImageToWhatsapp(
            activity: Activity,
            bitmap: Bitmap,
            message: String,
            url: String,
        ) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.setPackage("com.whatsapp")
            if (Build.VERSION.SDK_INT >= 30) {
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            activity.contentResolver,
                            bitmap,
                            "image_" + Calendar.getInstance().time, null
                        )
                    )
                )
                // Caption order differs by branch: url comes first on API 30 and above, message
                // comes first below 30.
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    url + "\n\n" + message
                )
                // Replaces the earlier text/plain type so the share is sent as an image. The
                // read-grant flag lets WhatsApp open the attached URI.
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.fromFile(saveScreenshot(activity, bitmap))
                )
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    message + "\n\n" + url
                )
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                activity.startActivity(share)
            } catch (e: ActivityNotFoundException) {
                // Positional arguments put url in the message parameter and message in actionUrl.
                // The chooser text is therefore message, a blank line, then url.
                shareText(
                    false,
                    "",
                    "",
                    activity,
                    "Share",
                    url,
                    message,
                    "none", ""
                )
            }
        }

        /**
         * Campaign variant of the image share. It checks the WhatsApp install first, tracks with
         * campaign fields, and when WhatsApp is absent falls back to shareCampaignText, which
         * shares text only. Both API branches put url before message. An ActivityNotFoundException
         * after the install check is swallowed with no fallback.
         */
        fun shareCampaignImageToWhatsapp(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            activity: Activity,
            bitmap: Bitmap,
            message: String,
            url: String,
            type: String,
            source: String,
            brandCampaign: BrandCampaign
        ) {
            if (DeviceInfo.isPackageInstalled("com.whatsapp")) {
                try {
                    if (shouldTrack && !screenName.equals("webview")) {
                        // brand, its id and its name are force-unwrapped, so a campaign without a
                        // brand throws NullPointerException before the share starts, and the catch
                        // below does not handle it.
                        AppEvents.trackShared(
                            type,
                            source,
                            url,
                            message,
                            screenName,
                            redirectedFrom,
                            brandId = brandCampaign.brand?.id!!,
                            brandName = brandCampaign.brand?.name!!,
                            redirectedSection = "none",
                            brandCampaignId = brandCampaign.id,
                            brandCampaignName = brandCampaign.title
                        )
                    }
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.setPackage("com.whatsapp")
                    if (Build.VERSION.SDK_INT >= 30) {
                        share.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse(
                                MediaStore.Images.Media.insertImage(
                                    activity.contentResolver,
                                    bitmap,
                                    "image_" + Calendar.getInstance().time, null
                                )
                            )
                        )
                        share.putExtra(
                            Intent.EXTRA_TEXT,
                            url + "\n\n" + message
                        )
                        share.type = "image/*"
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        share.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.fromFile(saveScreenshot(activity, bitmap))
                        )
                        share.putExtra(
                            Intent.EXTRA_TEXT,
                            url + "\n\n" + message
                        )
                        share.type = "image/*"
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    activity.startActivity(share)
                } catch (ex: ActivityNotFoundException) {

                }
            } else {
                // The same positional swap as the text variant applies: url fills message and
                // message fills actionUrl, so the chooser text is url, a blank line, then message.
                shareCampaignText(
                    true,
                    redirectedFrom,
                    screenName, activity, "Campaign Share", url, message, "brand campaign",
                    "more", brandCampaign
                )
            }
        }

        /**
         * Tracked form of shareImageToWhatsapp. It puts url before message on both API branches
         * and does no install check. A missing WhatsApp falls back to shareText, passing
         * redirectedFrom and screenName through with tracking off.
         */
        fun shareImageToWhatsappTracked(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            activity: Activity,
            bitmap: Bitmap,
            message: String,
            url: String,
            type: String,
            source: String
        ) {
            if (shouldTrack && !screenName.equals("webview")) {
                AppEvents.trackShared(
                    type,
                    source,
                    url,
                    message,
                    screenName,
                    redirectedFrom
                )
            }
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.setPackage("com.whatsapp")
            if (Build.VERSION.SDK_INT >= 30) {

                share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            activity.contentResolver,
                            bitmap,
                            "image_" + Calendar.getInstance().time, null
                        )
                    )
                )
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    url + "\n\n" + message
                )
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.fromFile(saveScreenshot(activity, bitmap))
                )
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    url + "\n\n" + message
                )
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                activity.startActivity(share)
            } catch (e: ActivityNotFoundException) {
                // url fills shareText's message parameter and message fills actionUrl, so the
                // fallback text is message, a blank line, then url.
                shareText(
                    false, redirectedFrom,
                    screenName, activity, "Share", url, message, "none", ""
                )
            }
        }

        /**
         * There is no install check: a missing WhatsApp surfaces as ActivityNotFoundException and
         * shows a toast. The text is title, a blank line, then actionUrl.
         */
        fun shareTextToWhatsapp(
            shouldTrack: Boolean,
            redirectedFrom: String,
            screenName: String,
            context: Context,
            actionUrl: String?,
            title: String?,
            type: String,
            source: String
        ) {
            try {
                // Tracking force-unwraps actionUrl and title. A NullPointerException from either
                // is not caught by the ActivityNotFoundException handler below.
                if (shouldTrack && !screenName.equals("webview")) {
                    AppEvents.trackShared(
                        type, source, actionUrl!!, title!!, screenName,
                        redirectedFrom
                    )
                }
                val sendIntent = Intent(Intent.ACTION_VIEW)
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    title + "\n\n" + actionUrl
                )
                sendIntent.type = "text/plain"
                sendIntent.setPackage("com.whatsapp")
                context.startActivity(sendIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Whatsapp is not installed", Toast.LENGTH_LONG).show()
            }
        }

        fun shareImageChooser(
            activity: Activity,
            bitmap: Bitmap,
            message: String,
            url: String
        ) {
            val screenshotFile: File = saveScreenshot(activity, bitmap)
            val sharingIntent = Intent(Intent.ACTION_SEND)
            // setFlags replaces any existing flags on the inner intent with FLAG_ACTIVITY_NEW_TASK
            // alone.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sharingIntent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(screenshotFile)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "$message\n\n$url")
            sharingIntent.type = "image/png"
            activity.startActivity(Intent.createChooser(sharingIntent, "Share image via"))
        }

        /**
         * No-op click handler for the Cancel button in showSettingsDialog.
         */
        private fun doNothing(dialogInterface: DialogInterface?, i: Int) {}
    }
}
