/*
 * Holds typed references to the sign-up form's fields and buttons under a LinearLayout root. Both
 * inflate methods end in bind, which looks each view up by id once, so callers read the fields
 * instead of searching the view tree. Once an instance exists, none of its view fields is null.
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

public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final AppCompatButton saveProfileButton;

  private ActivitySignupBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull EditText email, @NonNull EditText firstName, @NonNull EditText lastName, @NonNull AppCompatButton saveProfileButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.saveProfileButton = saveProfileButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters. The root
    // is added by hand below when asked, and the binding is built from that same root in either
    // case.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each search, so a break out of this labeled block leaves id naming the
    // first required view not found. The views are checked in this fixed order, and the first miss
    // wins.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      AppCompatButton saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
        break missingId;
      }

      // This line is reached only when all five views were found. The cast requires the root to be
      // a LinearLayout, otherwise it throws ClassCastException.
      return new ActivitySignupBinding((LinearLayout) rootView, backButton, email, firstName, lastName, saveProfileButton);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
