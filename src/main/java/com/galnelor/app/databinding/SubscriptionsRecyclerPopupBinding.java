/*
 * Binds R.layout.subscriptions_recycler_popup, a layout with the same set of ids and view classes
 * as the subscription row, to public final fields. Either inflate overload inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind resolves each child id in
 * turn, treats the root itself as mainLayout, and constructs the binding only when nothing is
 * missing. The root must be a LinearLayout, and a missing id ends the call with an exception that
 * names it.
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

public final class SubscriptionsRecyclerPopupBinding implements ViewBinding {
  /**
   * Private copy of the root that getRoot returns. It refers to the same object as mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final ImageButton checkbox;

  @NonNull
  public final ImageView coinIcon;

  /**
   * Filled with the root view, not with a child lookup, so changes made through mainLayout act on
   * the whole inflated layout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView planAmount;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planPoints;

  @NonNull
  public final ImageButton planStatusImage;

  @NonNull
  public final LinearLayout planStatusLayer;

  @NonNull
  public final TextView planStatusText;

  @NonNull
  public final ImageView planTypeBg;

  @NonNull
  public final LinearLayout rightLayer;

  @NonNull
  public final RelativeLayout subItemMain;

  @NonNull
  public final TextView tenureType;

  /**
   * Only bind calls this, and only once every view has been found, which keeps each field
   * non-null.
   */
  private SubscriptionsRecyclerPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout center, @NonNull ImageButton checkbox, @NonNull ImageView coinIcon,
      @NonNull LinearLayout mainLayout, @NonNull TextView planAmount, @NonNull TextView planName,
      @NonNull TextView planPoints, @NonNull ImageButton planStatusImage,
      @NonNull LinearLayout planStatusLayer, @NonNull TextView planStatusText,
      @NonNull ImageView planTypeBg, @NonNull LinearLayout rightLayer,
      @NonNull RelativeLayout subItemMain, @NonNull TextView tenureType) {
    this.rootView = rootView;
    this.center = center;
    this.checkbox = checkbox;
    this.coinIcon = coinIcon;
    this.mainLayout = mainLayout;
    this.planAmount = planAmount;
    this.planName = planName;
    this.planPoints = planPoints;
    this.planStatusImage = planStatusImage;
    this.planStatusLayer = planStatusLayer;
    this.planStatusText = planStatusText;
    this.planTypeBg = planTypeBg;
    this.rightLayer = rightLayer;
    this.subItemMain = subItemMain;
    this.tenureType = tenureType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object that bind received; this binding never replaces it.
    return rootView;
  }

  @NonNull
  public static SubscriptionsRecyclerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is created detached and gets no LayoutParams from a
    // container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsRecyclerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so this call returns the inflated root rather than
    // parent. A given parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.subscriptions_recycler_popup, parent, false);
    // Attaching needs a real parent: true with null parent makes parent.addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind checks the ids, so a failed bind can leave it
    // attached.
    return bind(root);
  }

  /**
   * Accepts an already inflated tree as well as one from inflate, as long as it holds every id
   * below.
   */
  @NonNull
  public static SubscriptionsRecyclerPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves the block early, skipping the constructor and falling through to the
    // exception.
    missingId: {
      id = R.id.center;
      // The generic result type casts here, so a view of the wrong class under this id throws
      // ClassCastException instead of the missing-view error.
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      // The root counts as mainLayout without a lookup. This cast fails with ClassCastException
      // when the root is some other ViewGroup.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.planAmount;
      TextView planAmount = ViewBindings.findChildViewById(rootView, id);
      if (planAmount == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPoints;
      TextView planPoints = ViewBindings.findChildViewById(rootView, id);
      if (planPoints == null) {
        break missingId;
      }

      id = R.id.planStatusImage;
      ImageButton planStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (planStatusImage == null) {
        break missingId;
      }

      id = R.id.planStatusLayer;
      LinearLayout planStatusLayer = ViewBindings.findChildViewById(rootView, id);
      if (planStatusLayer == null) {
        break missingId;
      }

      id = R.id.planStatusText;
      TextView planStatusText = ViewBindings.findChildViewById(rootView, id);
      if (planStatusText == null) {
        break missingId;
      }

      id = R.id.planTypeBg;
      ImageView planTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (planTypeBg == null) {
        break missingId;
      }

      id = R.id.rightLayer;
      LinearLayout rightLayer = ViewBindings.findChildViewById(rootView, id);
      if (rightLayer == null) {
        break missingId;
      }

      id = R.id.subItemMain;
      RelativeLayout subItemMain = ViewBindings.findChildViewById(rootView, id);
      if (subItemMain == null) {
        break missingId;
      }

      id = R.id.tenureType;
      TextView tenureType = ViewBindings.findChildViewById(rootView, id);
      if (tenureType == null) {
        break missingId;
      }

      // Casting rootView again gives the private field the same object already stored as
      // mainLayout.
      return new SubscriptionsRecyclerPopupBinding((LinearLayout) rootView, center, checkbox,
          coinIcon, mainLayout, planAmount, planName, planPoints, planStatusImage, planStatusLayer,
          planStatusText, planTypeBg, rightLayer, subItemMain, tenureType);
    }
    // Because id is overwritten before each lookup, the message names the first absent view, for
    // example "Missing required view with ID: com.galnelor.app:id/checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps callers from ever holding a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
