/*
 * Wraps the service-request row layout and exposes its text views, containers and one untyped view
 * as final fields. Callers either inflate the layout through one of the two inflate overloads or
 * bind a tree that already exists. Both routes end in bind, which looks up eight children in field
 * order, uses the root itself for mainLayout, and throws on the first child that is absent.
 * Because only bind calls the private constructor, every instance has all of its fields set.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ServiceRequestRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLeftLayout;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout orderHistoryLayout;

  /**
   * Typed as plain View, so a view of any widget class under this id is accepted, and no type
   * mismatch can fail on it.
   */
  @NonNull
  public final View readIcon;

  @NonNull
  public final TextView requestNumber;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView supportButton;

  /**
   * The argument order must match the order in which bind passes its values. Several parameters
   * share the TextView or LinearLayout type, so swapping two of them would still compile and would
   * silently assign the wrong views.
   */
  private ServiceRequestRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLeftLayout, @NonNull TextView categoryName, @NonNull TextView date,
      @NonNull LinearLayout mainLayout, @NonNull LinearLayout orderHistoryLayout,
      @NonNull View readIcon, @NonNull TextView requestNumber, @NonNull TextView statusLabel,
      @NonNull TextView supportButton) {
    this.rootView = rootView;
    this.bottomLeftLayout = bottomLeftLayout;
    this.categoryName = categoryName;
    this.date = date;
    this.mainLayout = mainLayout;
    this.orderHistoryLayout = orderHistoryLayout;
    this.readIcon = readIcon;
    this.requestNumber = requestNumber;
    this.statusLabel = statusLabel;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceRequestRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves the root without container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceRequestRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so root is always the layout's own root.
    // Attaching happens only through addView, which throws if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.service_request_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceRequestRecyclerBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first one missing, break out with its id.
    int id;
    // Lookups run in a fixed order, and id is reassigned before each one, so only the first absent
    // child is ever reported even when several are missing.
    missingId: {
      id = R.id.bottomLeftLayout;
      LinearLayout bottomLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftLayout == null) {
        break missingId;
      }

      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // mainLayout takes the root by cast. A non-LinearLayout root throws ClassCastException here,
      // after bottomLeftLayout, categoryName and date were all found.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.orderHistoryLayout;
      LinearLayout orderHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryLayout == null) {
        break missingId;
      }

      id = R.id.readIcon;
      View readIcon = ViewBindings.findChildViewById(rootView, id);
      if (readIcon == null) {
        break missingId;
      }

      id = R.id.requestNumber;
      TextView requestNumber = ViewBindings.findChildViewById(rootView, id);
      if (requestNumber == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.supportButton;
      TextView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      return new ServiceRequestRecyclerBinding((LinearLayout) rootView, bottomLeftLayout,
          categoryName, date, mainLayout, orderHistoryLayout, readIcon, requestNumber, statusLabel,
          supportButton);
    }
    // Example: with readIcon absent, the five earlier lookups succeed, id is R.id.readIcon, and
    // getResourceName turns it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
