/*
 * Binds R.layout.test_layout so that its four named children can be reached as public final
 * fields. inflate creates the layout, adds it to a parent only on request, and hands the root to
 * bind. bind looks up every field by id; none is the root, which is kept only in the private
 * rootView. A missing id aborts with an exception.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class TestLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultCoin;

  /**
   * Found by id as a child, so unlike container fields elsewhere it is not the root returned by
   * getRoot().
   */
  @NonNull
  public final LinearLayout defaultMain;

  @NonNull
  public final TextView defaultPoints;

  @NonNull
  public final RelativeLayout defaultTop;

  private TestLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView defaultCoin,
      @NonNull LinearLayout defaultMain, @NonNull TextView defaultPoints,
      @NonNull RelativeLayout defaultTop) {
    this.rootView = rootView;
    this.defaultCoin = defaultCoin;
    this.defaultMain = defaultMain;
    this.defaultPoints = defaultPoints;
    this.defaultTop = defaultTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no LayoutParams from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, comes back. A given parent only
    // shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.test_layout, parent, false);
    // Passing true with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break skips the constructor and reaches the exception, so a binding is built only with all
    // four views present.
    missingId: {
      id = R.id.defaultCoin;
      // The generic lookup casts to ImageView here. A view of another class under this id throws
      // ClassCastException.
      ImageView defaultCoin = ViewBindings.findChildViewById(rootView, id);
      if (defaultCoin == null) {
        break missingId;
      }

      id = R.id.defaultMain;
      LinearLayout defaultMain = ViewBindings.findChildViewById(rootView, id);
      if (defaultMain == null) {
        break missingId;
      }

      id = R.id.defaultPoints;
      TextView defaultPoints = ViewBindings.findChildViewById(rootView, id);
      if (defaultPoints == null) {
        break missingId;
      }

      id = R.id.defaultTop;
      RelativeLayout defaultTop = ViewBindings.findChildViewById(rootView, id);
      if (defaultTop == null) {
        break missingId;
      }

      // This is the one place the root is cast; a root that is not a LinearLayout throws
      // ClassCastException only after all four lookups succeed.
      return new TestLayoutBinding((LinearLayout) rootView, defaultCoin, defaultMain, defaultPoints,
          defaultTop);
    }
    // id holds the last attempted lookup, so the message names the first missing view, for example
    // "Missing required view with ID: com.galnelor.app:id/defaultCoin".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never see a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
