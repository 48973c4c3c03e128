/*
 * Binds the progress_layout_cutom_a layout to its main container and progress image, plus the
 * root. The inflate overloads inflate without attaching, optionally add the root to the parent,
 * and call bind, which returns a binding or throws naming the first absent id.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ProgressLayoutCutomABinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A descendant looked up by id main, separate from the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ImageView progressImage;

  private ProgressLayoutCutomABinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout main, @NonNull ImageView progressImage) {
    this.rootView = rootView;
    this.main = main;
    this.progressImage = progressImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutCutomABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutCutomABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.progress_layout_cutom_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks main before progress_image, so if both are missing, main is the one reported. The root
   * must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static ProgressLayoutCutomABinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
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

      return new ProgressLayoutCutomABinding((RelativeLayout) rootView, main, progressImage);
    }
    // id is whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
