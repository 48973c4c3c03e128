/*
 * Binds a layout with a LinearLayout root, exposed as mainLayout, holding two image views and a
 * text view. inflate builds the tree from R.layout.home_services_recycler and hands the root to
 * bind. bind looks up homeServicesImage, noImage and serviceName in that order and throws with the
 * first missing id. A returned binding therefore has all four fields set.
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

public final class HomeServicesRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeServicesImage;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView noImage;

  @NonNull
  public final TextView serviceName;

  private HomeServicesRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView homeServicesImage, @NonNull LinearLayout mainLayout,
      @NonNull ImageView noImage, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.homeServicesImage = homeServicesImage;
    this.mainLayout = mainLayout;
    this.noImage = noImage;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeServicesRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and no attach leave the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeServicesRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, a non-null parent is
    // needed for addView.
    View root = inflater.inflate(R.layout.home_services_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeServicesRecyclerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    // Any failed lookup jumps to the error path with id still holding the id that was not found.
    missingId: {
      id = R.id.homeServicesImage;
      ImageView homeServicesImage = ViewBindings.findChildViewById(rootView, id);
      if (homeServicesImage == null) {
        break missingId;
      }

      // mainLayout is the root itself, cast between lookups; a non-LinearLayout root throws
      // ClassCastException here, after homeServicesImage was found but before noImage is checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.noImage;
      ImageView noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views.
      return new HomeServicesRecyclerBinding((LinearLayout) rootView, homeServicesImage,
          mainLayout, noImage, serviceName);
    }
    // For example, a missing serviceName leaves id as R.id.serviceName, giving a name of the form
    // package:id/serviceName in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
