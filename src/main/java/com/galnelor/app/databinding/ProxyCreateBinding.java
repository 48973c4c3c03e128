/*
 * Holds typed references to the five views of the proxy_create layout, whose root is a
 * LinearLayout with a back button, two AppCompatButtons, a no_proxy container and a phone-number
 * field. inflate builds the tree and hands its root to bind. bind finds each child by id in a
 * fixed order and returns a holder that never changes, or throws with the name of the first id it
 * could not find.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * The constructor is private, so bind is the only way to create an instance.
 */
public final class ProxyCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatButton createProxy;

  @NonNull
  public final LinearLayout noProxy;

  @NonNull
  public final EditText phoneNumber;

  private ProxyCreateBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatButton continueButton, @NonNull AppCompatButton createProxy,
      @NonNull LinearLayout noProxy, @NonNull EditText phoneNumber) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.createProxy = createProxy;
    this.noProxy = noProxy;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. The parent is added
    // to by hand only when attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(R.layout.proxy_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyCreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Views are checked in declaration order, so if both backButton and phoneNumber are missing,
    // the error names backButton.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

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

      // The id no_proxy maps to the camel-case field noProxy.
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

      // The LinearLayout cast runs only after all five lookups have succeeded.
      return new ProxyCreateBinding((LinearLayout) rootView, backButton, continueButton,
          createProxy, noProxy, phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception passes straight through both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
