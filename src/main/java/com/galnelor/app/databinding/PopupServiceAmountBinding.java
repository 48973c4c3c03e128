/*
 * Binds the popup_service_amount layout to typed fields for its close button, continue button and
 * popup box, plus the root. The inflate overloads inflate without attaching, attach manually if
 * asked, then hand the root to bind. bind either returns a complete binding or throws before any
 * instance exists.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class PopupServiceAmountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final LinearLayout popupBox;

  private PopupServiceAmountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupServiceAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupServiceAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately, so bind always receives the inflated root rather than the
    // parent, which is what inflate would return if it were told to attach.
    View root = inflater.inflate(R.layout.popup_service_amount, parent, false);
    // A null parent combined with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a RelativeLayout root that contains closeButton, continueButton and popup_box. The first
   * of these found missing, in that order, is named in the thrown NullPointerException.
   */
  @NonNull
  public static PopupServiceAmountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // container is the root cast, not a lookup. A root of another class throws
      // ClassCastException here, after closeButton has already been found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      return new PopupServiceAmountBinding((RelativeLayout) rootView, closeButton, container,
          continueButton, popupBox);
    }
    // The id reported is the one whose lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
