/*
 * Inflates the automatic recharge popup layout and keeps typed references to its title texts, the
 * two amount fields with their labels, and the close and confirm buttons. Both inflate overloads
 * create the root and pass it to bind. bind looks up each required view by id in a fixed order and
 * either builds the binding or throws naming the first view it could not find. The fields are
 * final and hold references only; reading or checking the entered amounts is left to callers.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class WalletAutomaticRechargePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AppCompatButton confirmButton;

  /**
   * Not a child found by id: bind fills it by casting the root, so container and getRoot() are the
   * same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView dollar;

  @NonNull
  public final EditText limitAmountEditText;

  @NonNull
  public final TextView limitAmountTitle;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final EditText rechargeAmountEditText;

  @NonNull
  public final TextView rechargeAmountTitle;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  private WalletAutomaticRechargePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull AppCompatButton confirmButton,
      @NonNull RelativeLayout container, @NonNull TextView dollar,
      @NonNull EditText limitAmountEditText, @NonNull TextView limitAmountTitle,
      @NonNull LinearLayout popupBox, @NonNull EditText rechargeAmountEditText,
      @NonNull TextView rechargeAmountTitle, @NonNull TextView subTitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.container = container;
    this.dollar = dollar;
    this.limitAmountEditText = limitAmountEditText;
    this.limitAmountTitle = limitAmountTitle;
    this.popupBox = popupBox;
    this.rechargeAmountEditText = rechargeAmountEditText;
    this.rechargeAmountTitle = rechargeAmountTitle;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletAutomaticRechargePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletAutomaticRechargePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the root while attach stays false. The separate addView below
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_automatic_recharge_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletAutomaticRechargePopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, to be reported below.
    int id;
    // A layout that lacks both dollar and titleText reports dollar, because the block exits at the
    // first null in the order written below.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // id is not updated before this cast and still holds confirmButton's id. A root that is not
      // a RelativeLayout throws ClassCastException instead of the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dollar;
      TextView dollar = ViewBindings.findChildViewById(rootView, id);
      if (dollar == null) {
        break missingId;
      }

      id = R.id.limitAmountEditText;
      // The generic lookup casts on assignment, so a view with this id that is not an EditText
      // throws ClassCastException here.
      EditText limitAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (limitAmountEditText == null) {
        break missingId;
      }

      id = R.id.limitAmountTitle;
      TextView limitAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (limitAmountTitle == null) {
        break missingId;
      }

      // Field popupBox is bound from resource id popup_box, so search the layout by that name.
      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.rechargeAmountEditText;
      EditText rechargeAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmountEditText == null) {
        break missingId;
      }

      id = R.id.rechargeAmountTitle;
      TextView rechargeAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmountTitle == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Several TextView and EditText parameters sit next to each other, so reordering arguments
      // would still compile but wire the limit and recharge views to the wrong fields.
      return new WalletAutomaticRechargePopupBinding((RelativeLayout) rootView, closeButton,
          confirmButton, container, dollar, limitAmountEditText, limitAmountTitle, popupBox,
          rechargeAmountEditText, rechargeAmountTitle, subTitleText, titleText);
    }
    // Example message: "Missing required view with ID: com.galnelor.app:id/dollar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding exists, so callers never see a binding with some of these fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
