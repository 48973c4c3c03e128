/*
 * Binds one card row layout to typed references: the card image, number and expiry labels, a
 * checkbox button, and two layout containers. Either inflate overload inflates the row and passes
 * its root to bind, which checks six children by ID. The root itself becomes mainLayout by a cast
 * rather than a lookup. Binding fails with a NullPointerException naming the first child not
 * found.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class CardsinfoRecyclerBinding implements ViewBinding {
  /**
   * Root of the row. It is the same view object later stored in mainLayout.
   */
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
  public final ImageButton checkbox;

  /**
   * Same object as rootView and getRoot, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout subItemMainCards;

  /**
   * Private, so only bind creates instances, after every child has been found.
   */
  private CardsinfoRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardExpiryLabel, @NonNull ImageView cardImage,
      @NonNull TextView cardNumberLabel, @NonNull LinearLayout center,
      @NonNull ImageButton checkbox, @NonNull LinearLayout mainLayout,
      @NonNull RelativeLayout subItemMainCards) {
    this.rootView = rootView;
    this.cardExpiryLabel = cardExpiryLabel;
    this.cardImage = cardImage;
    this.cardNumberLabel = cardNumberLabel;
    this.center = center;
    this.checkbox = checkbox;
    this.mainLayout = mainLayout;
    this.subItemMainCards = subItemMainCards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsinfoRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardsinfoRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params. The addView below attaches the row when
    // requested, so it is never attached twice.
    View root = inflater.inflate(R.layout.cardsinfo_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsinfoRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the failing ID. For example, if center is found but checkbox is not, id
    // is R.id.checkbox and that name reaches the message.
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

      id = R.id.checkbox;
      ImageButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The root cannot be null here, so no check or id update is needed. A root that is not a
      // LinearLayout throws ClassCastException at this cast, before subItemMainCards is searched.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.subItemMainCards;
      RelativeLayout subItemMainCards = ViewBindings.findChildViewById(rootView, id);
      if (subItemMainCards == null) {
        break missingId;
      }

      return new CardsinfoRecyclerBinding((LinearLayout) rootView, cardExpiryLabel, cardImage,
          cardNumberLabel, center, checkbox, mainLayout, subItemMainCards);
    }
    // Runs only after a break, using the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
