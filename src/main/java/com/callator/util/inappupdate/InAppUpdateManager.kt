package com.callator.util.inappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.disrupt.callator.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import java.lang.ref.WeakReference

/**
 * Observes the activity lifecycle so the install listener is dropped on ON_DESTROY. It is built
 * only through invoke, which keeps a single instance.
 */
class InAppUpdateManager private constructor(activity: AppCompatActivity, view: View) : LifecycleObserver {

    /**
     * A weak reference, so the activity can still be collected. After that, getActivity returns
     * null.
     */
    private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)
    private val updateManager: AppUpdateManager? = AppUpdateManagerFactory.create(activity)
    private var anchorView: View? = view
    private var updateMode = AppUpdateType.FLEXIBLE
    /**
     * The first downloaded update gets a dialog and later ones get a snackbar. The flag is never
     * reset.
     */
    private var updateDialogShown = false

    /**
     * Only the DOWNLOADED status is acted on. Every other install state is ignored.
     */
    private val installStateListener: InstallStateUpdatedListener? = InstallStateUpdatedListener { installState ->
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d(TAG, "An update has been downloaded")
            if (!updateDialogShown) showInstallDialog() else showUpdateSnackbar()
        }
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        private var mView: View? = null
        private var instance: InAppUpdateManager? = null

        /**
         * Get or create the manager instance.
         */
        operator fun invoke(activity: AppCompatActivity, view: View): InAppUpdateManager? {
            mView = view
            // The instance is reused while it is bound to the same activity, so later calls from
            // that activity return it still bound to the first view. Only mView is updated.
            if (instance == null || instance!!.getActivity() !== activity) {
                instance = InAppUpdateManager(activity, view)
            }
            Log.d(TAG, "Instance created")
            return instance
        }
    }

    /**
     * Set the desired 'update mode' (flexible / immediate)
     */
    fun setUpdateMode(mode: Int): InAppUpdateManager {
        // Any mode other than FLEXIBLE is logged as IMMEDIATE.
        Log.d(TAG, "Set update mode to : " + if (mode == AppUpdateType.FLEXIBLE) "FLEXIBLE" else "IMMEDIATE")
        updateMode = mode
        return this
    }

    /**
     * Handle the activity's onActivityResult callback.
     * When the update flow completes (user accepts or cancels), [onActivityResult] receives the corresponding [resultCode].
     * If the update isn't successful, [resultCode] is RESULT_CANCELED or [ActivityResult.RESULT_IN_APP_UPDATE_FAILED]
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are left untouched.
        if (requestCode == REQUEST_CODE_UPDATE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Log.d(TAG, "Result Ok")
                }
                Activity.RESULT_CANCELED -> {
                    // In immediate mode a cancel asks for update info again, which restarts the
                    // flow if the update is still allowed. In flexible mode a cancel is accepted.
                    if (instance!!.updateMode == AppUpdateType.IMMEDIATE) {
                        requestUpdateInfo()
                    }
                    Log.d(TAG, "Result Cancelled")
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    // A failed update is retried in either mode.
                    requestUpdateInfo()
                    Log.d(TAG, "Update Failure")
                }
            }
        }
    }

    /**
     * Registers the install listener in flexible mode and checks for an available update
     */
    fun resumeUpdate() {
        // The listener is registered only in flexible mode, where the download runs in the
        // background.
        if (updateMode == AppUpdateType.FLEXIBLE) registerInstallListener()
        requestUpdateInfo()
    }

    /**
     * In flexible mode, calls [checkDownloadedUpdate] to find a downloaded update waiting to be installed;
     * otherwise calls [resumeInProgressUpdate] to continue a suspended update
     */
    fun checkPendingUpdate() {
        if (instance!!.updateMode == AppUpdateType.FLEXIBLE) checkDownloadedUpdate()
        else resumeInProgressUpdate()
    }

    /**
     * [ON_DESTROY] from activity lifecycle
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregistering here stops the listener from reacting after the activity is destroyed.
        unregisterInstallListener()
        anchorView = null
        mView = null
        if (instance === this) instance = null
    }

    /**
     * Registers [installStateListener] to listen for the update download
     */
    private fun registerInstallListener() {
        updateManager!!.registerListener(installStateListener!!)
    }

    /**
     * Unregister the [installStateListener] from [updateManager]
     */
    private fun unregisterInstallListener() {
        updateManager?.let { manager ->
            installStateListener?.let { listener ->
                manager.unregisterListener(listener)
                Log.d(TAG, "Unregistered the install state listener")
            }
        }
    }

    private fun getActivity(): Activity? {
        return activityRef.get()
    }

    private fun onUpdateInfoAvailable(appUpdateInfo: AppUpdateInfo) {
        // The update must be both available and allowed for the current mode. Otherwise no flow
        // starts.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && appUpdateInfo.isUpdateTypeAllowed(updateMode)
        ) {
            Log.d(TAG, "Update available")
            startUpdateFlow(appUpdateInfo)
        }
        else{
            Log.d(TAG, "No Update available")
        }
    }

    /**
     * @param appUpdateInfo update availability info returned by the Play Core API;
     * the result of the flow arrives in the activity's onActivityResult
     */
    @SuppressLint("WrongConstant")
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            Log.d(TAG, "Starting update")
            // The activity must still be alive, because getActivity()!! throws once it has been
            // collected.
            updateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                updateMode,
                getActivity()!!,
                REQUEST_CODE_UPDATE
            )
        } catch (e: IntentSender.SendIntentException) {
            Log.d(TAG, "SendIntentException" + e.message)
        }

    }

    /**
     * Requests the update info and starts the update flow if an allowed update is available
     */
    @SuppressLint("WrongConstant")
    private fun requestUpdateInfo() {
        val task = updateManager?.appUpdateInfo
        if (task != null) {
            // Only success is handled. If the task fails, no update flow starts and nothing is
            // logged.
            task
                .addOnSuccessListener { onUpdateInfoAvailable(it) }
        }
    }

    /**
     * Check if any downloaded update is pending to be installed
     */
    private fun checkDownloadedUpdate() {
        // Catches a download that finished while no listener was registered, so the install can
        // still be offered.
        instance!!.updateManager!!.appUpdateInfo
            .addOnSuccessListener { l ->
                if (l.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.d(TAG,"An update has been downloaded")
                    if (!updateDialogShown) instance!!.showInstallDialog() else instance!!.showUpdateSnackbar()
                }
            }
    }

    /**
     * Restart the update flow again, if it had been previously interrupted
     */
    @SuppressLint("WrongConstant")
    private fun resumeInProgressUpdate() {
        instance!!.updateManager!!.appUpdateInfo
            .addOnSuccessListener { l ->
                if (l.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        instance!!.updateManager!!.startUpdateFlowForResult(
                            l,
                            instance!!.updateMode,
                            getActivity()!!,
                            REQUEST_CODE_UPDATE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        Log.d(TAG, "SendIntentException" + e.message)
                    }

                }
            }
    }

    /**
     * Shows a dialog that offers the user to install the update now
     */
    private fun showInstallDialog() {
        // The flag is set before the finishing check, so even a skipped dialog makes later
        // downloads use the snackbar.
        updateDialogShown = true
        // Throws if the activity has already been collected.
        getActivity()!!.let { pActivity ->
            if (!pActivity.isFinishing)AlertDialog.Builder(activityRef.get(), R.style.CustomAlertDialogTheme)
                .setMessage("An update has just been downloaded.")
                .setCancelable(false)
                .setPositiveButton("Install") { _, _ -> updateManager!!.completeUpdate() }
                // the dialog is only dismissed
                .setNegativeButton("Cancel") { _, _ -> }
                .show()
        }
    }

    /**
     * Shows the downloaded update in a snackbar and let the user decide when to install the update
     */
    private fun showUpdateSnackbar() {
        // Without an anchor view, no snackbar is shown.
        anchorView?.let { pView ->
            val sb = Snackbar.make(
                pView, "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
            )
            // completeUpdate installs the downloaded update and restarts the app.
            sb.setAction("Install") { updateManager!!.completeUpdate() }
            sb.show()
        }
    }
}

private const val TAG = "InAppUpdateManager"
/**
 * This code lets onActivityResult tell this flow apart from other results. It must not match
 * another request code used by the same activity.
 */
private const val REQUEST_CODE_UPDATE = 781
