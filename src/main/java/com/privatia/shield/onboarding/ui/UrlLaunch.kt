package com.privatia.shield.onboarding.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens this address in the device's browser (written from PolicyBottomSheet). */
fun String.launchUrlOnBrowser(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
