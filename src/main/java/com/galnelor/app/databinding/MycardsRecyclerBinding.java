/*
 * Binds one row of a saved-cards list, R.layout.mycards_recycler, to typed fields. inflate builds
 * the row, bind finds its labels, image and buttons by id, and the constructor keeps them in final
 * fields for a caller to fill for each item. mainLayout is the root itself, not a looked-up child.
 * The row root must be a LinearLayout and every looked-up child must exist; otherwise bind throws
 * and no binding is created.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class MycardsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardExpiryLabel;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardNumberLabel;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView defaultLabel;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * Set from the cast root in bind, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView markAsDefault;

  /**
   * Private, so instances come only from bind after all lookups have passed.
   */
  private MycardsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardExpiryLabel, @NonNull ImageView cardImage,
      @NonNull TextView cardNumberLabel, @NonNull LinearLayout center,
      @NonNull TextView defaultLabel, @NonNull ImageButton deleteButton,
      @NonNull LinearLayout mainLayout, @NonNull TextView markAsDefault) {
    this.rootView = rootView;
    this.cardExpiryLabel = cardExpiryLabel;
    this.cardImage = cardImage;
    this.cardNumberLabel = cardNumberLabel;
    this.center = center;
    this.defaultLabel = defaultLabel;
    this.deleteButton = deleteButton;
    this.mainLayout = mainLayout;
    this.markAsDefault = markAsDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycardsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout params do not come from a list container; the
    // three-argument form, given the list as parent, supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycardsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row itself rather than the parent; attaching, if
    // requested, is done by addView below.
    View root = inflater.inflate(R.layout.mycards_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycardsRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each null result breaks out of this labeled block, skipping the constructor with id set to
    // the failed lookup.
    missingId: {
      id = R.id.cardExpiryLabel;
      TextView cardExpiryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryLabel == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardNumberLabel;
      TextView cardNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLabel == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.defaultLabel;
      TextView defaultLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultLabel == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The cast comes after the deleteButton lookup, so a wrong root type shows up only once the
      // first six lookups pass, and it shows up as ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.markAsDefault;
      TextView markAsDefault = ViewBindings.findChildViewById(rootView, id);
      if (markAsDefault == null) {
        break missingId;
      }

      // Reached only with all seven lookups successful; the root is cast again for the rootView
      // argument.
      return new MycardsRecyclerBinding((LinearLayout) rootView, cardExpiryLabel, cardImage,
          cardNumberLabel, center, defaultLabel, deleteButton, mainLayout, markAsDefault);
    }
    // Example: with no deleteButton in the row, id equals R.id.deleteButton when the block is
    // left, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
