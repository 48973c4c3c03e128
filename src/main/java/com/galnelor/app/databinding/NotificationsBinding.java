/*
 * Turns the notifications screen layout into typed references for its back button, card image,
 * clear button, content frame, toolbar, empty-state panel and recycler list. Both inflate
 * overloads load the layout and pass the new root to bind. bind looks up each child by id and
 * throws on the first one it cannot find; otherwise it builds a holder whose fields never change
 * after construction. Use inflate for a fresh view tree, or call bind directly on a tree that is
 * already inflated.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView clearButton;

  /**
   * The same object as rootView: bind casts the root itself instead of searching for a child, so
   * there is no id and no null check for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RelativeLayout homeToolbar;

  @NonNull
  public final LinearLayout noRecordFound;

  @NonNull
  public final RecyclerView notificationRecycler;

  private NotificationsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageView cardImage, @NonNull TextView clearButton, @NonNull LinearLayout container,
      @NonNull FrameLayout content, @NonNull RelativeLayout homeToolbar,
      @NonNull LinearLayout noRecordFound, @NonNull RecyclerView notificationRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardImage = cardImage;
    this.clearButton = clearButton;
    this.container = container;
    this.content = content;
    this.homeToolbar = homeToolbar;
    this.noRecordFound = noRecordFound;
    this.notificationRecycler = notificationRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is done separately by
    // addView, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing the exception names the
      // earliest, backButton before cardImage and so on.
      id = R.id.backButton;
      // findChildViewById is generic, so a view with this id but a different class makes the
      // assignment throw ClassCastException rather than return null.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before content and the
      // later ids are ever checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.noRecordFound;
      LinearLayout noRecordFound = ViewBindings.findChildViewById(rootView, id);
      if (noRecordFound == null) {
        break missingId;
      }

      id = R.id.notificationRecycler;
      RecyclerView notificationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecycler == null) {
        break missingId;
      }

      return new NotificationsBinding((LinearLayout) rootView, backButton, cardImage, clearButton,
          container, content, homeToolbar, noRecordFound, notificationRecycler);
    }
    // The int id becomes its full resource name, so a missing content view gives a message ending
    // in "id/content" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
