/*
 * Binds an inflated popup_chat_confirm tree to eleven final public view fields, among them two
 * AppCompatButtons, five TextViews and two LinearLayouts. A caller inflates through either
 * overload, both of which funnel the root into bind. bind resolves ten children by id in a fixed
 * sequence and fails fast on the first absent one, throwing a NullPointerException that carries
 * its resource name. Only a fully resolved set reaches the private constructor. The root doubles
 * as the container field, so it must be a RelativeLayout.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Class representing the binding of the popup_chat_confirm layout.
 */
public final class PopupChatConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot, and identical to container because bind supplies the same cast root for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatButton payNowButton;

  @NonNull
  public final TextView pointsForServiceText;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout totalPointsLinearLayout;

  @NonNull
  public final TextView walletBalText;

  @NonNull
  public final TextView walletBalTitle;

  /**
   * Invoked only from bind after every view was found, so the constructor itself does no checking.
   */
  private PopupChatConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull ImageView closeButton,
      @NonNull RelativeLayout container, @NonNull TextView messageText,
      @NonNull AppCompatButton payNowButton, @NonNull TextView pointsForServiceText,
      @NonNull LinearLayout popupBox, @NonNull TextView titleText,
      @NonNull LinearLayout totalPointsLinearLayout, @NonNull TextView walletBalText,
      @NonNull TextView walletBalTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.container = container;
    this.messageText = messageText;
    this.payNowButton = payNowButton;
    this.pointsForServiceText = pointsForServiceText;
    this.popupBox = popupBox;
    this.titleText = titleText;
    this.totalPointsLinearLayout = totalPointsLinearLayout;
    this.walletBalText = walletBalText;
    this.walletBalTitle = walletBalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout_ attributes get no layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root, which bind then
    // searches. The manual addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_chat_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run from cancelButton to walletBalTitle. The first absent id ends the search, so if
    // both titleText and walletBalText are missing, only titleText is reported.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The container is the root itself, not a child. Casting a root of another type throws
      // ClassCastException here, after cancelButton and closeButton have passed.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.payNowButton;
      AppCompatButton payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.pointsForServiceText;
      TextView pointsForServiceText = ViewBindings.findChildViewById(rootView, id);
      if (pointsForServiceText == null) {
        break missingId;
      }

      // Looks up the XML id popup_box, which is stored in the field popupBox.
      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.totalPointsLinearLayout;
      LinearLayout totalPointsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPointsLinearLayout == null) {
        break missingId;
      }

      id = R.id.walletBalText;
      TextView walletBalText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalText == null) {
        break missingId;
      }

      id = R.id.walletBalTitle;
      TextView walletBalTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletBalTitle == null) {
        break missingId;
      }

      return new PopupChatConfirmBinding((RelativeLayout) rootView, cancelButton, closeButton,
          container, messageText, payNowButton, pointsForServiceText, popupBox, titleText,
          totalPointsLinearLayout, walletBalText, walletBalTitle);
    }
    // Resolves the failing int id to its package:id/entry name for the message. An unknown id
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
