package xyz.fenvaria.messenger.shared.util

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Telephony
import androidx.activity.result.ActivityResultLauncher

/**
 * The messenger's default-SMS role and runtime permissions.
 */
object PermissionsUtils {

    private val mainPermissions = arrayOf(
        Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
        Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_PHONE_STATE,
    )

    @JvmStatic
    fun isDefaultSmsApp(context: Context): Boolean =
        context.packageName == Telephony.Sms.getDefaultSmsPackage(context)

    /** The system's request to make this app the SMS app; null when it holds the role or can't ask. */
    @JvmStatic
    fun getDefaultSmsAppIntent(context: Context): Intent? {
        if (isDefaultSmsApp(context)) return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java) ?: return null
            if (!roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) return null
            return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
        }
        return Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.packageName)
    }

    @JvmStatic
    fun setDefaultSmsApp(launcher: ActivityResultLauncher<Intent>, context: Context) {
        getDefaultSmsAppIntent(context)?.let { launcher.launch(it) }
    }

    /** True when one of the messenger's main permissions still has to be asked for. */
    @JvmStatic
    fun checkRequestMainPermissions(context: Context): Boolean =
        mainPermissions.any { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    /** The button of a dialog that explains the permissions: asks for the main ones. */
    @JvmStatic
    fun requestMainPermissions(activity: Activity, dialog: DialogInterface, which: Int) =
        activity.requestPermissions(mainPermissions, 0)
}
