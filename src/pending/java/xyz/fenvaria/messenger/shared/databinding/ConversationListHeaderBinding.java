package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import views.ViewLookup;

import binding.BindingContract;

import xyz.fenvaria.messenger.shared.R;

/**
 * Typed references to the views of conversation_list_header; bind assigns each field once and none
 * is ever null.
 */
public final class ConversationListHeaderBinding implements BindingContract {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final FrameLayout headerBackground;

  @NonNull
  public final FrameLayout headerCard;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final ImageButton sectionDone;

  @NonNull
  public final TextView tryIt;

  @NonNull
  public static ConversationListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ConversationListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root; attaching, if asked, is done
    // by hand below.
    View view = inflater.inflate(R.layout.conversation_list_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ConversationListHeaderBinding.bind(view);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private ConversationListHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView header,
      @NonNull FrameLayout headerBackground, @NonNull FrameLayout headerCard,
      @NonNull LinearLayout headerContainer, @NonNull TextView notNow,
      @NonNull ImageButton sectionDone, @NonNull TextView tryIt) {
    this.rootView = rootView;
    this.header = header;
    this.headerBackground = headerBackground;
    this.headerCard = headerCard;
    this.headerContainer = headerContainer;
    this.notNow = notNow;
    this.sectionDone = sectionDone;
    this.tryIt = tryIt;
  }

  @NonNull
  public static ConversationListHeaderBinding bind(@NonNull View view) {
    int id;
    // Each lookup sets id before it runs, so after a break id names the first view that was not
    // found.
    missingId: {
      id = R.ViewIds.header;
      TextView header = (TextView) ViewLookup.findView(id, view);
      if (header == null) {
        break missingId;
      }

      // The root view itself serves as the header background.
      FrameLayout headerBackground = (FrameLayout) view;

      // Because the background is the root, it has no id to look up and can never be missing;
      // rootView and headerBackground are the same object.
      id = R.ViewIds.header_card;
      FrameLayout headerCard = (FrameLayout) ViewLookup.findView(id, view);
      if (headerCard == null) {
        break missingId;
      }

      id = R.ViewIds.header_container;
      LinearLayout headerContainer = (LinearLayout) ViewLookup.findView(id, view);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.ViewIds.not_now;
      TextView notNow = (TextView) ViewLookup.findView(id, view);
      if (notNow == null) {
        break missingId;
      }

      id = R.ViewIds.section_done;
      ImageButton sectionDone = (ImageButton) ViewLookup.findView(id, view);
      if (sectionDone == null) {
        break missingId;
      }

      id = R.ViewIds.try_it;
      TextView tryIt = (TextView) ViewLookup.findView(id, view);
      if (tryIt == null) {
        break missingId;
      }

      return new ConversationListHeaderBinding((FrameLayout) view, header, headerBackground,
          headerCard, headerContainer, notNow, sectionDone, tryIt);
    }
    // Only reached through a break; the message names the first missing view, and later ones are
    // not checked.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
