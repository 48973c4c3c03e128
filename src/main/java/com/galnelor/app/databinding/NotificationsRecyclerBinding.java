/*
 * Binds the layout for a single notification list row: expiry, card number and date labels, a dot
 * view, a centre panel and a RelativeLayout wrapper. The row's root LinearLayout is also exposed
 * as mainLayout. inflate loads the row and passes it to bind, which resolves each child by id and
 * throws on the first one missing. The resulting holder only keeps the references.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class NotificationsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardExpiryLabel;

  @NonNull
  public final TextView cardNumberLabel;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView dateLabel;

  /**
   * Typed as plain View, so only View-level calls such as visibility or background work on it
   * without a cast.
   */
  @NonNull
  public final View dotView;

  /**
   * Shares its object with rootView, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout notificationLayout;

  private NotificationsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardExpiryLabel, @NonNull TextView cardNumberLabel,
      @NonNull LinearLayout center, @NonNull TextView dateLabel, @NonNull View dotView,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout notificationLayout) {
    this.rootView = rootView;
    this.cardExpiryLabel = cardExpiryLabel;
    this.cardNumberLabel = cardNumberLabel;
    this.center = center;
    this.dateLabel = dateLabel;
    this.dotView = dotView;
    this.mainLayout = mainLayout;
    this.notificationLayout = notificationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is created with no parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView runs only when attachToParent is true,
    // and then the parent must not be null.
    View root = inflater.inflate(R.layout.notifications_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsRecyclerBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in the order cardExpiryLabel, cardNumberLabel, center, dateLabel, dotView,
      // notificationLayout, and the first null decides which id the exception reports.
      id = R.id.cardExpiryLabel;
      TextView cardExpiryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryLabel == null) {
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

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.dotView;
      View dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      // This needs no lookup or null check, but a root that is not a LinearLayout throws
      // ClassCastException before notificationLayout is checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.notificationLayout;
      RelativeLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      return new NotificationsRecyclerBinding((LinearLayout) rootView, cardExpiryLabel,
          cardNumberLabel, center, dateLabel, dotView, mainLayout, notificationLayout);
    }
    // The message carries the full resource name of the first missing id, for example one ending
    // in "id/dateLabel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
