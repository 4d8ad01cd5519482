package app.settings

import android.graphics.drawable.ColorDrawable
import android.view.View
import ads.NativeAdTemplate
import app.dialog.TextDialogFragment
import com.google.android.ads.nativetemplates.TemplateView

/** The ad call of the general settings: only the loaded callback, as the template's defaults take it. */
internal fun NativeAdTemplate.renderAd(view: View, background: ColorDrawable, templateView: TemplateView, onLoaded: () -> Unit) =
    NativeAdTemplate.NativeAdTemplateDefaults.renderAd(this, view, background, templateView, onLoaded)

/** A message dialog whose one button runs [onConfirm], as the general settings build it. */
internal fun TextDialogFragment.Factory.newInstance(title: String?, content: String, positiveButton: String?, onConfirm: () -> Unit) =
    newInstance(title, content, positiveButton, app.search.UnitActionCallback(onConfirm))
