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
 * Base binding for the blocked-number detail screen. It holds the views and the two model fields,
 * and subclasses implement setModel and setBlockedNumber.
 */
public abstract class BlockedNumberDetailBinding extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  @NonNull
  public final FrameLayout actionButton;
  @NonNull
  public final TextView badgeText;
  @NonNull
  public final StmlButton button;
  @NonNull
  public final TextView captionFour;
  @NonNull
  public final TextView captionOne;
  @NonNull
  public final TextView captionThree;
  @NonNull
  public final TextView captionTwo;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView labelPrimary;
  @NonNull
  public final TextView labelSecondary;
  @NonNull
  public final TextView labelTertiary;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final AppCompatButton secondaryActionButton;
  @NonNull
  public final View separator;
  @NonNull
  public final TextView subTitleText;
  /**
   * This is a nested binding, not a view, and it comes last in the constructor arguments.
   */
  @NonNull
  public final ContentBinding toolbarLayout;
  @NonNull
  public final TemplateView adTemplate;
  @NonNull
  public final StmlStatView radioGroup;
  @NonNull
  public final View dividerBottom;
  @NonNull
  public final View dividerTop;
  @NonNull
  public final CardView cardView;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final CardView detailCard;
  @NonNull
  public final CardView infoCard;
  @NonNull
  public final TextView callName;
  @NonNull
  public final StmlDatePickerView emailSuggestionPanel;
  @NonNull
  public final FrameLayout callNumber;
  public MainViewModel mCoreModel;
  public BlockedViewModel mBlockedNumber;

  /**
   * Arguments are positional and their order differs from the field order. Swapping two arguments
   * of the same type, such as the TextViews or CardViews, compiles but binds the wrong view.
   */
  public BlockedNumberDetailBinding(Object _bindingComponent, View _root,
      CardView cardView, StmlStatView radioGroup, View separator, View dividerBottom,
      TextView badgeText, TextView captionFour, StmlDatePickerView emailSuggestionPanel,
      CardView detailCard, TextView captionOne, TextView captionThree, TextView captionTwo,
      FrameLayout actionButton, FrameLayout callNumber, CardView infoCard, TextView titleText,
      TextView labelPrimary, TextView labelSecondary, TextView labelTertiary,
      TextView subTitleText, StmlButton button, View dividerTop, TextView callName,
      ProgressBar progressBar, ImageView icon, AppCompatButton secondaryActionButton,
      TemplateView adTemplate, ContentBinding toolbarLayout) {
    super(_bindingComponent, _root, 8);
    this.actionButton = actionButton;
    this.badgeText = badgeText;
    this.button = button;
    this.captionFour = captionFour;
    this.captionOne = captionOne;
    this.captionThree = captionThree;
    this.captionTwo = captionTwo;
    this.titleText = titleText;
    this.labelPrimary = labelPrimary;
    this.labelSecondary = labelSecondary;
    this.labelTertiary = labelTertiary;
    this.progressBar = progressBar;
    this.secondaryActionButton = secondaryActionButton;
    this.separator = separator;
    this.subTitleText = subTitleText;
    this.toolbarLayout = toolbarLayout;
    this.adTemplate = adTemplate;
    this.radioGroup = radioGroup;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.cardView = cardView;
    this.icon = icon;
    this.detailCard = detailCard;
    this.infoCard = infoCard;
    this.callName = callName;
    this.emailSuggestionPanel = emailSuggestionPanel;
    this.callNumber = callNumber;
  }

  public abstract void setModel(MainViewModel model);

  public abstract void setBlockedNumber(BlockedViewModel blockedNumber);
}
