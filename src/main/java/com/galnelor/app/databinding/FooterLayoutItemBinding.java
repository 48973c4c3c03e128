/*
 * Binds a layout with a LinearLayout root and one child RelativeLayout, footerlayout. inflate
 * creates the tree from R.layout.footer_layout_item and hands its root to bind. bind looks up the
 * single child by id and throws with its name if absent.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class FooterLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout footerlayout;

  private FooterLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout footerlayout) {
    this.rootView = rootView;
    this.footerlayout = footerlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; addView afterwards needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.footer_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLayoutItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view error names R.id.footerlayout.
      id = R.id.footerlayout;
      RelativeLayout footerlayout = ViewBindings.findChildViewById(rootView, id);
      if (footerlayout == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FooterLayoutItemBinding((LinearLayout) rootView, footerlayout);
    }
    // The id's resource name, of the form package:id/footerlayout, completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
