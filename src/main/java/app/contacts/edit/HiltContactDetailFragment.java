/*
 * Base fragment that gives a ContactDetailFragment subclass its Hilt component, a wrapped context
 * and one-time field injection. Attaching wraps the host context once and lazily builds a single
 * FragmentComponentManager, whose component is used as a ContactDetailInjector. getContext, the
 * layout inflater and the default ViewModel factory all go through that wrapper or the Hilt
 * factory. Reattaching the same instance to a different activity is rejected.
 */
package app.contacts.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.contacts.ui.ContactDetailFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltContactDetailFragment extends Fragment implements GeneratedComponentManager<Object> {
   public ContextWrapper component;
   public boolean contextReady;
   public final Object componentLock = new Object();
   /**
    * Built at most once under componentLock; volatile so the unlocked first check in
    * generatedComponent sees a fully built manager from another thread.
    */
   public volatile FragmentComponentManager componentHolder;
   public boolean injected = false;

   public HiltContactDetailFragment() {
   }

   public HiltContactDetailFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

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
      // Before the first attach both conditions hold and null is returned. After a detach the
      // super context is null again, so the stored wrapper is still returned only if contextReady
      // was set because the get-context fix is disabled.
      if (super.getContext() == null && !this.contextReady) {
         return null;
      } else {
         this.initComponent();
         return this.component;
      }
   }

   public final void initComponent() {
      // The null check makes the wrapper a one-time creation per instance; later calls, including
      // those from getContext, reuse it.
      if (this.component == null) {
         this.component = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper component = this.component;
      // A first attach passes because component is still null; any later attach must resolve to
      // the same activity, or checkState fails.
      dagger.hilt.internal.Preconditions.checkState(component == null || FragmentComponentManager.findActivity(component) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponent();
      // Both onAttach overloads share this flag, so whichever runs first injects and the other
      // skips; the cast of this requires the subclass to be a ContactDetailFragment.
      if (!this.injected) {
         this.injected = true;
         ((ContactDetailInjector) this.generatedComponent()).injectContactDetailFragment((ContactDetailFragment) this);
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponent();
      if (!this.injected) {
         this.injected = true;
         ((ContactDetailInjector) this.generatedComponent()).injectContactDetailFragment((ContactDetailFragment) this);
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
