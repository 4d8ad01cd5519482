/*
 * Base class for a Material bottom sheet that Hilt injects. It lazily builds one
 * FragmentComponentManager per instance and wraps the fragment's Context and LayoutInflater with
 * that component. On first attach it casts the component to BottomSheetInjector and injects the
 * instance as a MoreMenuListBottomSheet. Any concrete subclass must be a MoreMenuListBottomSheet,
 * or that cast fails.
 */
package app.ui.moremenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.privatia.shield.more.MoreMenuListBottomSheet;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   public ContextWrapper contextWrapper;
   public boolean wrapperReady;
   /**
    * volatile, so the double-checked creation in generatedComponent() publishes a fully built
    * manager to other threads.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected;

   public HiltBottomSheet() {
      this.injected = false;
   }

   public HiltBottomSheet(int contentLayoutId) {
      super(contentLayoutId);
      this.injected = false;
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // Before attach, while the platform context is null and the wrapper is not marked ready,
      // this returns null as a plain fragment would. Once wrapperReady is true, the wrapper is
      // returned even after the platform context is gone.
      if (super.getContext() == null && !this.wrapperReady) {
         return null;
      } else {
         this.initContextWrapper();
         return this.contextWrapper;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void initContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // wrapperReady records whether the get-context fix is disabled, and that decides the
         // branch taken in getContext().
         this.wrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // A retained fragment reattached to a different activity fails here, instead of keeping a
      // wrapper bound to the old activity.
      dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContextWrapper();
      // The injected flag makes injection happen only once. AndroidX calls both onAttach overloads
      // during the same attach, and the fragment may also attach again later.
      if (!this.injected) {
         this.injected = true;
         ((BottomSheetInjector)this.generatedComponent()).injectMoreMenuListBottomSheet((MoreMenuListBottomSheet)this);
      }

   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      if (!this.injected) {
         this.injected = true;
         ((BottomSheetInjector)this.generatedComponent()).injectMoreMenuListBottomSheet((MoreMenuListBottomSheet)this);
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Cloning the inflater with the wrapped context lets views inflated by this fragment reach
      // the Hilt component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
