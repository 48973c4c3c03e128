/*
 * Holds typed references to the proxy_listing_recycler layout, whose LinearLayout root holds a
 * circular image, name and years text, and edit and delete buttons. inflate builds the tree and
 * passes its root to bind. bind looks up seven children by id in order and takes mainLayout from
 * the root itself. It returns an unchanging holder, or throws naming the first missing id.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The constructor is private, so bind is the only way to create an instance.
 */
public final class ProxyListingRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields rootView and mainLayout refer to the same object, as bind passes the root for both.
   */
  @NonNull
  public final LinearLayout center;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView proxyImage;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final TextView years;

  private ProxyListingRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout center, @NonNull ImageButton deleteButton,
      @NonNull ImageButton editButton, @NonNull LinearLayout mainLayout, @NonNull TextView name,
      @NonNull CircleImageView proxyImage, @NonNull LinearLayout right, @NonNull TextView years) {
    this.rootView = rootView;
    this.center = center;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.mainLayout = mainLayout;
    this.name = name;
    this.proxyImage = proxyImage;
    this.right = right;
    this.years = years;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyListingRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyListingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build layout params suited to that container. The root
    // is added to it by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.proxy_listing_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyListingRecyclerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The lookups run in a fixed order, and only the first absent view is reported.
    missingId: {
      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // mainLayout is the root itself rather than a descendant, so it needs no lookup and can
      // never be missing. The cast runs before name, proxyImage, right and years are searched, so
      // a root of another type throws ClassCastException even if those views are also absent.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // The id may sit anywhere below the root, for example inside the center or right containers,
      // since the search covers all descendants.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.proxyImage;
      CircleImageView proxyImage = ViewBindings.findChildViewById(rootView, id);
      if (proxyImage == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.years;
      TextView years = ViewBindings.findChildViewById(rootView, id);
      if (years == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same object, so getRoot() and the mainLayout field
      // point to one view.
      return new ProxyListingRecyclerBinding((LinearLayout) rootView, center, deleteButton,
          editButton, mainLayout, name, proxyImage, right, years);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception passes straight through both inflate overloads to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
