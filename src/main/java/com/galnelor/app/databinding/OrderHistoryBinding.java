/*
 * Binds the order history screen: back button, title text, toolbar, content frame, a no-record
 * panel and the order list recycler. The root LinearLayout is also exposed as container. inflate
 * loads the layout and hands the root to bind. bind looks up the six children in a fixed order,
 * stops at the first one missing with a NullPointerException naming it, and otherwise returns an
 * immutable holder.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class OrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The same object as rootView; bind assigns the cast root rather than searching for a child id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RelativeLayout homeToolbar;

  /**
   * Looked up through R.id.no_record, so the layout id is spelled differently from this field
   * name; a search by the field name alone will not find it in the layout.
   */
  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final RecyclerView orderHistoryRecycler;

  @NonNull
  public final TextView titleText;

  private OrderHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout container, @NonNull FrameLayout content,
      @NonNull RelativeLayout homeToolbar, @NonNull LinearLayout noRecord,
      @NonNull RecyclerView orderHistoryRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.content = content;
    this.homeToolbar = homeToolbar;
    this.noRecord = noRecord;
    this.orderHistoryRecycler = orderHistoryRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // backButton is checked first, then content, homeToolbar, no_record, orderHistoryRecycler
      // and titleText; the exception names whichever fails first.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it cannot be reported as missing, though a root of
      // another class throws ClassCastException.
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

      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.orderHistoryRecycler;
      RecyclerView orderHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new OrderHistoryBinding((LinearLayout) rootView, backButton, container, content,
          homeToolbar, noRecord, orderHistoryRecycler, titleText);
    }
    // The resource name turns the failing int into a readable name such as one ending in
    // "id/no_record".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
