/*
 * Binds a category list row to typed references: a round item image, the service name, a points
 * area with its text and a star, and a right arrow. Both inflate overloads reach bind, which
 * checks five child IDs in order. It takes the root itself as mainLayout by a cast and returns a
 * fully populated, immutable binding. If any child is absent, the resource name of the first
 * missing ID is thrown in a NullPointerException.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class CategoryRecyclerBinding implements ViewBinding {
  /**
   * Root of the row. It refers to the same view as mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final RelativeLayout categoryPointsLayout;

  /**
   * Same view as rootView, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView pointsTextview;

  /**
   * Its type comes from the de.hdodenhof CircleImageView library, so the layout must declare that
   * view class for this ID.
   */
  @NonNull
  public final CircleImageView searchItemImage;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final ImageView star;

  /**
   * Reachable only through bind, after all lookups have succeeded.
   */
  private CategoryRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowRight,
      @NonNull RelativeLayout categoryPointsLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView pointsTextview, @NonNull CircleImageView searchItemImage,
      @NonNull TextView serviceName, @NonNull ImageView star) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.categoryPointsLayout = categoryPointsLayout;
    this.mainLayout = mainLayout;
    this.pointsTextview = pointsTextview;
    this.searchItemImage = searchItemImage;
    this.serviceName = serviceName;
    this.star = star;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment stays false. Attaching happens in the
    // addView below, so it happens at most once.
    View root = inflater.inflate(R.layout.category_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks with id still set to its own ID. For example, if arrowRight is
    // found but categoryPointsLayout is not, the message names categoryPointsLayout.
    missingId: {
      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.categoryPointsLayout;
      RelativeLayout categoryPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryPointsLayout == null) {
        break missingId;
      }

      // No lookup is made for the root, since it is already in hand. A non-LinearLayout root
      // throws ClassCastException here, before pointsTextview is searched.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.pointsTextview;
      TextView pointsTextview = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextview == null) {
        break missingId;
      }

      id = R.id.searchItemImage;
      CircleImageView searchItemImage = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImage == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      // Reached only when all five lookups are non-null. mainLayout and the cast root are the same
      // object.
      return new CategoryRecyclerBinding((LinearLayout) rootView, arrowRight, categoryPointsLayout,
          mainLayout, pointsTextview, searchItemImage, serviceName, star);
    }
    // id is the first ID whose lookup failed, since it is only reached through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
