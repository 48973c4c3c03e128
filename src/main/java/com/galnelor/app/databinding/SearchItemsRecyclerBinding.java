/*
 * Wraps one inflated search-item row and holds direct, typed references to its views, so callers
 * never search the tree again. Both inflate overloads build the view tree and pass it to bind.
 * bind resolves every required child once and returns a binding, or throws if any child is absent.
 * The private constructor is reached only from bind, and all fields are final, so a binding stays
 * tied to the one tree it was built from.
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

public final class SearchItemsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final RelativeLayout categoryPointsLayout;

  /**
   * This is the root view itself, cast rather than looked up, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView pointsTextview;

  @NonNull
  public final CircleImageView searchItemImage;

  @NonNull
  public final LinearLayout searchRecyclerLayout;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final ImageView star;

  private SearchItemsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowRight, @NonNull RelativeLayout categoryPointsLayout,
      @NonNull LinearLayout mainLayout, @NonNull TextView pointsTextview,
      @NonNull CircleImageView searchItemImage, @NonNull LinearLayout searchRecyclerLayout,
      @NonNull TextView serviceName, @NonNull ImageView star) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.categoryPointsLayout = categoryPointsLayout;
    this.mainLayout = mainLayout;
    this.pointsTextview = pointsTextview;
    this.searchItemImage = searchItemImage;
    this.searchRecyclerLayout = searchRecyclerLayout;
    this.serviceName = serviceName;
    this.star = star;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent. A given parent still supplies layout params, and the view is then added by hand
    // below. Calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.search_items_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemsRecyclerBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first one missing, break out with its id.
    int id;
    // The shared id variable always holds the id tried last, so after a break it names exactly the
    // child that was missing. ViewBindings.findChildViewById searches beneath the root, never the
    // root itself.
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

      // The root doubles as mainLayout. A root that is not a LinearLayout throws
      // ClassCastException here, but only after the first two lookups have succeeded.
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

      id = R.id.searchRecyclerLayout;
      LinearLayout searchRecyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerLayout == null) {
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

      return new SearchItemsRecyclerBinding((LinearLayout) rootView, arrowRight,
          categoryPointsLayout, mainLayout, pointsTextview, searchItemImage, searchRecyclerLayout,
          serviceName, star);
    }
    // Reached only through a break. For example, if every child except star is present, id is
    // R.id.star, and the message ends with that id's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
