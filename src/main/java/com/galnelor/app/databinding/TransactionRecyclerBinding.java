/*
 * Inflates the transaction row layout and keeps typed references to its text, icon and layout
 * views, so the row's card, points and message views can be set directly. Both inflate overloads
 * create the root and pass it to bind. bind finds each required child by id and builds the
 * binding, or throws naming the first view not found.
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

public final class TransactionRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final ImageView iconTransaction;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView points;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView reservedMsg;

  @NonNull
  public final RelativeLayout transactionRelLayout;

  private TransactionRecyclerBinding(@NonNull LinearLayout rootView, @NonNull TextView cardName,
      @NonNull TextView cardNumber, @NonNull LinearLayout center,
      @NonNull ImageView iconTransaction, @NonNull LinearLayout mainLayout, @NonNull TextView points,
      @NonNull LinearLayout pointsLayout, @NonNull TextView reservedMsg,
      @NonNull RelativeLayout transactionRelLayout) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.center = center;
    this.iconTransaction = iconTransaction;
    this.mainLayout = mainLayout;
    this.points = points;
    this.pointsLayout = pointsLayout;
    this.reservedMsg = reservedMsg;
    this.transactionRelLayout = transactionRelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching, when requested, is done below by addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.transaction_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionRecyclerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, to be reported below.
    int id;
    // Lookups run in the order cardName through transactionRelLayout, and the first null ends the
    // block. A row missing both points and reservedMsg therefore reports points.
    missingId: {
      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // The layout id is icon_transaction while the field is iconTransaction, so search the layout
      // for the underscored name.
      id = R.id.icon_transaction;
      ImageView iconTransaction = ViewBindings.findChildViewById(rootView, id);
      if (iconTransaction == null) {
        break missingId;
      }

      // mainLayout is the root cast, not a child found by id, so it is the same object as
      // getRoot(). id still holds icon_transaction's id, and a non-LinearLayout root throws
      // ClassCastException rather than a missing-view message.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.pointsLayout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.reservedMsg;
      TextView reservedMsg = ViewBindings.findChildViewById(rootView, id);
      if (reservedMsg == null) {
        break missingId;
      }

      id = R.id.transactionRelLayout;
      RelativeLayout transactionRelLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionRelLayout == null) {
        break missingId;
      }

      // The constructor has several TextView and LinearLayout parameters side by side, so an order
      // slip here would compile and bind the wrong views.
      return new TransactionRecyclerBinding((LinearLayout) rootView, cardName, cardNumber, center,
          iconTransaction, mainLayout, points, pointsLayout, reservedMsg, transactionRelLayout);
    }
    // Example message: "Missing required view with ID: com.galnelor.app:id/cardName".
    String missingId = rootView.getResources().getResourceName(id);
    // Signals an absent view with NullPointerException and its resource name rather than leaving a
    // field null, so any binding that exists has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
