/*
 * Binds a layout with a LinearLayout root, exposed as toastContainer, holding a message text view.
 * inflate builds the tree from R.layout.custom_toast_normal and passes the root to bind. bind
 * makes one child lookup and throws with that id's name if it fails.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class CustomToastNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toastContainer;

  @NonNull
  public final TextView toastMsg;

  private CustomToastNormalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toastContainer, @NonNull TextView toastMsg) {
    this.rootView = rootView;
    this.toastContainer = toastContainer;
    this.toastMsg = toastMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true, parent must be non-null for
    // the following addView.
    View root = inflater.inflate(R.layout.custom_toast_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastNormalBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    missingId: {
      // toastContainer is the root cast, not a lookup, so it cannot be reported missing; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout toastContainer = (LinearLayout) rootView;

      // This is the only lookup, so a failure always reports R.id.toastMsg.
      id = R.id.toastMsg;
      TextView toastMsg = ViewBindings.findChildViewById(rootView, id);
      if (toastMsg == null) {
        break missingId;
      }

      return new CustomToastNormalBinding((LinearLayout) rootView, toastContainer, toastMsg);
    }
    // The id becomes a name of the form package:id/toastMsg in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
