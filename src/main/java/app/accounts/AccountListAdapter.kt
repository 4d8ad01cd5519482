/*
 * Shows account dialog models in a recycler list. Each row's data-binding layout gets the model, a
 * click wrapper around the adapter's callback and a blurred background. New lists are diffed with
 * AccountDiffCallback, so rows are rebound only for changed models. Each bind rebuilds the
 * listener and sets up the blur view from scratch.
 */
package app.accounts

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.accounts.model.DialogModel
import app.databinding.BlurBaseBinding as ListItemEmailAccountBinding
import com.privatia.shield.R
import dagger.hilt.android.internal.managers.ViewComponentManager
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur

class AccountListAdapter(val callback: (DialogModel) -> Unit) :
    ListAdapter<DialogModel, AccountListAdapter.AccountViewHolder>(AccountDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val itemBinding =
            ListItemEmailAccountBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return AccountViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val item = getItem(position)
        // A fresh wrapper is made on every bind; the layout invokes its onClick, which passes the
        // clicked model to the adapter's callback.
        val listener = AccountClickListener { callback(it) }
        // Items without the flag get a leading space in the e-mail and keep the blur enabled
        val blurEnabled = item?.alreadyPrefixed != true
        val boundItem = if (blurEnabled) item?.let { it.copy(email = " ${it.email}") } else item
        holder.binding.apply {
            dialogModel = boundItem
            viewModel = listener
        }
        val binding = holder.binding
        val blurView = binding.blurView
        // Clip the blur view to the outline from BlurOutlineProvider so the blurred content stays
        // inside that shape.
        blurView.clipToOutline = true
        blurView.outlineProvider = BlurOutlineProvider(blurView)
        val context = binding.root.context
        // The hosting Activity's window background is reached through the Hilt fragment context
        // wrapper and passed to setFrameClearDrawable, which draws it first in each blur frame.
        val background: Drawable =
            ((context as ViewComponentManager.FragmentContextWrapper).baseContext as Activity)
                .window.decorView.background
        // RenderEffectBlur is used on API 31 (Android 12) and above, RenderScriptBlur on older
        // versions.
        val blurAlgorithm: BlurAlgorithm =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderEffectBlur()
            else RenderScriptBlur(binding.root.context)
        blurView.setupWith(binding.blurContainer, blurAlgorithm)
            .setFrameClearDrawable(background)
            .setBlurRadius(2f)
            .setBlurEnabled(blurEnabled)
        // Apply the bindings now rather than at the next frame, so a recycled row does not briefly
        // show the previous item.
        holder.binding.executePendingBindings()
    }

    class AccountViewHolder(val binding: ListItemEmailAccountBinding) :
        RecyclerView.ViewHolder(binding.root)
}
