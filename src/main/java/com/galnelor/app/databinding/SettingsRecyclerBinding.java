/*
 * Binds a settings row layout with a LinearLayout root. bind looks up the arrow image and two text
 * views and reuses the root as mainLayout, and the inflate overloads build the tree and funnel it
 * into bind. Any missing child ends bind with a NullPointerException naming its id.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class SettingsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView settingsName;

  private SettingsRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowRight,
      @NonNull TextView count, @NonNull LinearLayout mainLayout, @NonNull TextView settingsName) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.count = count;
    // The same object as rootView, because bind takes it by casting the root rather than by a
    // search.
    this.mainLayout = mainLayout;
    this.settingsName = settingsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Attaching is done separately by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.settings_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRecyclerBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first one missing, break out with its id.
    int id;
    // Each lookup sets id first, so the break leaves id naming the exact child that was not found.
    missingId: {
      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // Casting after two lookups means a wrong root type is reported as ClassCastException only
      // once arrowRight and count have both been found.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.settingsName;
      TextView settingsName = ViewBindings.findChildViewById(rootView, id);
      if (settingsName == null) {
        break missingId;
      }

      return new SettingsRecyclerBinding((LinearLayout) rootView, arrowRight, count, mainLayout,
          settingsName);
    }
    // Example: if settingsName is the only missing child, id is R.id.settingsName, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
