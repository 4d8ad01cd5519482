/*
 * Holds the views of the conversation list header: a FrameLayout root with a header text, a header
 * card, a header container, "not now" and "try it" text views, and a done image button. inflate
 * passes the inflated view to bind. bind looks up six children by id in order and throws with the
 * name of the first one missing. The root is stored twice, as rootView and as headerBackground, so
 * both fields refer to the same object.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ConversationListHeaderBinding implements ViewBinding {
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
    // No parent is given, so the root is neither attached nor given layout params by a container.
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
    // The parent supplies layout params only; attaching happens below. A null parent with
    // attachToParent true throws a NullPointerException at addView.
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

  /**
   * headerBackground is not a separate view: bind passes the same root object for both rootView
   * and headerBackground.
   */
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
    missingId: {
      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }

      // The root view itself serves as the header background.
      FrameLayout headerBackground = (FrameLayout) view;

      // headerBackground needed no lookup and has no null check, so id still holds R.id.header
      // until it is reassigned here. If the root is not a FrameLayout, the cast above already
      // failed with a ClassCastException, not the missing-id exception.
      id = R.id.header_card;
      FrameLayout headerCard = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.not_now;
      TextView notNow = (TextView) ViewBindings.findChildViewById(view, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.section_done;
      ImageButton sectionDone = (ImageButton) ViewBindings.findChildViewById(view, id);
      if (sectionDone == null) {
        break missingId;
      }

      id = R.id.try_it;
      TextView tryIt = (TextView) ViewBindings.findChildViewById(view, id);
      if (tryIt == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time here. It is the same object already stored
      // as headerBackground.
      return new ConversationListHeaderBinding((FrameLayout) view, header, headerBackground,
          headerCard, headerContainer, notNow, sectionDone, tryIt);
    }
    // A worked case: if only try_it is absent, the five lookups before it succeed, id is left at
    // R.id.try_it, and the message names that entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
