/*
 * Binds the recurring_type_recycler layout, whose root doubles as mainLayout, and finds one
 * required TextView by id. inflate creates the tree and hands it to bind, which returns a complete
 * binding or throws NullPointerException naming the missing id.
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

public final class RecurringTypeRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView recurringTypeText;

  private RecurringTypeRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView recurringTypeText) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.recurringTypeText = recurringTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringTypeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringTypeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; addView attaches afterwards, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.recurring_type_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringTypeRecyclerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is reused as mainLayout without a lookup or null check, so a non-LinearLayout
      // root fails here with ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.recurringTypeText;
      TextView recurringTypeText = ViewBindings.findChildViewById(rootView, id);
      if (recurringTypeText == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same object, making mainLayout and getRoot()
      // identical.
      return new RecurringTypeRecyclerBinding((LinearLayout) rootView, mainLayout,
          recurringTypeText);
    }
    // Only recurringTypeText can be missing, since it is the only lookup and id holds its value at
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
