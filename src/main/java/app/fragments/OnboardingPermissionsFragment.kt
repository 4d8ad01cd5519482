package app.fragments

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.privatia.shield.R
import onboarding.OnboardingNextListener
import stml.shield.stmlsmscommon.domain.service.FeatureController

/**
 * The setup pager's permissions page (written from its callers: the pager, its Hilt base and the
 * result callbacks). Its button asks, in turn, for the caller-ID overlay, the phone, call log,
 * contacts and SMS permissions, the call screening role and, from Android 13, notifications; once
 * the steps are through, the pager moves on.
 */
class OnboardingPermissionsFragment : HiltFragmentBase() {

    /** Set by the fragment component's injector; picks the SMS permissions asked for. */
    lateinit var featureController: FeatureController

    enum class PermissionType { CALLER_ID }

    enum class PermissionStep { SMS_PERMISSIONS, SMS_HANDLER, NOTIFICATION_PERMISSION }

    @Suppress("UNCHECKED_CAST")
    private val permissionsRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
        PermissionsResultCallback(this) as androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>)
    @Suppress("UNCHECKED_CAST")
    private val notificationRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
        NotificationPermissionCallback(this) as androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>)
    @Suppress("UNCHECKED_CAST")
    private val roleRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        SpamRoleResultCallback(this) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>)
    private val overlayRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OverlayPermissionCallback(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_permissions, container, false).apply {
            findViewById<View>(R.id.OnboardingPermissionsFragment_allow).setOnClickListener { requestOverlayPermission() }
        }

    /** Caller ID shows over other apps: asks for that first, then for the permissions. */
    fun requestOverlayPermission() {
        val context = requireContext()
        if (Settings.canDrawOverlays(context)) {
            requestPermission(PermissionType.CALLER_ID)
        } else {
            overlayRequest.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
        }
    }

    fun requestPermission(type: PermissionType) {
        when (type) {
            PermissionType.CALLER_ID -> permissionsRequest.launch(requiredPermissions())
        }
    }

    private fun requiredPermissions(): Array<String> {
        val sms = if (featureController.hasSmsMessengerFeature()) listOf(Manifest.permission.READ_SMS)
            else listOf(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
        return (listOf(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS) + sms).toTypedArray()
    }

    /** Re-reads the permissions: once all are granted, asks for the call screening role (Android 10 and later). */
    fun checkPermissions() {
        val context = context ?: return
        if (requiredPermissions().any { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                roleRequest.launch(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING))
                return
            }
        }
        onStepCompleted(PermissionStep.SMS_PERMISSIONS)
    }

    fun onStepCompleted(step: PermissionStep) {
        val context = context ?: return
        if (step == PermissionStep.SMS_PERMISSIONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            notificationRequest.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            return
        }
        (parentFragment as? OnboardingNextListener)?.onNext()
    }
}
