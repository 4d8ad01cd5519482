/*
 * Runs the first-start SMS setup screen: on a first start with no saved state it shows a progress
 * view bound to its own view model, and otherwise it goes straight to the messages screen. Once
 * the view exists, the activity-wide sync status is copied into the local view model, launchers
 * for permissions and the default SMS role are registered, and checkDefaultSmsApp starts a chain
 * that asks for the role, asks for permissions or starts the database sync. The role launcher
 * calls that check again, so the chain runs again after each answer. The screen leaves for
 * messages once the sync state becomes Started.
 */
package com.privatia.shield.sms.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.privatia.shield.R
import com.privatia.shield.core.MainViewModel
import app.databinding.ProgressBinding
import app.mail.helpers.UiUtils
import logging.AppLogger
import app.sync.SyncStatus
import app.sms.dialogs.DatabaseSyncViewModel
import app.sms.dialogs.FolderDialogClickListener
import app.sms.dialogs.PermissionResultCallback
import app.sms.dialogs.SmsRoleClickListener
import setup.EmailRequestSentComponent
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

class SmsControllerFragment : EmailRequestSentComponent(){

    /**
     * Set when the role request is first launched; on any later pass through checkDefaultSmsApp it
     * switches to the explanation dialog instead of launching the request again.
     */
    var defaultSmsRequested = false
    private val controllerViewModel: DatabaseSyncViewModel by viewModels()
    private val syncViewModel: MainViewModel by activityViewModels()

    private lateinit var activityPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var defaultSmsRoleResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both conditions are needed: a recreated fragment with saved state skips the progress
        // screen even on a first start.
        return if (Settings.firstStart && savedInstanceState == null) {
            val binding = ProgressBinding.inflate(inflater, container, false)
            binding.viewModel = controllerViewModel
            binding.lifecycleOwner = viewLifecycleOwner

            binding.root
        } else {
            AppLogger.logger.info("Navigate safe to sms messages")
            UiUtils.navigateSafely(findNavController(), ActionOnlyNavDirections(R.id.sms_to_sms_messages))
            // Returning no view means onViewCreated does not run, so no launchers or observers are
            // registered on this path.
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each activity-level sync status is copied into the fragment's view model so the bound
        // progress layout and the observer below both see it.
        syncViewModel.syncFlowLiveData.observe(viewLifecycleOwner) {
            controllerViewModel.syncState.value = it
        }

        activityPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this))

        // The result itself is ignored and the check simply runs again; because
        // defaultSmsRequested is already true, a device that still lacks the role gets the dialog.
        defaultSmsRoleResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            checkDefaultSmsApp(requireContext())
        }

        controllerViewModel.syncState.observe(viewLifecycleOwner) {
            if (it is SyncStatus.Started) {
                UiUtils.navigateSafely(findNavController(), ActionOnlyNavDirections(R.id.sms_to_sms_messages))
            }
        }

        checkDefaultSmsApp(requireContext())
    }

    fun checkDefaultSmsApp(context: Context) {
        val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context)
        // The role request is skipped on tablets, when the device reports no or a blank default
        // SMS package, or when this app already holds the role. For example, on a phone where
        // another app is default, the first pass launches the request.
        val skipDefaultSmsRequest = resources.getBoolean(R.bool.is_tablet) ||
                defaultSmsPackage == null || defaultSmsPackage.isBlank() ||
                PermissionsUtils.isDefaultSmsApp(context)

        if (!skipDefaultSmsRequest) {
            // The role was already requested once, so explain why it is needed before asking again
            if (defaultSmsRequested) {
                AlertDialog.Builder(context)
                    .setMessage(R.string.google_requires_default_sms)
                    .setNegativeButton(R.string.google_requires_default_sms_policy, SmsRoleClickListener(this, 0))
                    .setPositiveButton(R.string.ok, FolderDialogClickListener(0, this, context))
                    .setCancelable(false)
                    .show()
            }
            else {
                defaultSmsRequested = true
                PermissionsUtils.setDefaultSmsApp(defaultSmsRoleResultLauncher, context)
            }
        }
        else if (PermissionsUtils.checkRequestMainPermissions(context)) {
            requestMainPermissions()
        }
        else syncSmsDatabaseIfFirstStart()
    }

    fun syncSmsDatabaseIfFirstStart() {
        // Outside a first start no sync is started, so nothing here moves the state to Started.
        if (Settings.firstStart) {
            AppLogger.logger.info("First start running sms database sync")
            syncViewModel.startSmsDatabaseSync()
        }
        else {
            AppLogger.logger.info("Is not first start, skipping sms database sync")
        }
    }

    fun requestMainPermissions() {
        // The results go to PermissionResultCallback, which is given this fragment.
        activityPermissionLauncher.launch(
            arrayOf(
                "android.permission.READ_CONTACTS",
                "android.permission.READ_SMS",
                "android.permission.SEND_SMS",
                "android.permission.RECEIVE_SMS",
                "android.permission.RECEIVE_MMS",
                "android.permission.READ_PHONE_STATE",
                "android.permission.INTERNET"
            )
        )
    }
}
