/*
 * Binds the view tree of layout wallet_new_transaction_history_recycler and gives typed access to
 * its date, amount, type text, badge, download and support views. inflate creates the tree and
 * passes its root to bind. bind finds each required child under that root and throws on the first
 * that is missing. The root is stored twice, as rootView for getRoot and as mainLayout, and both
 * refer to the same LinearLayout.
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

public final class WalletNewTransactionHistoryRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View badgeIcon;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final ImageView downloadButton;

  /**
   * Not looked up by id. bind sets it to the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout rightLayer;

  @NonNull
  public final TextView supportButton;

  @NonNull
  public final RelativeLayout supportButtonLayer;

  @NonNull
  public final TextView transactionAmount;

  @NonNull
  public final TextView transactionDate;

  @NonNull
  public final RelativeLayout transactionRelLayout;

  @NonNull
  public final TextView transferTypeText;

  private WalletNewTransactionHistoryRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull View badgeIcon, @NonNull LinearLayout center, @NonNull ImageView downloadButton,
      @NonNull LinearLayout mainLayout, @NonNull LinearLayout rightLayer,
      @NonNull TextView supportButton, @NonNull RelativeLayout supportButtonLayer,
      @NonNull TextView transactionAmount, @NonNull TextView transactionDate,
      @NonNull RelativeLayout transactionRelLayout, @NonNull TextView transferTypeText) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.center = center;
    this.downloadButton = downloadButton;
    this.mainLayout = mainLayout;
    this.rightLayer = rightLayer;
    this.supportButton = supportButton;
    this.supportButtonLayer = supportButtonLayer;
    this.transactionAmount = transactionAmount;
    this.transactionDate = transactionDate;
    this.transactionRelLayout = transactionRelLayout;
    this.transferTypeText = transferTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletNewTransactionHistoryRecyclerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent fails at addView. The root is added before bind
   * runs, so a failed bind leaves it attached to parent.
   */
  @NonNull
  public static WalletNewTransactionHistoryRecyclerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_new_transaction_history_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletNewTransactionHistoryRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the shared throw after this block reports whichever view
    // caused the break.
    missingId: {
      id = R.id.badgeIcon;
      View badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      // Uses the root itself as mainLayout, so no lookup is needed. This cast runs after the first
      // three lookups and before the rest. A root that is not a LinearLayout therefore throws
      // ClassCastException here, even if a later view such as rightLayer is also missing.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rightLayer;
      LinearLayout rightLayer = ViewBindings.findChildViewById(rootView, id);
      if (rightLayer == null) {
        break missingId;
      }

      id = R.id.supportButton;
      TextView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.supportButtonLayer;
      RelativeLayout supportButtonLayer = ViewBindings.findChildViewById(rootView, id);
      if (supportButtonLayer == null) {
        break missingId;
      }

      id = R.id.transactionAmount;
      TextView transactionAmount = ViewBindings.findChildViewById(rootView, id);
      if (transactionAmount == null) {
        break missingId;
      }

      id = R.id.transactionDate;
      TextView transactionDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDate == null) {
        break missingId;
      }

      id = R.id.transactionRelLayout;
      RelativeLayout transactionRelLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionRelLayout == null) {
        break missingId;
      }

      id = R.id.transferTypeText;
      TextView transferTypeText = ViewBindings.findChildViewById(rootView, id);
      if (transferTypeText == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. rootView and mainLayout are passed as the
      // same reference.
      return new WalletNewTransactionHistoryRecyclerBinding((LinearLayout) rootView, badgeIcon,
          center, downloadButton, mainLayout, rightLayer, supportButton, supportButtonLayer,
          transactionAmount, transactionDate, transactionRelLayout, transferTypeText);
    }
    // id holds the first missing view in lookup order. For example, if badgeIcon is present but
    // center is absent, the message ends in a name of the form package:id/center.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
