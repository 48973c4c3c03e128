/*
 * Binds the card entry form layout, R.layout.mycards_create, to typed fields. inflate produces the
 * view tree, bind finds each input and button by id, and the private constructor stores them as
 * final fields. The binding only exposes views: reading the EditText contents and wiring the
 * continue and back actions are up to the caller. The root must be a LinearLayout and all seven
 * children must be present.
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

public final class MycardsCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText cvv;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final EditText expiryYear;

  @NonNull
  public final EditText phoneNumber;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private MycardsCreateBinding(@NonNull LinearLayout rootView, @NonNull EditText address,
      @NonNull ImageButton backButton, @NonNull AppCompatButton continueButton,
      @NonNull EditText cvv, @NonNull EditText expiryDate, @NonNull EditText expiryYear,
      @NonNull EditText phoneNumber) {
    this.rootView = rootView;
    this.address = address;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.cvv = cvv;
    this.expiryDate = expiryDate;
    this.expiryYear = expiryYear;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycardsCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the form root gets no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycardsCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the form's own root instead of the parent;
    // attaching happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.mycards_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycardsCreateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup jumps past the constructor to the error path, with id still holding the id
    // that was not found.
    missingId: {
      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      // The view under this id must be an AppCompatButton or a subclass, or the cast throws
      // ClassCastException instead of reaching the missing-view path.
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cvv;
      EditText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      EditText expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryYear;
      EditText expiryYear = ViewBindings.findChildViewById(rootView, id);
      if (expiryYear == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // No field here aliases the root, so it is cast only once, for the constructor; a root that
      // is not a LinearLayout throws ClassCastException at this point.
      return new MycardsCreateBinding((LinearLayout) rootView, address, backButton, continueButton,
          cvv, expiryDate, expiryYear, phoneNumber);
    }
    // Example: if cvv is absent, the fourth lookup breaks out with id equal to R.id.cvv, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
