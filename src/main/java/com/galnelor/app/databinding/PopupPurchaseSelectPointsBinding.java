/*
 * Wraps an inflated popup_purchase_select_points layout in an object that holds typed references
 * to eleven of its views plus the root. Both inflate overloads end in bind, and callers can also
 * call bind directly on a tree that is already inflated. bind resolves every required view once,
 * so later code reads fields instead of repeating id lookups. Each field is set once in the
 * private constructor, and instances share no state.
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

public final class PopupPurchaseSelectPointsBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as container, because bind casts the one root
   * view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final EditText selectPointsEditText;

  @NonNull
  public final RelativeLayout selectPointsLayout;

  @NonNull
  public final LinearLayout totalPointsLinearLayout;

  /**
   * Reached only from bind, after every lookup has returned non-null, so no field is ever null.
   */
  private PopupPurchaseSelectPointsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amountTextView, @NonNull ImageView closeButton,
      @NonNull RelativeLayout container, @NonNull AppCompatButton continueButton,
      @NonNull TextView description, @NonNull ImageView downArrow, @NonNull TextView heading,
      @NonNull LinearLayout popupBox, @NonNull EditText selectPointsEditText,
      @NonNull RelativeLayout selectPointsLayout, @NonNull LinearLayout totalPointsLinearLayout) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.description = description;
    this.downArrow = downArrow;
    this.heading = heading;
    this.popupBox = popupBox;
    this.selectPointsEditText = selectPointsEditText;
    this.selectPointsLayout = selectPointsLayout;
    this.totalPointsLinearLayout = totalPointsLinearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's layout_* attributes get no parent to build
   * layout params from, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static PopupPurchaseSelectPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPurchaseSelectPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. With
    // attach set, inflate would return the parent instead, and bind would then search the wrong
    // tree.
    View root = inflater.inflate(R.layout.popup_purchase_select_points, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and builds the binding only when all are found.
   * Otherwise it throws a NullPointerException that names the first missing id. rootView must be a
   * RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static PopupPurchaseSelectPointsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Only the first gap is reported. If both heading and selectPointsEditText are absent, heading
    // is checked first, so the message names heading's id and selectPointsEditText is never looked
    // up.
    missingId: {
      id = R.id.amountTextView;
      // The search covers the root's children and their descendants, not the root itself. The
      // result is cast to the declared type, so a view with this id but of another class throws
      // ClassCastException instead of giving null.
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Not looked up by id: container is the root itself, so container and getRoot() return the
      // same view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.selectPointsEditText;
      EditText selectPointsEditText = ViewBindings.findChildViewById(rootView, id);
      if (selectPointsEditText == null) {
        break missingId;
      }

      id = R.id.selectPointsLayout;
      RelativeLayout selectPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPointsLayout == null) {
        break missingId;
      }

      id = R.id.totalPointsLinearLayout;
      LinearLayout totalPointsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPointsLinearLayout == null) {
        break missingId;
      }

      return new PopupPurchaseSelectPointsBinding((RelativeLayout) rootView, amountTextView,
          closeButton, container, continueButton, description, downArrow, heading, popupBox,
          selectPointsEditText, selectPointsLayout, totalPointsLinearLayout);
    }
    // id still holds the value assigned just before the break, which is the id whose lookup
    // returned null. getResourceName turns it into a readable "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
