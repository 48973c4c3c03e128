/*
 * Binds the progress_layout_cutom layout to eight typed descendant views, including a scroll view
 * and a bare View, plus the root. Both inflate overloads end in bind; bind looks up each view in a
 * fixed order and returns a complete binding or throws, so every field is non-null.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ProgressLayoutCutomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blockOne;

  /**
   * Unlike the popup bindings, container here is a LinearLayout found by its id, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionText;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final TextView firstHeading;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ImageView progressImage;

  /**
   * The descendant with id root, a ScrollView, is distinct from rootView and from what getRoot()
   * returns.
   */
  @NonNull
  public final ScrollView root;

  private ProgressLayoutCutomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blockOne, @NonNull LinearLayout container,
      @NonNull TextView descriptionText, @NonNull View dummyView, @NonNull TextView firstHeading,
      @NonNull RelativeLayout main, @NonNull ImageView progressImage, @NonNull ScrollView root) {
    this.rootView = rootView;
    this.blockOne = blockOne;
    this.container = container;
    this.descriptionText = descriptionText;
    this.dummyView = dummyView;
    this.firstHeading = firstHeading;
    this.main = main;
    this.progressImage = progressImage;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutCutomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutCutomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so the view passed to bind is this layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.progress_layout_cutom, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to RelativeLayout only when the binding is built, so a wrong root class
   * surfaces after all eight lookups succeed.
   */
  @NonNull
  public static ProgressLayoutCutomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // The order matters for errors. If both descriptionText and root are missing, descriptionText
    // is checked first and is the only id reported.
    missingId: {
      id = R.id.blockOne;
      RelativeLayout blockOne = ViewBindings.findChildViewById(rootView, id);
      if (blockOne == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dummyView;
      // With View as the target type, a wrong view class can never cause a ClassCastException
      // here; only an absent id fails.
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.firstHeading;
      TextView firstHeading = ViewBindings.findChildViewById(rootView, id);
      if (firstHeading == null) {
        break missingId;
      }

      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.root;
      ScrollView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new ProgressLayoutCutomBinding((RelativeLayout) rootView, blockOne, container,
          descriptionText, dummyView, firstHeading, main, progressImage, root);
    }
    // The message names the id from the step that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
