/*
 * Binds the recurring_services_day_recycler layout, whose root also serves as mainLayout, and
 * finds one required TextView by id. Both inflate overloads pass through bind, which returns a
 * complete binding or throws NullPointerException naming the missing id.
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

public final class RecurringServicesDayRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView recurringDayText;

  private RecurringServicesDayRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView recurringDayText) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.recurringDayText = recurringDayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringServicesDayRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringServicesDayRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; addView attaches the root, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.recurring_services_day_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringServicesDayRecyclerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // mainLayout is the root itself, so it needs no lookup or null check. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.recurringDayText;
      TextView recurringDayText = ViewBindings.findChildViewById(rootView, id);
      if (recurringDayText == null) {
        break missingId;
      }

      // rootView and mainLayout end up as the same object, so getRoot() and mainLayout are
      // interchangeable.
      return new RecurringServicesDayRecyclerBinding((LinearLayout) rootView, mainLayout,
          recurringDayText);
    }
    // Only recurringDayText can be missing here, because it is the sole lookup and id holds its
    // value at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
