/*
 * Wraps the payment status popup layout in a typed holder. inflate turns the layout resource into
 * a view tree and hands it to bind, which finds the title, description, image and return button
 * under the root. The private constructor then stores those views in final fields. The root is a
 * RelativeLayout and is also exposed as container, so those two fields refer to one object. A
 * holder is only returned when every required child is found; otherwise bind throws rather than
 * giving back a partial binding.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class PaymentStatusPopupBinding implements ViewBinding {
  /**
   * The same object as container; getRoot returns it so callers can place the whole popup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView paymentSuccessDesc;

  @NonNull
  public final TextView paymentSuccessTitle;

  @NonNull
  public final ImageView popImage;

  @NonNull
  public final AppCompatButton returnToMainButton;

  private PaymentStatusPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView paymentSuccessDesc,
      @NonNull TextView paymentSuccessTitle, @NonNull ImageView popImage,
      @NonNull AppCompatButton returnToMainButton) {
    this.rootView = rootView;
    this.container = container;
    this.paymentSuccessDesc = paymentSuccessDesc;
    this.paymentSuccessTitle = paymentSuccessTitle;
    this.popImage = popImage;
    this.returnToMainButton = returnToMainButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_* attributes have nothing to resolve against, so
    // callers that need them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it, while attaching
    // is left to the next step so the root is added exactly once. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.payment_status_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentStatusPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The container id is the root's own id, so no child lookup is made. A root that is not a
      // RelativeLayout fails here with ClassCastException before any child is searched.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.paymentSuccessDesc;
      TextView paymentSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessDesc == null) {
        break missingId;
      }

      id = R.id.paymentSuccessTitle;
      TextView paymentSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessTitle == null) {
        break missingId;
      }

      id = R.id.popImage;
      ImageView popImage = ViewBindings.findChildViewById(rootView, id);
      if (popImage == null) {
        break missingId;
      }

      id = R.id.returnToMainButton;
      AppCompatButton returnToMainButton = ViewBindings.findChildViewById(rootView, id);
      if (returnToMainButton == null) {
        break missingId;
      }

      return new PaymentStatusPopupBinding((RelativeLayout) rootView, container, paymentSuccessDesc,
          paymentSuccessTitle, popImage, returnToMainButton);
    }
    // Reached only through a break, with id still holding the first lookup, in the order above,
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
