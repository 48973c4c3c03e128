/*
 * Inflates the test popup layout and holds a typed reference to its one button, so callers can
 * reach it without their own lookups. Both inflate overloads create the root view and pass it to
 * bind. bind finds the button by id and builds the binding, or throws when the button is absent.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class TestPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton proxyButton;

  private TestPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton proxyButton) {
    this.rootView = rootView;
    this.proxyButton = proxyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root take layout params from the
    // parent without being added twice. Attaching happens just below, and attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.test_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, to be reported below.
    int id;
    missingId: {
      id = R.id.proxyButton;
      AppCompatButton proxyButton = ViewBindings.findChildViewById(rootView, id);
      if (proxyButton == null) {
        break missingId;
      }

      // Binding a root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new TestPopupLayoutBinding((LinearLayout) rootView, proxyButton);
    }
    // The name has the form "package:type/entry", e.g. "Missing required view with ID:
    // com.galnelor.app:id/proxyButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
