/*
 * Base fragment for a ContactsFragment subclass that supplies a Hilt component and a wrapped
 * context. The first attach wraps the host context, lazily creates one FragmentComponentManager
 * and, once only, checks that the component is a SetupPageComponent. getContext, the inflater and
 * the default ViewModel factory go through the wrapper or the Hilt factory. An instance must not
 * be reattached to a different activity.
 */
package app.contacts.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltSetupPageFragment extends Fragment implements GeneratedComponentManager<Object> {
   public ContextWrapper component;
   public boolean contextReady;
   public final Object componentLock = new Object();
   /**
    * Guarded by componentLock for creation; volatile so the fast path outside the lock reads a
    * fully constructed manager.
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
      // Yields null before attach. After detach, the stored wrapper is returned only if
      // contextReady recorded that the get-context fix is disabled.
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
      // Passes on first attach since component is null; a reattach must resolve to the same
      // activity or checkState fails.
      Preconditions.checkState(component == null || FragmentComponentManager.findActivity(component) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponent();
      if (!this.injected) {
         // Shared by both onAttach overloads, so the type checks run once per instance, even if a
         // cast below throws.
         this.injected = true;
         SetupPageComponent setupComponent = (SetupPageComponent) this.generatedComponent();
         ContactsFragment fragment = (ContactsFragment) this;
         // getClass throws NullPointerException if the generated component is null.
         setupComponent.getClass();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponent();
      if (!this.injected) {
         this.injected = true;
         SetupPageComponent setupComponent = (SetupPageComponent) this.generatedComponent();
         ContactsFragment fragment = (ContactsFragment) this;
         setupComponent.getClass();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The clone carries a context wrapper tied to this fragment, so views inflated through it
      // see that wrapper.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the superclass default factory with the Hilt fragment factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
