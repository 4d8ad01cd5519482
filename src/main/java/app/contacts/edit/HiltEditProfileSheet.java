/*
 * Base dialog fragment for an EditProfileBottomSheet that supplies a Hilt component and a wrapped
 * context. Attaching wraps the host context once and lazily creates a single
 * FragmentComponentManager. On the first attach only, the generated component and this sheet are
 * checked against their expected types. getContext, the inflater and the default ViewModel factory
 * go through the wrapper or the Hilt fragment factory, and reattaching to a different activity is
 * rejected.
 */
package app.contacts.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.contacts.ui.EditProfileBottomSheet;

import app.dialog.BaseDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltEditProfileSheet extends BaseDialogFragment implements GeneratedComponentManager<Object> {
   public ContextWrapper component;
   public boolean contextReady;
   public final Object componentLock = new Object();
   /**
    * Created lazily with double-checked locking on componentLock; volatile publishes it to threads
    * that skip the lock.
    */
   public volatile FragmentComponentManager componentHolder;
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      if (this.componentHolder == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.componentHolder == null) {
               this.componentHolder = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentHolder.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // Null until attached. After detach, the kept wrapper is returned only when contextReady is
      // true, which happens when the get-context fix is disabled.
      if (super.getContext() == null && !this.contextReady) {
         return null;
      } else {
         this.initComponent();
         return this.component;
      }
   }

   public final void initComponent() {
      if (this.component == null) {
         this.component = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper component = this.component;
      // The first attach passes because no wrapper exists yet; later ones must map back to the
      // same activity.
      dagger.hilt.internal.Preconditions.checkState(component == null || FragmentComponentManager.findActivity(component) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponent();
      if (!this.injected) {
         // The flag is set before the casts, so if one of them throws, a later attach does not
         // retry them.
         this.injected = true;
         // Casting throws ClassCastException unless the component is a GeneratedComponent
         // and this is an EditProfileBottomSheet.
         GeneratedComponent sheetComponent = (GeneratedComponent) this.generatedComponent();
         EditProfileBottomSheet sheet = (EditProfileBottomSheet) this;
         // getClass throws NullPointerException on a null component, so a missing component fails
         // at attach time.
         sheetComponent.getClass();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponent();
      if (!this.injected) {
         this.injected = true;
         GeneratedComponent sheetComponent = (GeneratedComponent) this.generatedComponent();
         EditProfileBottomSheet sheet = (EditProfileBottomSheet) this;
         sheetComponent.getClass();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Inflated views get a context wrapper bound to this fragment rather than the plain host
      // inflater context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass factory is passed in as the delegate the Hilt factory builds on.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
