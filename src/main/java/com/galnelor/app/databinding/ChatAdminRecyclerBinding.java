/*
 * Binds the views of the chat_admin_recycler layout: left and right groups of text, date and image
 * views and their containing layouts. inflate builds the layout, optionally using a parent for the
 * root's layout params, and hands the root to bind. bind can also be called directly on an
 * inflated root. It checks twelve ids in a fixed order and throws on the first one that is absent,
 * so a binding exists only when every view field is filled. mainLayout is not looked up; it is the
 * root LinearLayout itself.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatAdminRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatAnsTextRight;

  @NonNull
  public final TextView dateTextLeft;

  @NonNull
  public final TextView dateTextRight;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final RelativeLayout leftImageLayout;

  @NonNull
  public final LinearLayout leftMessageLayout;

  @NonNull
  public final LinearLayout leftTextMessageLayout;

  /**
   * Same object as the private root field: bind casts rootView for both instead of looking this
   * one up by id.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView messageTextLeft;

  @NonNull
  public final RelativeLayout rightImageLayout;

  @NonNull
  public final LinearLayout rightMessageLayout;

  @NonNull
  public final LinearLayout rightTextMessageLayout;

  /**
   * Private, so a binding can come only from bind, after all twelve lookups have returned views.
   */
  private ChatAdminRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chatAnsTextRight, @NonNull TextView dateTextLeft,
      @NonNull TextView dateTextRight, @NonNull ImageView imageLeft, @NonNull ImageView imageRight,
      @NonNull RelativeLayout leftImageLayout, @NonNull LinearLayout leftMessageLayout,
      @NonNull LinearLayout leftTextMessageLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView messageTextLeft, @NonNull RelativeLayout rightImageLayout,
      @NonNull LinearLayout rightMessageLayout, @NonNull LinearLayout rightTextMessageLayout) {
    this.rootView = rootView;
    this.chatAnsTextRight = chatAnsTextRight;
    this.dateTextLeft = dateTextLeft;
    this.dateTextRight = dateTextRight;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.leftImageLayout = leftImageLayout;
    this.leftMessageLayout = leftMessageLayout;
    this.leftTextMessageLayout = leftTextMessageLayout;
    this.mainLayout = mainLayout;
    this.messageTextLeft = messageTextLeft;
    this.rightImageLayout = rightImageLayout;
    this.rightMessageLayout = rightMessageLayout;
    this.rightTextMessageLayout = rightTextMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAdminRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAdminRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind expects,
    // never the parent.
    View root = inflater.inflate(R.layout.chat_admin_recycler, parent, false);
    // The caller's attachToParent is applied here by hand. true with a null parent throws, because
    // addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAdminRecyclerBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path knows which id was last tried.
    int id;
    missingId: {
      // The first absent id ends the search. If dateTextRight and imageLeft are both missing, only
      // dateTextRight is reported.
      id = R.id.chatAnsTextRight;
      TextView chatAnsTextRight = ViewBindings.findChildViewById(rootView, id);
      if (chatAnsTextRight == null) {
        break missingId;
      }

      id = R.id.dateTextLeft;
      TextView dateTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (dateTextLeft == null) {
        break missingId;
      }

      id = R.id.dateTextRight;
      TextView dateTextRight = ViewBindings.findChildViewById(rootView, id);
      if (dateTextRight == null) {
        break missingId;
      }

      id = R.id.imageLeft;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.leftImageLayout;
      RelativeLayout leftImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftImageLayout == null) {
        break missingId;
      }

      id = R.id.leftMessageLayout;
      LinearLayout leftMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftMessageLayout == null) {
        break missingId;
      }

      id = R.id.leftTextMessageLayout;
      LinearLayout leftTextMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftTextMessageLayout == null) {
        break missingId;
      }

      // Unlike the other fields, this one comes from casting the root, so it needs no id and
      // cannot cause the missing-view error. A root of another type that gets this far fails here
      // with ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.messageTextLeft;
      TextView messageTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLeft == null) {
        break missingId;
      }

      id = R.id.rightImageLayout;
      RelativeLayout rightImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightImageLayout == null) {
        break missingId;
      }

      id = R.id.rightMessageLayout;
      LinearLayout rightMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightMessageLayout == null) {
        break missingId;
      }

      id = R.id.rightTextMessageLayout;
      LinearLayout rightTextMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightTextMessageLayout == null) {
        break missingId;
      }

      // The argument order must follow the constructor's. A swap between same-typed views, such as
      // two TextViews or two ImageViews, would compile but bind the wrong views.
      return new ChatAdminRecyclerBinding((LinearLayout) rootView, chatAnsTextRight, dateTextLeft,
          dateTextRight, imageLeft, imageRight, leftImageLayout, leftMessageLayout,
          leftTextMessageLayout, mainLayout, messageTextLeft, rightImageLayout,
          rightMessageLayout, rightTextMessageLayout);
    }
    // Reached only through a break. The message names the resource in package:type/entry form, for
    // example "com.galnelor.app:id/imageRight".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout without one of these ids fails when bind runs rather than later, when
    // a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
