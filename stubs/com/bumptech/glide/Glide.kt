// Stands in for the Glide image loading library (not served here), with the members the app calls:
// a drawable resource is loaded into its image view at once, on the calling thread.
package com.bumptech.glide

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes

class Glide private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context) = RequestManager(context)
    }
}

class RequestManager(private val context: Context) {
    fun load(@DrawableRes resourceId: Int) = RequestBuilder(context, resourceId)
}

class RequestBuilder(private val context: Context, @DrawableRes private val resourceId: Int) {
    fun into(view: ImageView): ImageView = view.also { it.setImageDrawable(context.getDrawable(resourceId)) }
}
