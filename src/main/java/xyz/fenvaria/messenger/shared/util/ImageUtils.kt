package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

object ImageUtils {
    /** The contact's photo at [uri], or null when there is none or it can't be read. */
    fun getContactImage(uri: String?, context: Context): Bitmap? = try {
        uri?.let { context.contentResolver.openInputStream(Uri.parse(it))?.use(BitmapFactory::decodeStream) }
    } catch (e: Exception) {
        null
    }
}
