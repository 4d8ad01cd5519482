/*
 * Binds the blocked-content screen. It fills the call, SMS and email panes, the search toggle and
 * the expiration banner from two view models, and routes six click listeners back into those
 * models. Setting a model, or a change in an observed LiveData, ORs one bit into mDirtyFlags and
 * requests a rebind. The bits are 1 for permissions state, 2 for expiration text, 4 for filtered
 * stats, 8 for sync status, 16 for account flow, 32 for the banner flag, 64 for the search query,
 * 512 for the blocked model, 1024 for the core model and 2048 for a full refresh. executeBindings
 * takes and clears the bits, recomputes only the values whose masks match, keeps LiveData
 * observers in slots 0 to 6, and writes to views under the same masks. onFieldChange maps each
 * observer slot back to its bit.
 */
package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import app.callback.ClickListener;
import app.dialog.AnimationBindings;
import app.dialog.StatTitleFormatter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.privatia.shield.blocked.BlockedViewModel;
import com.privatia.shield.core.MainViewModel;
import com.privatia.shield.core.UpdateEmailInfoContinuationKt;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlDatePickerView;
import com.privatia.shield.core.components.StmlStatView;
import com.privatia.shield.core.domain.model.FilteredStat;
import com.privatia.shield.core.domain.model.FilteredStatCalls;
import com.privatia.shield.core.domain.model.FilteredStats;

public final class BlockedFragmentBinding extends BlockedNumberDetailBinding implements ClickListener.ClickHandler {
   /**
    * Describes the one included layout, toolbar_search, which sits at slot 27 of the 41-slot view
    * array.
    */
   public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps view ids to array slots 28 to 40 for the views that have an id but no binding
    * expression.
    */
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final ImageView chatImage;
   @NonNull
   public final Group callPaneGroup;
   @NonNull
   public final NestedScrollView contentScroll;
   @NonNull
   public final ImageView mailboxImage;
   @NonNull
   public final TextView upgradeText;
   /**
    * Each listener is built with the id that onItemClicked switches on: 1 and 2 for the expiration
    * buttons, 3 and 4 for the call and SMS cards, and 5 and 6 for the email card and its button.
    */
   public final ClickListener callback5;
   public final ClickListener callback6;
   public final ClickListener callback3;
   public final ClickListener callback4;
   public final ClickListener callback1;
   public final ClickListener callback2;
   /**
    * Holds pending-change bits. Every read and write of this field is done under
    * synchronized(this), so bits set from observers are not lost while a bind takes its snapshot.
    */
   public long mDirtyFlags;
   @NonNull
   public final FrameLayout rootLayout;
   @NonNull
   public final Group smsPaneGroup;

