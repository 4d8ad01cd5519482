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

    /** The bitmap cut to the largest centred circle (transparent outside it), or null when it can't be drawn. */
    fun clipToCircle(bitmap: Bitmap): Bitmap? = try {
        val size = minOf(bitmap.width, bitmap.height)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(out)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, (size - bitmap.width) / 2f, (size - bitmap.height) / 2f, paint)
        out
    } catch (e: RuntimeException) {
        null
    }
}
