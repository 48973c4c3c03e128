/*
 * Binds R.layout.test_popup_editprofile, whose root is a RelativeLayout, to public final fields
 * covering its edit boxes, a close button, a save button and a recycler view. The inflate
 * overloads create the layout, add it to a parent on request, and call bind. bind resolves each
 * child id in a fixed order and assigns the root itself to container. It builds the binding only
 * when every id is found and throws on the first that is not. The binding only locates the
 * RecyclerView and configures nothing on it.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class TestPopupEditprofileBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It is the same RelativeLayout that bind stores in container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final EditText city;

  @NonNull
  public final ImageView closeButton;

  /**
   * Not a lookup: bind assigns the root here, so container == getRoot().
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final FrameLayout needs;

  /**
   * Only located by id. bind gives it no adapter or layout manager, so those must be set elsewhere
   * before it shows items.
   */
  @NonNull
  public final RecyclerView needsRecycler;

  @NonNull
  public final EditText other;

  @NonNull
  public final TextView othersText;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final AppCompatButton saveAccountButton;

  @NonNull
  public final EditText state;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final EditText zip;

  /**
   * Private, so the only path in is bind, after every view has been found.
   */
  private TestPopupEditprofileBinding(@NonNull RelativeLayout rootView, @NonNull EditText address,
      @NonNull EditText city, @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull FrameLayout needs, @NonNull RecyclerView needsRecycler, @NonNull EditText other,
      @NonNull TextView othersText, @NonNull EditText phoneNumber, @NonNull LinearLayout popupBox,
      @NonNull AppCompatButton saveAccountButton, @NonNull EditText state,
      @NonNull RelativeLayout titleLayout, @NonNull EditText zip) {
    this.rootView = rootView;
    this.address = address;
    this.city = city;
    this.closeButton = closeButton;
    this.container = container;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.needs = needs;
    this.needsRecycler = needsRecycler;
    this.other = other;
    this.othersText = othersText;
    this.phoneNumber = phoneNumber;
    this.popupBox = popupBox;
    this.saveAccountButton = saveAccountButton;
    this.state = state;
    this.titleLayout = titleLayout;
    this.zip = zip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestPopupEditprofileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container LayoutParams until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestPopupEditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root rather than parent. A non-null parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.test_popup_editprofile, parent, false);
    // true needs a non-null parent; otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens first, so a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TestPopupEditprofileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break jumps past the return to the exception below, so the constructor sees only
    // non-null views.
    missingId: {
      id = R.id.address;
      // The generic result casts to EditText here. A view of another class with this id throws
      // ClassCastException.
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached after address, city and closeButton are found. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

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

      id = R.id.needs;
      FrameLayout needs = ViewBindings.findChildViewById(rootView, id);
      if (needs == null) {
        break missingId;
      }

      id = R.id.needsRecycler;
      RecyclerView needsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (needsRecycler == null) {
        break missingId;
      }

      id = R.id.other;
      EditText other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.othersText;
      TextView othersText = ViewBindings.findChildViewById(rootView, id);
      if (othersText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Resource id popup_box feeds the field popupBox, and a failure message shows the resource
      // name.
      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.saveAccountButton;
      AppCompatButton saveAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAccountButton == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      // Casting rootView again makes the private root and container the same object.
      return new TestPopupEditprofileBinding((RelativeLayout) rootView, address, city, closeButton,
          container, email, firstName, lastName, needs, needsRecycler, other, othersText,
          phoneNumber, popupBox, saveAccountButton, state, titleLayout, zip);
    }
    // With seventeen lookups, only the first failure is reported, for example "Missing required
    // view with ID: com.galnelor.app:id/address". Later missing views surface only after this one
    // is restored.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never hold a binding with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
