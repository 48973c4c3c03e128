/*
 * Binds the recurring_services_recycler layout, whose root also serves as mainLayout, and finds
 * five required child views by id. bind returns a complete binding or stops at the first absent id
 * and throws NullPointerException naming it. Both inflate overloads produce the view tree and
 * defer to bind.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class RecurringServicesRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView cancelledLabel;

  /**
   * A LinearLayout found by id among the root's descendants, separate from the root.
   */
  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView mainCategoryText;

  /**
   * The root itself, cast in bind, so mainLayout == getRoot().
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView subCategoryText;

  private RecurringServicesRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowRight, @NonNull TextView cancelledLabel,
      @NonNull LinearLayout center, @NonNull TextView mainCategoryText,
      @NonNull LinearLayout mainLayout, @NonNull TextView subCategoryText) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.cancelledLabel = cancelledLabel;
    this.center = center;
    this.mainCategoryText = mainCategoryText;
    this.mainLayout = mainLayout;
    this.subCategoryText = subCategoryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringServicesRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringServicesRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; the explicit addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_services_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringServicesRecyclerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order arrowRight, cancelledLabel, center, mainCategoryText,
    // subCategoryText, and the earliest absent one is reported.
    missingId: {
      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.cancelledLabel;
      TextView cancelledLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLabel == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.mainCategoryText;
      TextView mainCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (mainCategoryText == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is reused, and a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.subCategoryText;
      TextView subCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryText == null) {
        break missingId;
      }

      // rootView and mainLayout are passed the same object.
      return new RecurringServicesRecyclerBinding((LinearLayout) rootView, arrowRight,
          cancelledLabel, center, mainCategoryText, mainLayout, subCategoryText);
    }
    // Example: if only subCategoryText is absent, the four earlier lookups succeed, mainLayout is
    // cast, id becomes R.id.subCategoryText, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
