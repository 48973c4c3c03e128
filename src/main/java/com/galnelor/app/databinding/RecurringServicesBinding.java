/*
 * Binds the recurring_services layout by finding five required child views by id and keeping them
 * in final fields, so callers reach them without searching again. Both inflate overloads end in
 * bind. bind either returns a binding with every view present or throws, so a binding never holds
 * a null view.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class RecurringServicesBinding implements ViewBinding {
  /**
   * The root view that getRoot returns; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout noRecord;

  /**
   * Typed as RecyclerView at lookup, so a view with this id of another class fails with
   * ClassCastException in bind instead of taking the missing-view path.
   */
  @NonNull
  public final RecyclerView recurringServiceRecycler;

  @NonNull
  public final TextView titleText;

  private RecurringServicesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull FrameLayout content, @NonNull LinearLayout noRecord,
      @NonNull RecyclerView recurringServiceRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.content = content;
    this.noRecord = noRecord;
    this.recurringServiceRecycler = recurringServiceRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent, and the addView below attaches it. Because of that call, parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringServicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so when several views are missing the exception names only the
    // first in this sequence; for example, with both content and titleText absent it reports
    // content.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.recurringServiceRecycler;
      RecyclerView recurringServiceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recurringServiceRecycler == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires the layout's top element to
      // be a LinearLayout, and any other type raises ClassCastException here.
      return new RecurringServicesBinding((LinearLayout) rootView, backButton, content, noRecord,
          recurringServiceRecycler, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.galnelor.app:id/titleText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
