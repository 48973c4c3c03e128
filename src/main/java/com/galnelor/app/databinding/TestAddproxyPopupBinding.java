/*
 * Holds the views of R.layout.test_addproxy_popup in public final fields after one pass of id
 * lookups. The inflate overloads create the layout, optionally attach it, and defer to bind. bind
 * resolves six child ids and uses the root itself as container. If any of the six ids is missing,
 * it throws instead of building the object.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class TestAddproxyPopupBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It is the same LinearLayout stored in container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Assigned the root view by bind rather than found by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatButton createProxy;

  @NonNull
  public final LinearLayout noProxy;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout popupBox;

  private TestAddproxyPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull LinearLayout container, @NonNull AppCompatButton continueButton,
      @NonNull AppCompatButton createProxy, @NonNull LinearLayout noProxy,
      @NonNull EditText phoneNumber, @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.createProxy = createProxy;
    this.noProxy = noProxy;
    this.phoneNumber = phoneNumber;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestAddproxyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestAddproxyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root. A non-null parent only supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.test_addproxy_popup, parent, false);
    // true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static TestAddproxyPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out jumps to the exception after the block, so the constructor runs only when every
    // lookup succeeds.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken after closeButton is found. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.createProxy;
      AppCompatButton createProxy = ViewBindings.findChildViewById(rootView, id);
      if (createProxy == null) {
        break missingId;
      }

      // The resource id is no_proxy while the field is noProxy. A missing view is reported under
      // the resource name.
      id = R.id.no_proxy;
      LinearLayout noProxy = ViewBindings.findChildViewById(rootView, id);
      if (noProxy == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so container and getRoot() share one object.
      return new TestAddproxyPopupBinding((LinearLayout) rootView, closeButton, container,
          continueButton, createProxy, noProxy, phoneNumber, popupBox);
    }
    // Reports the first missing view in lookup order, for example "Missing required view with ID:
    // com.galnelor.app:id/popup_box".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
