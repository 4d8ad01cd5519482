package xyz.fenvaria.messenger.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The camera preview's surface, inflated from fragment_camera2_basic. */
class AutoFitTextureView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs)
