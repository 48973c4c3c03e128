/*
 * Binds a layout with a LinearLayout root holding two child LinearLayouts, lytCameraPick and
 * lytGalleryPick. inflate builds the tree from R.layout.dialog_choose_app_custom and passes the
 * root to bind. bind resolves both children by id in that order. Only when both are found does it
 * return the immutable holder.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class DialogChooseAppCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytCameraPick;

  @NonNull
  public final LinearLayout lytGalleryPick;

  private DialogChooseAppCustomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lytCameraPick, @NonNull LinearLayout lytGalleryPick) {
    this.rootView = rootView;
    this.lytCameraPick = lytCameraPick;
    this.lytGalleryPick = lytGalleryPick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseAppCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root receives no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseAppCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.dialog_choose_app_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseAppCustomBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    // A missing child leaves the block with id still naming it. lytCameraPick is checked first, so
    // if both are missing only it is reported.
    missingId: {
      id = R.id.lytCameraPick;
      LinearLayout lytCameraPick = ViewBindings.findChildViewById(rootView, id);
      if (lytCameraPick == null) {
        break missingId;
      }

      id = R.id.lytGalleryPick;
      LinearLayout lytGalleryPick = ViewBindings.findChildViewById(rootView, id);
      if (lytGalleryPick == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a non-LinearLayout root throws
      // ClassCastException here.
      return new DialogChooseAppCustomBinding((LinearLayout) rootView, lytCameraPick, lytGalleryPick);
    }
    // For example, a missing gallery layout gives a name of the form package:id/lytGalleryPick in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