   static {
      // 41 is the total number of slots. Slots 0 to 26 are tagged views, 27 is the include, and 28
      // to 40 come from sViewsWithIds.
      sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(41);
      String[] layouts = new String[]{"toolbar_search"};
      int[] indexes = new int[]{27};
      int[] layoutIds = new int[]{com.privatia.shield.R.layout.toolbar_search};
      sIncludes.setIncludes(0, layouts, indexes, layoutIds);
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(com.privatia.shield.R.id.FragmentBlocked_email_expiration_barrier, 28);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_title_tv, 29);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_date_picker, 30);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_call_pane_top_margin, 31);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_call_pane_title, 32);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_call_pane_title_margin, 33);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_call_pane_stat, 34);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_call_pane_view_more, 35);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_sms_pane_label_tv, 36);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_email_pane_label_tv, 37);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_email_pane_warning, 38);
      sViewsWithIds.put(com.privatia.shield.R.id.BlockedFragment_bottom_barrier, 39);
      sViewsWithIds.put(com.privatia.shield.R.id.ad_template, 40);
   }

   public BlockedFragmentBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
      // mapBindings walks the inflated tree once and returns the 41 views indexed by slot, which
      // the private constructor then unpacks.
      this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 41, sIncludes, sViewsWithIds));
   }

   // Takes the views that were looked up for the layout, indexed by their binding position.
   private BlockedFragmentBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
      // Slots are handed to the superclass in its parameter order, not in index order. The last
      // argument, slot 27, is the included toolbar binding.
      super(component, view, (CardView)bindings[9], (StmlStatView)bindings[34], (View)bindings[33], (View)bindings[31], (TextView)bindings[12], (TextView)bindings[11], (StmlDatePickerView)bindings[30], (CardView)bindings[20], (TextView)bindings[21], (TextView)bindings[22], (TextView)bindings[23], (FrameLayout)bindings[38], (FrameLayout)bindings[1], (CardView)bindings[14], (TextView)bindings[15], (TextView)bindings[16], (TextView)bindings[18], (TextView)bindings[19], (TextView)bindings[10], (StmlButton)bindings[25], (View)bindings[7], (TextView)bindings[3], (ProgressBar)bindings[6], (ImageView)bindings[4], (AppCompatButton)bindings[5], (TemplateView)bindings[40], (ToolbarSearchBinding)bindings[27]);
      // All bits start set. invalidateAll at the end of the constructor replaces them with the
      // single full-refresh bit 2048.
      this.mDirtyFlags = -1L;
      // Clears the marker tags the layout used to locate bound views, so each bound view ends with
      // a null tag.
      this.callPaneCard.setTag((Object)null);
      this.callPaneWarning.setTag((Object)null);
      this.callPaneBlockedText.setTag((Object)null);
      this.emailPaneCard.setTag((Object)null);
      this.emailPaneBlockedCount.setTag((Object)null);
      this.emailPaneStatTitle.setTag((Object)null);
      this.emailPaneStatLabel.setTag((Object)null);
      this.BlockedFragmentSearchContainer.setTag((Object)null);
      this.smsPaneCard.setTag((Object)null);
      this.smsPaneBlockedCount.setTag((Object)null);
      this.smsPaneStatTitle.setTag((Object)null);
      this.smsPaneStatLabel.setTag((Object)null);
      this.captionThree.setTag((Object)null);
      this.callPaneStatTitle.setTag((Object)null);
      this.emailPaneButton.setTag((Object)null);
      this.separator.setTag((Object)null);
      this.expirationLabel.setTag((Object)null);
      this.expirationProgress.setTag((Object)null);
      this.expirationCloseButton.setTag((Object)null);
      this.expirationActionButton.setTag((Object)null);
      this.rootLayout = (FrameLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.smsPaneGroup = (Group)bindings[13];
      this.smsPaneGroup.setTag((Object)null);
      this.chatImage = (ImageView)bindings[17];
      this.chatImage.setTag((Object)null);
      this.contentScroll = (NestedScrollView)bindings[2];
      this.contentScroll.setTag((Object)null);
      this.upgradeText = (TextView)bindings[24];
      this.upgradeText.setTag((Object)null);
      this.mailboxImage = (ImageView)bindings[26];
      this.mailboxImage.setTag((Object)null);
      this.callPaneGroup = (Group)bindings[8];
      this.callPaneGroup.setTag((Object)null);
      // The included toolbar is registered as a child binding, so it is rebound and invalidated
      // together with this one.
      androidx.databinding.ViewDataBinding included = this.headerBinding;
      if (included != null) {
         setContainedBinding(included);
      }

      // Attaches this binding to the root view so that the binding can later be looked up from the
      // view.
      this.setRootTag(view);
      this.callback5 = new ClickListener(this, 5);
      this.callback6 = new ClickListener(this, 6);
      this.callback3 = new ClickListener(this, 3);
      this.callback4 = new ClickListener(this, 4);
      this.callback1 = new ClickListener(this, 1);
      this.callback2 = new ClickListener(this, 2);
      // Schedules the first full bind. Until it runs, no listener, text or visibility has been
      // applied.
      this.invalidateAll();
   }

   @Override
   public final void setModel(MainViewModel model) {
      // The 1024 bit is part of every core-model mask (0xc2a, 0xc02, 0xc08, 0xc20), so a new model
      // re-reads expiration text, sync status and the banner flag. Property id 2 is the same id
      // setVariable routes here.
      this.mCoreModel = model;
      synchronized(this) {
         this.mDirtyFlags |= 1024L;
      }

      this.notifyPropertyChanged(2);
      this.requestRebind();
   }

   @Override
   public final void setBlockedNumber(BlockedViewModel model) {
      // The 512 bit is part of every blocked-model mask (0xa55 and its subsets), so replacing the
      // model re-reads and re-observes all five of its LiveData.
      this.mBlockedNumber = model;
      synchronized(this) {
         this.mDirtyFlags |= 512L;
      }

      this.notifyPropertyChanged(39);
      this.requestRebind();
   }

   /**
    * Reached through onFieldChange for slot 3, the sync status LiveData. A fieldId of 0 means the
    * whole value changed, which marks bit 8 and so the expiration button, progress and background
    * group.
    */
   public final boolean onChangeCallStateObserver(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         return true;
      }
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Takes a snapshot and clears the bits in one locked step. A change that arrives while
         // binding sets fresh bits for the next pass instead of being wiped.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      BlockedViewModel blockedModel = this.mBlockedNumber;
      MainViewModel coreModel = this.mCoreModel;
      // Mask 0x900 is 2048 or 256. The caption text does not depend on any model, so it is
      // normally loaded only on a full refresh.
      long smsTextFlags = dirtyFlags & 0x900L;
      String smsPermissionText;
      if (smsTextFlags != 0L) {
         if (smsTextFlags != 0L) {
            dirtyFlags |= 0x4000L;
         }

         smsPermissionText = this.captionThree.getResources().getString(com.privatia.shield.R.string.BlockedFragment_sms_pane_permission_non_default);
      } else {
         smsPermissionText = null;
      }

      // 8 is View.GONE and 0 is View.VISIBLE. These two values are used for every visibility
      // below.
      int gone = 8;
      boolean emailGranted;
      int scrollVisibility;
      String callsBlockedText;
      int emailStatVisibility;
      int searchVisibility;
      String emailBlocked;
      Boolean needsUpgradeValue;
      int emailButtonVisibility;
      int smsStatVisibility;
      int callWarningVisibility;
      SpannableStringBuilder emailTitle;
      int smsPermissionVisibility;
      boolean needsUpgrade;
      int callGroupVisibility;
      String emailPromptText;
      SpannableStringBuilder callTitle;
      SpannableStringBuilder smsTitle;
      String smsBlocked;
      androidx.lifecycle.LiveData needsUpgradeData;
      // 0xa55 joins the bits 1, 4, 16, 64, 512 and 2048, which together cover every blocked-model
      // input. When none is set, the placeholder defaults in the else branch are never written,
      // because each view write below checks a subset of the same bits.
      if ((dirtyFlags & 0xa55L) != 0L) {
         long stateFlags = dirtyFlags & 0xa11L;
         if (stateFlags != 0L) {
            androidx.lifecycle.MutableLiveData<BlockedViewModel.PermissionsAndEmailState> stateData;
            if (blockedModel != null) {
               stateData = blockedModel.getPermissionsState();
            } else {
               stateData = null;
            }

            // Slot 0 observes the permissions state. Registering a different LiveData in the same
            // slot replaces the old observer, so swapping models does not leave the old one
            // watched.
            this.updateLiveDataRegistration(0, stateData);
            BlockedViewModel.PermissionsAndEmailState state;
            if (stateData != null) {
               state = stateData.getValue();
            } else {
               state = null;
            }

            if (state != null) {
               // A missing model, LiveData or value counts as no permission given. The same holds
               // for the SMS and call flags below.
               emailGranted = state.getEmailPermissionGiven();
            } else {
               emailGranted = false;
            }

            if (stateFlags != 0L) {
               if (emailGranted) {
                  dirtyFlags |= 0x200000L;
               } else {
                  // The 0x100000 bit is set only here, when email access is not granted. It makes
                  // the later block re-read the account flow so that the upgrade check is current
                  // for the prompt.
                  dirtyFlags |= 0x100000L;
               }
            }

            if ((dirtyFlags & 0xa01L) != 0L) {
               dirtyFlags |= emailGranted ? 549755813888L : 274877906944L;
            }

            long paneFlags = dirtyFlags & 0xa01L;
            // With email not granted, the email stat title and label are hidden. With it granted,
            // both are shown.
            if (paneFlags != 0L && !emailGranted) {
               emailStatVisibility = 8;
            } else {
               emailStatVisibility = 0;
            }

            if (paneFlags != 0L) {
               boolean smsGranted;
               boolean callsGranted;
               if (state != null) {
                  smsGranted = state.getSmsPermissionsGiven();
                  callsGranted = state.getCallPermissionsGiven();
               } else {
                  callsGranted = false;
                  smsGranted = false;
               }

               if (paneFlags != 0L) {
                  dirtyFlags |= smsGranted ? 35184908959744L : 17592454479872L;
               }

               if ((dirtyFlags & 0xa01L) != 0L) {
                  dirtyFlags |= callsGranted ? 137439084544L : 68719542272L;
               }

               // Example: SMS granted and calls not granted gives caption 8, SMS stat 0, call
               // warning 0 and call group 8. The permission prompt and the stat show in opposite
               // states.
               if (smsGranted) {
                  smsPermissionVisibility = 8;
               } else {
                  smsPermissionVisibility = 0;
               }

               if (smsGranted) {
                  smsStatVisibility = 0;
               } else {
                  smsStatVisibility = 8;
               }

               if (callsGranted) {
                  callWarningVisibility = 8;
               } else {
                  callWarningVisibility = 0;
               }

               if (callsGranted) {
                  callGroupVisibility = 0;
               } else {
                  callGroupVisibility = 8;
               }
            } else {
               // Placeholder values. When paneFlags is zero, the 0xa01 write block is skipped as
               // well, so these values never reach a view.
               callGroupVisibility = 0;
               smsPermissionVisibility = 0;
               smsStatVisibility = 0;
               callWarningVisibility = 0;
            }
         } else {
            callGroupVisibility = 0;
            emailGranted = false;
            smsPermissionVisibility = 0;
            smsStatVisibility = 0;
            callWarningVisibility = 0;
            emailStatVisibility = 0;
         }

         if ((dirtyFlags & 0xa04L) != 0L) {
            androidx.lifecycle.LiveData<FilteredStats> statsData;
            if (blockedModel != null) {
               statsData = blockedModel.getFilteredStats();
            } else {
               statsData = null;
            }

            // Slot 2 observes the filtered stats. A change sets bit 4 and re-runs only this text
            // block.
            this.updateLiveDataRegistration(2, statsData);
            FilteredStats stats;
            if (statsData != null) {
               stats = statsData.getValue();
            } else {
               stats = null;
            }

            FilteredStat email;
            FilteredStat sms;
            FilteredStatCalls calls;
            // Stats with no value leave all three counts null. The TextViewBindingAdapter writes
            // then set empty or null text.
            if (stats != null) {
               email = stats.getEmail();
               sms = stats.getSms();
               calls = stats.getCalls();
            } else {
               calls = null;
               email = null;
               sms = null;
            }

            String emailTotal;
            if (email != null) {
               // Both counts are formatted with the root view's context, so they follow that
               // context's configuration.
               emailBlocked = email.blockedFormatted(getRoot().getContext());
               emailTotal = email.totalFormatted(getRoot().getContext());
            } else {
               emailBlocked = null;
               emailTotal = null;
            }

            String smsTotal;
            if (sms != null) {
               smsBlocked = sms.blockedFormatted(getRoot().getContext());
               smsTotal = sms.totalFormatted(getRoot().getContext());
            } else {
               smsTotal = null;
               smsBlocked = null;
            }

            String callsBlocked;
            String callsTotal;
            if (calls != null) {
               callsBlocked = calls.blockedFormatted(getRoot().getContext());
               callsTotal = calls.totalFormatted(getRoot().getContext());
            } else {
               callsTotal = null;
               callsBlocked = null;
            }

            // The email title is tinted with emailCounterCountColor, while the SMS and call titles
            // use textColor. Each title is built from its own string resource and the formatted
            // total.
            emailTitle = StatTitleFormatter.format(getColorFromResource(this.emailPaneStatTitle, com.privatia.shield.R.color.emailCounterCountColor), com.privatia.shield.R.string.BlockedFragment_email_spam_stat_title, getRoot().getContext(), emailTotal);
            smsTitle = StatTitleFormatter.format(getColorFromResource(this.smsPaneStatTitle, com.privatia.shield.R.color.textColor), com.privatia.shield.R.string.BlockedFragment_sms_spam_stat_title, getRoot().getContext(), smsTotal);
            // When there are no call stats, callsBlocked is null and getString formats it as the
            // text null inside the sentence.
            callsBlockedText = this.callPaneBlockedText.getResources().getString(com.privatia.shield.R.string.BlockedFragment_call_spam_stat_were_blocked, callsBlocked);
            callTitle = StatTitleFormatter.format(getColorFromResource(this.callPaneStatTitle, com.privatia.shield.R.color.textColor), com.privatia.shield.R.string.BlockedFragment_call_spam_stat_title, getRoot().getContext(), callsTotal);
         } else {
            callsBlockedText = null;
            emailTitle = null;
            callTitle = null;
            smsBlocked = null;
            emailBlocked = null;
            smsTitle = null;
         }

         long upgradeFlags = dirtyFlags & 0xa10L;
         if (upgradeFlags != 0L) {
            if (blockedModel != null) {
               needsUpgradeData = blockedModel.getAccountFlow();
            } else {
               needsUpgradeData = null;
            }

            // Slot 4 observes the account flow. A change sets bit 16, which belongs to both the
            // 0xa10 and 0xa11 masks.
            this.updateLiveDataRegistration(4, needsUpgradeData);
            if (needsUpgradeData != null) {
               needsUpgradeValue = (Boolean)needsUpgradeData.getValue();
            } else {
               needsUpgradeValue = null;
            }

            // safeUnbox turns a missing or null Boolean into false, so no upgrade is assumed while
            // the value is unknown.
            needsUpgrade = androidx.databinding.ViewDataBinding.safeUnbox(needsUpgradeValue);
            if (upgradeFlags != 0L) {
               if (needsUpgrade) {
                  dirtyFlags |= 0x8800000L;
               } else {
                  dirtyFlags |= 0x4400000L;
               }
            }

            // needsUpgrade true shows emailPaneButton and loads the FragmentAccount_upgrade text
            // into upgradeText. false hides the button and loads the email permission text.
            if (needsUpgrade) {
               emailButtonVisibility = 0;
            } else {
               emailButtonVisibility = 8;
            }

            Resources resources;
            int textRes;
            if (needsUpgrade) {
               resources = this.upgradeText.getResources();
               textRes = com.privatia.shield.R.string.FragmentAccount_upgrade;
            } else {
               resources = this.upgradeText.getResources();
               textRes = com.privatia.shield.R.string.BlockedFragment_email_pane_permission;
            }

            emailPromptText = resources.getString(textRes);
         } else {
            emailPromptText = null;
            emailButtonVisibility = 0;
            needsUpgradeValue = null;
            needsUpgradeData = null;
            needsUpgrade = false;
         }

         long queryFlags = dirtyFlags & 0xa40L;
         if (queryFlags != 0L) {
            androidx.lifecycle.MutableLiveData<String> queryData;
            if (blockedModel != null) {
               queryData = blockedModel.getSearchQuery();
            } else {
               queryData = null;
            }

            // Slot 6 observes the search query. A change sets bit 64 and re-runs only the
            // search-versus-content visibility write.
            this.updateLiveDataRegistration(6, queryData);
            String query;
            if (queryData != null) {
               query = queryData.getValue();
            } else {
               query = null;
            }

            // A null or empty query counts as no search. Example: "a" has length 1, so the search
            // container becomes visible and contentScroll becomes gone. "" gives the reverse.
            boolean hasQuery = query != null && query.length() > 0;
            if (queryFlags != 0L) {
               dirtyFlags |= hasQuery ? 34078720L : 17039360L;
            }

            scrollVisibility = hasQuery ? 8 : 0;
            searchVisibility = hasQuery ? 0 : 8;
         } else {
            scrollVisibility = 0;
            searchVisibility = 0;
         }
      } else {
         callsBlockedText = null;
         emailBlocked = null;
         smsStatVisibility = 0;
         emailTitle = null;
         smsTitle = null;
         callTitle = null;
         emailStatVisibility = 0;
         smsBlocked = null;
         callGroupVisibility = 0;
         callWarningVisibility = 0;
         smsPermissionVisibility = 0;
         needsUpgradeData = null;
         needsUpgradeValue = null;
         emailPromptText = null;
         emailButtonVisibility = 0;
         emailGranted = false;
         scrollVisibility = 0;
         needsUpgrade = false;
         searchVisibility = 0;
      }

      int progressVisibility;
      int bannerVisibility;
      Drawable expirationBackground;
      String expirationMessage;
      int closeVisibility;
      int actionVisibility;
      // 0xc2a joins the bits 2, 8, 32, 1024 and 2048, which cover every core-model input.
      if ((dirtyFlags & 0xc2aL) != 0L) {
         if ((dirtyFlags & 0xc02L) != 0L) {
            androidx.lifecycle.LiveData messageData;
            if (coreModel != null) {
               messageData = coreModel.expirationText;
            } else {
               messageData = null;
            }

            // Slot 1 observes the expiration text. The value is cast to String unchecked.
            this.updateLiveDataRegistration(1, messageData);
            if (messageData != null) {
               expirationMessage = (String)messageData.getValue();
            } else {
               expirationMessage = null;
            }
         } else {
            expirationMessage = null;
         }

         long statusFlags = dirtyFlags & 0xc08L;
         if (statusFlags != 0L) {
            androidx.lifecycle.MutableLiveData<MainViewModel.SyncStatus> statusData;
            if (coreModel != null) {
               statusData = coreModel.syncStatus;
            } else {
               statusData = null;
            }

            this.updateLiveDataRegistration(3, statusData);
            MainViewModel.SyncStatus status;
            if (statusData != null) {
               status = statusData.getValue();
            } else {
               status = null;
            }

            // The three instanceof tests can be true for at most one status. A null status, or any
            // other status kind such as Dismissed, leaves all three false, so the progress bar and
            // both buttons are gone and the request-sent background is used.
            boolean sentWithText = status instanceof MainViewModel.SyncStatus.SentWithText;
            boolean expiring = status instanceof MainViewModel.SyncStatus.Expiring;
            boolean sendingWithText = status instanceof MainViewModel.SyncStatus.SendingWithText;
            if (statusFlags != 0L) {
               dirtyFlags |= sentWithText ? 8192L : 4096L;
            }

            if ((dirtyFlags & 0xc08L) != 0L) {
               dirtyFlags |= expiring ? 10995116277760L : 5497558138880L;
            }

            if ((dirtyFlags & 0xc08L) != 0L) {
               dirtyFlags |= sendingWithText ? 2147483648L : 1073741824L;
            }

            if (sentWithText) {
               closeVisibility = 0;
            } else {
               closeVisibility = 8;
            }

            if (expiring) {
               actionVisibility = 0;
            } else {
               actionVisibility = 8;
            }

            if (expiring) {
               // The separator background is chosen on the Expiring status alone. Every other
               // status, including null, gets the request-sent shape.
               expirationBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.separator.getContext(), com.privatia.shield.R.drawable.email_expiration_pending_shape);
            } else {
               expirationBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.separator.getContext(), com.privatia.shield.R.drawable.email_expiration_request_sent_shape);
            }

            if (sendingWithText) {
               progressVisibility = 0;
            } else {
               progressVisibility = 8;
            }
         } else {
            progressVisibility = 0;
            expirationBackground = null;
            actionVisibility = 0;
            closeVisibility = 0;
         }

         long bannerFlags = dirtyFlags & 0xc20L;
         if (bannerFlags != 0L) {
            androidx.lifecycle.LiveData bannerData;
            if (coreModel != null) {
               bannerData = coreModel.showExpirationBanner;
            } else {
               bannerData = null;
            }

            this.updateLiveDataRegistration(5, bannerData);
            // A missing or null banner flag unboxes to false, which makes the group bound below
            // gone.
            boolean showBanner = androidx.databinding.ViewDataBinding.safeUnbox(bannerData != null ? (Boolean)bannerData.getValue() : null);
            if (bannerFlags != 0L) {
               dirtyFlags |= showBanner ? 8589934592L : 4294967296L;
            }

            bannerVisibility = showBanner ? 0 : 8;
         } else {
            bannerVisibility = 0;
         }
      } else {
         progressVisibility = 0;
         actionVisibility = 0;
         closeVisibility = 0;
         expirationBackground = null;
         bannerVisibility = 0;
         expirationMessage = null;
      }

      // Runs only when this pass found email not granted. It repeats the account-flow lookup, so
      // needsUpgrade is read even when only the permissions state changed and the 0xa10 block was
      // skipped. It falls back to needsUpgradeValue when there is no LiveData.
      if ((dirtyFlags & 0x100000L) != 0L) {
         if (blockedModel != null) {
            needsUpgradeData = blockedModel.getAccountFlow();
         }

         this.updateLiveDataRegistration(4, needsUpgradeData);
         needsUpgrade = androidx.databinding.ViewDataBinding.safeUnbox(needsUpgradeData != null ? (Boolean)needsUpgradeData.getValue() : needsUpgradeValue);
         if ((dirtyFlags & 0xa10L) != 0L) {
            if (needsUpgrade) {
               dirtyFlags |= 0x8800000L;
            } else {
               dirtyFlags |= 0x4400000L;
            }
         }
      }

      // The prompt below the email pane is hidden once email access is granted or an upgrade is offered.
      long promptFlags = dirtyFlags & 0xa11L;
      int promptVisibility;
      if (promptFlags != 0L) {
         // Folds email access into needsUpgrade, so one flag decides the prompt. Example: granted
         // false and upgrade false gives 0 (shown), granted false and upgrade true gives 8, and
         // granted true always gives 8.
         if (emailGranted) {
            needsUpgrade = true;
         }

         if (promptFlags != 0L) {
            dirtyFlags |= needsUpgrade ? 34359738368L : 17179869184L;
         }

         promptVisibility = !needsUpgrade ? 0 : gone;
      } else {
         promptVisibility = 0;
      }

      // Bit 2048 is set only by invalidateAll, so listeners and raw animations are attached once
      // per full refresh and not on each data change.
      if ((dirtyFlags & 0x800L) != 0L) {
         this.callPaneCard.setOnClickListener(this.callback3);
         this.emailPaneCard.setOnClickListener(this.callback5);
         this.smsPaneCard.setOnClickListener(this.callback4);
         this.emailPaneButton.setOnClickListener(this.callback6);
         this.expirationCloseButton.setOnClickListener(this.callback1);
         this.expirationActionButton.setOnClickListener(this.callback2);
         AnimationBindings.setRawAnimation(this.chatImage, com.privatia.shield.R.raw.anim_chat);
         AnimationBindings.setRawAnimation(this.mailboxImage, com.privatia.shield.R.raw.anim_mailbox);
      }

      if ((dirtyFlags & 0xa01L) != 0L) {
         this.callPaneWarning.setVisibility(callWarningVisibility);
         this.emailPaneStatTitle.setVisibility(emailStatVisibility);
         this.emailPaneStatLabel.setVisibility(emailStatVisibility);
         this.smsPaneStatTitle.setVisibility(smsStatVisibility);
         this.smsPaneStatLabel.setVisibility(smsStatVisibility);
         this.captionThree.setVisibility(smsPermissionVisibility);
         // smsPaneGroup takes the visibility derived from call permissions, which is shown when
         // calls are granted and gone otherwise.
         this.smsPaneGroup.setVisibility(callGroupVisibility);
      }

      if ((dirtyFlags & 0xa04L) != 0L) {
         // Text writes go through TextViewBindingAdapter, which skips setText when the new text
         // equals the current one.
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callPaneBlockedText, callsBlockedText);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailPaneBlockedCount, emailBlocked);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailPaneStatTitle, emailTitle);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smsPaneBlockedCount, smsBlocked);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smsPaneStatTitle, smsTitle);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callPaneStatTitle, callTitle);
      }

      if ((dirtyFlags & 0xa40L) != 0L) {
         this.BlockedFragmentSearchContainer.setVisibility(searchVisibility);
         this.contentScroll.setVisibility(scrollVisibility);
      }

      if ((dirtyFlags & 0x900L) != 0L) {
         // Under mask 0x900 captionThree gets its text, while its visibility is set separately
         // under 0xa01 from the SMS permission.
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionThree, smsPermissionText);
      }

      if ((dirtyFlags & 0xa10L) != 0L) {
         this.emailPaneButton.setVisibility(emailButtonVisibility);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upgradeText, emailPromptText);
      }

      if ((dirtyFlags & 0xc08L) != 0L) {
         // The background, progress bar and both buttons all follow the single sync status value
         // read in this pass.
         this.separator.setBackground(expirationBackground);
         this.expirationProgress.setVisibility(progressVisibility);
         this.expirationCloseButton.setVisibility(closeVisibility);
         this.expirationActionButton.setVisibility(actionVisibility);
      }

      if ((dirtyFlags & 0xc02L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expirationLabel, expirationMessage);
      }

      if ((dirtyFlags & 0xa11L) != 0L) {
         this.upgradeText.setVisibility(promptVisibility);
      }

      if ((dirtyFlags & 0xc20L) != 0L) {
         // callPaneGroup follows the showExpirationBanner flag, not any permission state.
         this.callPaneGroup.setVisibility(bannerVisibility);
      }

      // Binds the included toolbar last, after this layout's own views are up to date.
      executeBindingsOn(this.headerBinding);
   }

   /**
    * Slot 1, the expiration text, maps to bit 2, so only the expiration label is rewritten.
    */
   public final boolean onChangeBlockedEmailStats(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      }
   }

   /**
    * Slot 5, the banner flag, maps to bit 32, so only callPaneGroup visibility is recomputed.
    */
   public final boolean onChangeSmsPaneFlag(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
         }

         return true;
      }
   }

   /**
    * Slot 2, the filtered stats, maps to bit 4 and so to the stat text block.
    */
   public final boolean onChangeBlockedCallStats(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      }
   }

   /**
    * Slot 4, the account flow, maps to bit 16, which drives the email button, the prompt text and
    * the prompt visibility.
    */
   public final boolean onChangeBlockedStateLiveData(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
         }

         return true;
      }
   }

   /**
    * Slot 0, the permissions state, maps to bit 1, which drives every pane visibility and the
    * prompt.
    */
   public final boolean onChangeCallViewModelProperty(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      }
   }

   /**
    * Slot 6, the search query, maps to bit 64.
    */
   public final boolean onChangeExpirationStatus(int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
         }

         return true;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.headerBinding.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onItemClicked(int callbackId) {
      // Each case reads the model at click time. A model that is not yet set turns the click into
      // a no-op.
      BlockedViewModel blockedModel;
      switch(callbackId) {
      case 1: {
         MainViewModel coreModel = this.mCoreModel;
         if (coreModel != null) {
            // Dismissed is not one of the three status kinds tested in executeBindings, so setting
            // it hides the progress bar and both buttons on the next bind.
            coreModel.syncStatus.setValue(MainViewModel.SyncStatus.Dismissed.INSTANCE);
         }
         break;
      }
      case 2: {
         MainViewModel coreModel = this.mCoreModel;
         if (coreModel != null) {
            // Starts updateEmailInfo with true in the core model's own scope, so the click returns
            // at once and the work runs as a coroutine.
            kotlinx.coroutines.BuildersKt.launch(coreModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UpdateEmailInfoContinuationKt.updateEmailInfo(coreModel, true, continuation));
         }
         break;
      }
      case 3:
         blockedModel = this.mBlockedNumber;
         if (blockedModel != null) {
            BlockedViewModel.PermissionsAndEmailState state = blockedModel.getPermissionsState().getValue();
            // Call permissions given sends ShowPermissions. Missing permissions or a null state
            // sends ShowHome.
            blockedModel.getNavigationEvents().setValue(state != null && state.getCallPermissionsGiven() ? BlockedViewModel.NavigationEvent.ShowPermissions.INSTANCE : BlockedViewModel.NavigationEvent.ShowHome.INSTANCE);
         }
         break;
      case 4:
         blockedModel = this.mBlockedNumber;
         if (blockedModel != null) {
            BlockedViewModel.PermissionsAndEmailState state = blockedModel.getPermissionsState().getValue();
            // SMS permissions given sends ShowSms. Missing permissions or a null state sends
            // ShowEmail.
            blockedModel.getNavigationEvents().setValue(state != null && state.getSmsPermissionsGiven() ? BlockedViewModel.NavigationEvent.ShowSms.INSTANCE : BlockedViewModel.NavigationEvent.ShowEmail.INSTANCE);
         }
         break;
      case 5:
      // The email card and the email button share the same action, resolveAccountNavigation.
      case 6:
         blockedModel = this.mBlockedNumber;
         if (blockedModel != null) {
            blockedModel.resolveAccountNavigation();
         }
      }

   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Replaces the bits rather than adding to them. 2048 is part of every mask used in
         // executeBindings, so the next bind recomputes and writes everything.
         this.mDirtyFlags = 2048L;
      }

      // The header is invalidated too, so a full refresh also covers the included toolbar.
      this.headerBinding.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch(localFieldId) {
      case 0:
         return this.onChangeCallViewModelProperty(fieldId);
      case 1:
         return this.onChangeBlockedEmailStats(fieldId);
      case 2:
         return this.onChangeBlockedCallStats(fieldId);
      case 3:
         return this.onChangeCallStateObserver(fieldId);
      case 4:
         return this.onChangeBlockedStateLiveData(fieldId);
      case 5:
         return this.onChangeSmsPaneFlag(fieldId);
      case 6:
         return this.onChangeExpirationStatus(fieldId);
      case 7:
         if (fieldId == 0) {
            synchronized(this) {
               this.mDirtyFlags |= 128L;
               changed = true;
            }
         }

         return changed;
      default:
         return false;
      }
   }

   @Override
   public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
      // Passes the same owner to the header, so LiveData in both bindings is observed under one
      // lifecycle.
      super.setLifecycleOwner(owner);
      this.headerBinding.setLifecycleOwner(owner);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (2 == variableId) {
            setModel((MainViewModel) variable);
        }
        else if (39 == variableId) {
            setBlockedNumber((BlockedViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
