/*
 * Declares the binding for the fragment_blocked layout. It holds a final reference to each of that
 * layout's views, including the call, email and SMS stat cards, an expiration banner, a date
 * picker, an ad template and a nested toolbar binding. It also holds two model variables. Callers
 * get an instance through inflate, then hand in models through the abstract setters. The getters
 * return whatever those two fields currently hold, which is null until something assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.privatia.shield.blocked.BlockedViewModel;
import com.privatia.shield.core.MainViewModel;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlDatePickerView;
import com.privatia.shield.core.components.StmlStatView;

/**
 * Left abstract because setModel and setBlockedNumber have no body here, so only a subclass that
 * implements them can be instantiated.
 */
public abstract class BlockedNumberDetailBinding extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  @NonNull
  public final FrameLayout actionButton;
  @NonNull
  public final TextView callPaneWarning;
  @NonNull
  public final StmlButton emailPaneButton;
  @NonNull
  public final TextView callPaneBlockedText;
  @NonNull
  public final TextView emailPaneBlockedCount;
  @NonNull
  public final TextView emailPaneStatTitle;
  @NonNull
  public final TextView emailPaneStatLabel;
  @NonNull
  public final TextView smsPaneBlockedCount;
  @NonNull
  public final TextView smsPaneStatTitle;
  @NonNull
  public final TextView smsPaneStatLabel;
  @NonNull
  public final TextView captionThree;
  @NonNull
  public final ProgressBar expirationProgress;
  @NonNull
  public final AppCompatButton expirationActionButton;
  @NonNull
  public final View callPaneTitleMargin;
  @NonNull
  public final TextView callPaneStatTitle;
  /**
   * This is the binding of an included layout rather than a plain view, so its own views and
   * variables are reached through this object.
   */
  @NonNull
  public final ToolbarSearchBinding headerBinding;
  @NonNull
  public final TemplateView adTemplate;
  @NonNull
  public final StmlStatView statView;
  @NonNull
  public final View dividerBottom;
  @NonNull
  public final View separator;
  @NonNull
  public final CardView callPaneCard;
  @NonNull
  public final ImageView expirationCloseButton;
  @NonNull
  public final CardView emailPaneCard;
  @NonNull
  public final CardView smsPaneCard;
  @NonNull
  public final TextView expirationLabel;
  @NonNull
  public final StmlDatePickerView datePicker;
  @NonNull
  public final FrameLayout BlockedFragmentSearchContainer;
  /**
   * Returned by getModel; null until assigned.
   */
  public MainViewModel mCoreModel;
  /**
   * Returned by getBlockedNumber; null until assigned.
   */
  public BlockedViewModel mBlockedNumber;

  /**
   * Views arrive in the order of this signature, which differs from the field declaration order,
   * so callers must match arguments to this order; each final field below is set exactly once.
   */
  public BlockedNumberDetailBinding(Object _bindingComponent, View _root,
      CardView callPaneCard, StmlStatView statView, View callPaneTitleMargin, View dividerBottom,
      TextView callPaneWarning, TextView callPaneBlockedText, StmlDatePickerView datePicker,
      CardView emailPaneCard, TextView emailPaneBlockedCount, TextView emailPaneStatTitle, TextView emailPaneStatLabel,
      FrameLayout actionButton, FrameLayout BlockedFragmentSearchContainer, CardView smsPaneCard, TextView smsPaneBlockedCount,
      TextView smsPaneStatTitle, TextView smsPaneStatLabel, TextView captionThree,
      TextView callPaneStatTitle, StmlButton emailPaneButton, View separator, TextView expirationLabel,
      ProgressBar expirationProgress, ImageView expirationCloseButton, AppCompatButton expirationActionButton,
      TemplateView adTemplate, ToolbarSearchBinding headerBinding) {
    // The 8 is the number of observable local-field slots ViewDataBinding reserves for this
    // layout's expressions.
    super(_bindingComponent, _root, 8);
    this.actionButton = actionButton;
    this.callPaneWarning = callPaneWarning;
    this.emailPaneButton = emailPaneButton;
    this.callPaneBlockedText = callPaneBlockedText;
    this.emailPaneBlockedCount = emailPaneBlockedCount;
    this.emailPaneStatTitle = emailPaneStatTitle;
    this.emailPaneStatLabel = emailPaneStatLabel;
    this.smsPaneBlockedCount = smsPaneBlockedCount;
    this.smsPaneStatTitle = smsPaneStatTitle;
    this.smsPaneStatLabel = smsPaneStatLabel;
    this.captionThree = captionThree;
    this.expirationProgress = expirationProgress;
    this.expirationActionButton = expirationActionButton;
    this.callPaneTitleMargin = callPaneTitleMargin;
    this.callPaneStatTitle = callPaneStatTitle;
    this.headerBinding = headerBinding;
    this.adTemplate = adTemplate;
    this.statView = statView;
    this.dividerBottom = dividerBottom;
    this.separator = separator;
    this.callPaneCard = callPaneCard;
    this.expirationCloseButton = expirationCloseButton;
    this.emailPaneCard = emailPaneCard;
    this.smsPaneCard = smsPaneCard;
    this.expirationLabel = expirationLabel;
    this.datePicker = datePicker;
    this.BlockedFragmentSearchContainer = BlockedFragmentSearchContainer;
  }

  /**
   * Inflates R.layout.fragment_blocked with the default binding component from DataBindingUtil.
   * With attachToRoot false, root only supplies layout params and the caller adds the view itself.
   */
  @NonNull
  public static BlockedNumberDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_blocked, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public MainViewModel getModel() {
    return mCoreModel;
  }

  public BlockedViewModel getBlockedNumber() {
    return mBlockedNumber;
  }

  /**
   * Subclasses decide how a new model is stored and when the views are refreshed from it.
   */
  public abstract void setModel(MainViewModel model);

  public abstract void setBlockedNumber(BlockedViewModel blockedNumber);
}
