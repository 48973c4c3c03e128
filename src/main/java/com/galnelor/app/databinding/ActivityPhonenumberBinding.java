/*
 * Binds the three views of a phone number entry screen: a country code text, an editable number
 * field and a send button, all inside a RelativeLayout root. inflate creates the layout and passes
 * its root to bind, which resolves each view by id and builds the binding only if all three exist.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ActivityPhonenumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final AppCompatButton sentOtpButton;

  private ActivityPhonenumberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countryCode, @NonNull EditText phoneNumber,
      @NonNull AppCompatButton sentOtpButton) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.phoneNumber = phoneNumber;
    this.sentOtpButton = sentOtpButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhonenumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhonenumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters during inflation. The root is added to it
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phonenumber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhonenumberBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up so a missing one can be named in the error.
    int id;
    // On the first failed lookup the block is left with id still set, so the error below names
    // that view. For example, a missing phoneNumber stops the lookups before sentOtpButton is
    // checked.
    missingId: {
      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.sentOtpButton;
      AppCompatButton sentOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (sentOtpButton == null) {
        break missingId;
      }

      return new ActivityPhonenumberBinding((RelativeLayout) rootView, countryCode, phoneNumber,
          sentOtpButton);
    }
    // getResourceName gives a package:type/entry name, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
