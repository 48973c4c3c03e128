/*
 * Binds one order history list row: a right arrow and an order image, four text views for booking
 * number, booked-on, status and details, a centre panel and a RelativeLayout wrapper. The row's
 * root LinearLayout is also exposed as mainLayout. inflate loads the row and passes it to bind.
 * bind resolves each child by id, throws on the first one absent, and wraps the results in a
 * holder whose fields are set once.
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

public final class OrderHistoryRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView bookedDetailsTextView;

  @NonNull
  public final TextView bookedOnTextView;

  @NonNull
  public final TextView bookedStatusTextView;

  @NonNull
  public final TextView bookingNumberTextView;

  @NonNull
  public final LinearLayout center;

  /**
   * The same object as rootView, because bind casts the root instead of finding a child with a
   * mainLayout id.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView orderHistoryImage;

  @NonNull
  public final RelativeLayout orderHistoryLayout;

  /**
   * The constructor takes ten positional arguments, four of them TextViews in a row, so swapping
   * two text views in the call from bind still compiles but binds the wrong labels.
   */
  private OrderHistoryRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowRight, @NonNull TextView bookedDetailsTextView,
      @NonNull TextView bookedOnTextView, @NonNull TextView bookedStatusTextView,
      @NonNull TextView bookingNumberTextView, @NonNull LinearLayout center,
      @NonNull LinearLayout mainLayout, @NonNull ImageView orderHistoryImage,
      @NonNull RelativeLayout orderHistoryLayout) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.bookedDetailsTextView = bookedDetailsTextView;
    this.bookedOnTextView = bookedOnTextView;
    this.bookedStatusTextView = bookedStatusTextView;
    this.bookingNumberTextView = bookingNumberTextView;
    this.center = center;
    this.mainLayout = mainLayout;
    this.orderHistoryImage = orderHistoryImage;
    this.orderHistoryLayout = orderHistoryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent, so it gets no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the row is added by addView below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.order_history_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryRecyclerBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Eight id lookups run in field order starting with arrowRight; the exception reports the
      // first one that returns null.
      id = R.id.arrowRight;
      // Because findChildViewById is generic, a view with this id but of a different class throws
      // ClassCastException here instead of being treated as missing.
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.bookedDetailsTextView;
      TextView bookedDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookedDetailsTextView == null) {
        break missingId;
      }

      id = R.id.bookedOnTextView;
      TextView bookedOnTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookedOnTextView == null) {
        break missingId;
      }

      id = R.id.bookedStatusTextView;
      TextView bookedStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookedStatusTextView == null) {
        break missingId;
      }

      id = R.id.bookingNumberTextView;
      TextView bookingNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingNumberTextView == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // This sits between center and orderHistoryImage but needs no lookup; a root that is not a
      // LinearLayout throws ClassCastException before the last two ids are checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.orderHistoryImage;
      ImageView orderHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryImage == null) {
        break missingId;
      }

      id = R.id.orderHistoryLayout;
      RelativeLayout orderHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryLayout == null) {
        break missingId;
      }

      // rootView and mainLayout are passed as the same object, so the holder's getRoot and
      // mainLayout return one view.
      return new OrderHistoryRecyclerBinding((LinearLayout) rootView, arrowRight,
          bookedDetailsTextView, bookedOnTextView, bookedStatusTextView, bookingNumberTextView,
          center, mainLayout, orderHistoryImage, orderHistoryLayout);
    }
    // getResourceName gives the full name of the failing id, for example one ending in
    // "id/bookedOnTextView", for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
