/*
 * Screens incoming calls from phone-state broadcasts and shows caller details. When the phone
 * rings, onReceive holds the broadcast open with goAsync and starts up to two coroutines in one
 * supervised scope. Below Android 10, the first checks whether the number should be blocked and
 * ends the call. The second looks up an unknown number and shows a notification and an overlay
 * activity. A third coroutine waits for both and then finishes the pending broadcast. When the
 * phone returns to idle, the overlay activity receives a dismiss request, and every dependency
 * comes from the Hilt singleton component through ReceiverDependencies.
 */
package com.privatia.shield.core.service.caller_id

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.scale
import androidx.navigation.NavDeepLinkBuilder
import com.privatia.shield.core.MainActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ContactRepository
import repository.FilterRepository
import repository.SyncRepository
import repository.LookupApi
import app.preferences.PreferenceStore
import app.integration.FirebaseBlockingAnalytics
import app.callerid.TelephonyCallEnder
import app.callerid.OverlayIntentFactory
import logging.AppLogger
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class PhoneStateReceiver : BroadcastReceiver() {
    /**
     * This handler is registered under the CoroutineExceptionHandler key, so it receives uncaught
     * failures from coroutines launched in scope. It only logs them.
     */
    private val callScreeningHandler = CallScreeningExceptionHandler(CoroutineExceptionHandler)
    /**
     * The SupervisorJob lets the block and overlay coroutines fail independently. A failure in one
     * does not cancel the other or the joining coroutine that finishes the broadcast.
     */
    private val job = SupervisorJob()
    /**
     * No dispatcher is given here, so coroutines launched in this scope without their own
     * dispatcher run on Dispatchers.Default.
     */
    private val scope by lazy { CoroutineScope(callScreeningHandler + job) }

    @SuppressLint("SimpleDateFormat")
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored before any dependency is resolved.
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        // The receiver has no injected fields, so its dependencies are fetched from the
        // application's Hilt component on each broadcast.
        val component = EntryPointAccessors.fromApplication(context, ReceiverDependencies::class.java)

        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        var isDefault = telecomManager.defaultDialerPackage
        // If the telecom service reports no default dialer, the first activity that answers a
        // default ACTION_DIAL intent is used instead. If there is none, isDefault stays null and
        // isGoogleDialer is false.
        if (isDefault == null) {
            val list = context.packageManager.queryIntentActivities(
                Intent(Intent.ACTION_DIAL).addCategory(Intent.CATEGORY_DEFAULT), 0
            )
            isDefault = list.firstOrNull()?.activityInfo?.packageName
        }
        AppLogger.logger.info("isDefault: $isDefault")
        // Only these two package names count. The value only affects whether the banner is skipped
        // further down.
        val isGoogleDialer =
            isDefault == "com.google.android.dialer" || isDefault == "com.android.dialer"
        val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
        // The number may be null, in which case the overlay coroutine returns without doing
        // anything.
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
        if (state == TelephonyManager.EXTRA_STATE_RINGING) {
            // Null when onReceive is called directly rather than for a broadcast
            val pendingResult: PendingResult? = goAsync()
            // This stays null on Android 10 and above, where listOfNotNull drops it from the final
            // join.
            var blockJob: Job? = null
            // Below Android 10 blocked calls are ended from here
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                blockJob = scope.launch(component.dispatchersProvider.io()) {
                    val isBlocked = component.checkShouldBeBlocked().invoke(number)
                    if (isBlocked) {
                        // Any exception from ending the call is printed and swallowed, so the
                        // steps after this block still run.
                        try {
                            val telephonyUtils = TelephonyCallEnder(context, this@PhoneStateReceiver)
                            telephonyUtils.invoke()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    component.timeTracker.deleteFilter(
                        System.currentTimeMillis()
                    )

                    component.callLogRepository.clearSyncState()
                    component.analytics.logCallBlocked()
                }
            }
            AppLogger.logger.info("Show overlay ")
            // This coroutine is launched without a dispatcher, so the delay runs on the scope
            // default and the lookup work moves to io.
            val overlayJob = scope.launch {
                // Short delay before showing the overlay
                delay(100L)
                withContext(component.dispatchersProvider.io()) {
                    // Each guard returns from withContext, which ends the coroutine with no
                    // notification or overlay. The guards cover a missing number, no stored
                    // account info, auto lookup not explicitly true (null counts as off), and an
                    // existing saved contact for the number.
                    if (number == null) return@withContext
                    val userInfo = component.accountPreferences.getAccountUserInfo() ?: return@withContext
                    if (userInfo.autoPrimaryLookupEnabled != true) return@withContext
                    val contacts = component.phoneRepository.getContactsByNumber(number, true)
                    if (contacts.isNotEmpty()) return@withContext
                    // A null lookup result leaves phoneInfo null.
                    val phoneInfo = component.lookupRepository.lookupEntry(number, auto = true)
                        ?.toPhoneInfo(context, number = number)
                    // The banner is skipped only when the dialer is one of the two matched
                    // packages and the lookup produced a defined caller. For example, a Google
                    // dialer with an undefined caller still gets the banner, because
                    // isUndefinedCaller() returns true and makes the middle test true.
                    val useBanner =
                        !isGoogleDialer || phoneInfo?.isUndefinedCaller() != false || phoneInfo == null
                    if (useBanner) {
                        val overlayIntentFactory = OverlayIntentFactory(context)
                        overlayIntentFactory.buildOverlayIntent(phoneInfo, true)
                        val info = phoneInfo

                        // Only a defined caller gets a notification. Undefined or missing info
                        // goes straight to the overlay.
                        if (info != null && !info.isUndefinedCaller()) {
                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                            // Create the notification channel with the default notification sound
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Creating a channel that already exists does not change its
                                // importance or sound, so these settings only take effect the
                                // first time.
                                val channel = NotificationChannel(
                                    "STML_SHIELD_CHANNEL_ID",
                                    "Incoming calls",
                                    NotificationManager.IMPORTANCE_HIGH
                                )
                                with(channel) {
                                    val defaultNotificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                    setSound(defaultNotificationSoundUri, AudioAttributes.Builder().setContentType(
                                        AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build())
                                }
                                notificationManager.createNotificationChannel(channel)
                            }

                            // Những biến này sử dụng cho ở notification
                            val name = info.name
                            val phoneNumber = info.number
                            // With tags Spam and Sales, the expanded text is the number followed
                            // by Spam and Sales, each on its own line. The number declared here
                            // shadows the outer one only inside this block.
                            val tagsString = info.tags.joinToString("\n")
                            val number = "$phoneNumber\n$tagsString"
                            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(number)
                                .setBigContentTitle(name)
                                // Tapping the notification opens MainActivity at the recents
                                // destination of the navigation graph.
                                val resultIntent = NavDeepLinkBuilder(context)
                                    .setGraph(com.privatia.shield.R.navigation.mobile_navigation)
                                    .setDestination(com.privatia.shield.R.id.navigation_recents)
                                    .setComponentName(MainActivity::class.java)
                                val resultPendingIntent = resultIntent.createPendingIntent()
                            val customNotification = NotificationCompat.Builder(
                                context, "STML_SHIELD_CHANNEL_ID"
                            ).apply {
                                setGroup("incoming_calls")
                                setSmallIcon(com.privatia.shield.R.drawable.ic_notification_icon)
                                // A drawable is chosen by severity, rendered at the platform
                                // large-icon size and scaled to that size. Any other severity, a
                                // missing drawable or any exception yields null.
                                val bitmap = try {
                                    val resources: Resources = context.resources
                                    val iconHeight =
                                        resources.getDimension(android.R.dimen.notification_large_icon_height)
                                    val iconWidth =
                                        resources.getDimension(android.R.dimen.notification_large_icon_width)
                                    val drawableId: Int
                                    val drawable: Drawable?
                                    when (info.severity) {
                                        Severity.DANGEROUS -> {
                                            drawableId = com.privatia.shield.R.drawable.severity_dangerous
                                            drawable = context.getDrawable(drawableId)
                                            val realBitmap = drawable?.toBitmap(
                                                width = iconWidth.toInt(),
                                                height = iconHeight.toInt()
                                            )
                                            realBitmap
                                        }

                                        Severity.AVERAGE -> {
                                            drawableId = com.privatia.shield.R.drawable.severity_average
                                            drawable = context.getDrawable(drawableId)
                                            val realBitmap = drawable?.toBitmap(
                                                width = iconWidth.toInt(),
                                                height = iconHeight.toInt()
                                            )
                                            realBitmap
                                        }

                                        Severity.UNKNOWN -> {
                                            drawableId = com.privatia.shield.R.drawable.severity_not_known
                                            drawable = context.getDrawable(drawableId)
                                            val realBitmap = drawable?.toBitmap(
                                                width = iconWidth.toInt(),
                                                height = iconHeight.toInt()
                                            )
                                            realBitmap
                                        }

                                        else -> {
                                            null
                                        }
                                    }?.scale(iconWidth.toInt(), iconHeight.toInt())
                                } catch (e: Exception) {
                                    null
                                }
                                // A null bitmap leaves the notification without a large icon.
                                setLargeIcon(bitmap)
                                setContentTitle(name)
                                setContentText(phoneNumber)
                                // The expanded style is applied only when the caller has at least
                                // one tag.
                                if (info.tags.isNotEmpty()) setStyle(bigTextStyle)
                                setContentIntent(resultPendingIntent)
                                setAutoCancel(true)
                                setDeleteIntent(null)
                                // setSilent suppresses the channel sound for this notification.
                                setSilent(true)
                                setPriority(NotificationCompat.PRIORITY_HIGH)
                            }.build()

                            val notificationManagerCompat = NotificationManagerCompat.from(context)
                            // This is the group summary for the incoming_calls group, which
                            // bundles the per-call notifications under it.
                            val headsUpNotification = NotificationCompat.Builder(
                                context, "STML_SHIELD_CHANNEL_ID"
                            ).setSmallIcon(com.privatia.shield.R.drawable.ic_notification_icon)
                                .setGroupSummary(true)
                                .setAutoCancel(true)
                                .setSilent(true)
                                .setDeleteIntent(null)
                                .setGroup("incoming_calls").build()
                            // The summary uses the fixed id 999, so each ringing call replaces it
                            // rather than adding another.
                            notificationManagerCompat.notify(999, headsUpNotification)
                            // The id is the current time modulo Int.MAX_VALUE, which always fits
                            // in an Int. For example, 5_000_000_000 ms gives 705_032_706. Calls in
                            // different milliseconds therefore get separate notifications instead
                            // of replacing one another.
                            notificationManagerCompat.notify(
                                (System.currentTimeMillis() % Int.MAX_VALUE).toInt(),
                                customNotification
                            )
                        }

                        // The overlay opens for every caller that reaches this point. Without
                        // lookup data, it receives a PhoneInfo built from the number alone. Here
                        // number is the outer non-null extra, because the shadowing one is scoped
                        // to the notification block.
                        context.startActivity(
                            overlayIntentFactory.buildOverlayIntent(
                                phoneInfo ?: PhoneInfo(
                                    null, number
                                ), false
                            )
                        )
                    }
                }
            }
            // The broadcast stays open until both jobs have ended, however they end
            scope.launch { listOfNotNull(blockJob, overlayJob).joinAll() }.invokeOnCompletion { pendingResult?.finish() }

        } else if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
            //Incoming call is answered
        } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
            // Call ended: dismiss the overlay
            val intent = Intent(context, OverlayActivity::class.java).apply {
                // The flags are assigned first and then added to, so moving the assignment below
                // the addFlags calls would drop those flags. NEW_TASK is required to start an
                // activity from a receiver context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // With SINGLE_TOP and CLEAR_TOP, an existing overlay instance in the task can
                // receive this dismiss intent instead of a new instance being created.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                addCategory(Intent.CATEGORY_LAUNCHER)
                putExtra("dismiss", true)
            }
            context.startActivity(intent)
        }
    }

    private class CallScreeningExceptionHandler(
        key: CoroutineContext.Key<*>
    ) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
        /**
         * The handler only logs and prints the failure. The failed coroutine is not retried, and
         * the join still finishes the broadcast.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logger.error("Exception during call screening", exception)
            exception.printStackTrace()
        }

    }

    /**
     * This is the Hilt entry point over the singleton component, read at the start of onReceive,
     * and each dependency is looked up per broadcast.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReceiverDependencies {
        val dispatchersProvider: DispatchersProvider
        val accountPreferences: PreferenceStore
        val lookupRepository: LookupApi
        /**
         * This is declared as a function rather than a property, so the use case is requested from
         * the component at each call.
         */
        fun checkShouldBeBlocked(): CheckShouldBeBlocked
        val callLogRepository : SyncRepository
        val phoneRepository : ContactRepository
        val analytics : FirebaseBlockingAnalytics
        val timeTracker : FilterRepository
    }
}
