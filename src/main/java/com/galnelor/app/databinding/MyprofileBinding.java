/*
 * Binds the profile editing screen, R.layout.myprofile, to typed fields. inflate builds the tree,
 * and bind finds eighteen children by id in a fixed order before the private constructor stores
 * them. Through these fields, callers read and write the text inputs, feed the two RecyclerViews
 * and respond to the image and save controls. Unlike the row bindings, no field aliases the root;
 * it is cast only for the constructor. A missing child throws NullPointerException naming its id.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class MyprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout changeProfileImage;

  @NonNull
  public final EditText city;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  /**
   * A FrameLayout found by R.id.needs. needsRecycler is looked up separately from the root, so
   * both lookups succeed whatever their nesting, provided both lie under the root.
   */
  @NonNull
  public final FrameLayout needs;

  @NonNull
  public final RecyclerView needsRecycler;

  @NonNull
  public final EditText other;

  @NonNull
  public final TextView othersText;

  @NonNull
  public final EditText phoneNumber;

  /**
   * Found by R.id.places_recycler_view; the field name is the camel-case form of that id.
   */
  @NonNull
  public final RecyclerView placesRecyclerView;

  /**
   * A CircleImageView from the de.hdodenhof library; the view under this id must be that class or
   * a subclass, or the cast in bind throws.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final AppCompatButton saveAccountButton;

  @NonNull
  public final EditText state;

  @NonNull
  public final EditText zip;

  /**
   * Parameters follow the order that bind passes them. Nine of them are EditText, so swapping two
   * arguments of the same type would still compile but store views in the wrong fields; change
   * both sides together.
   */
  private MyprofileBinding(@NonNull LinearLayout rootView, @NonNull EditText address,
      @NonNull ImageButton backButton, @NonNull RelativeLayout changeProfileImage,
      @NonNull EditText city, @NonNull ImageView editIcon, @NonNull EditText email,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull FrameLayout needs,
      @NonNull RecyclerView needsRecycler, @NonNull EditText other, @NonNull TextView othersText,
      @NonNull EditText phoneNumber, @NonNull RecyclerView placesRecyclerView,
      @NonNull CircleImageView profileImage, @NonNull AppCompatButton saveAccountButton,
      @NonNull EditText state, @NonNull EditText zip) {
    this.rootView = rootView;
    this.address = address;
    this.backButton = backButton;
    this.changeProfileImage = changeProfileImage;
    this.city = city;
    this.editIcon = editIcon;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.needs = needs;
    this.needsRecycler = needsRecycler;
    this.other = other;
    this.othersText = othersText;
    this.phoneNumber = phoneNumber;
    this.placesRecyclerView = placesRecyclerView;
    this.profileImage = profileImage;
    this.saveAccountButton = saveAccountButton;
    this.state = state;
    this.zip = zip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyprofileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the screen root gets no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the profile root rather than the parent; the
    // parent only supplies layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.myprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyprofileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labeled block with id still naming the missing child,
    // skipping the constructor.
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

      id = R.id.changeProfileImage;
      RelativeLayout changeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (changeProfileImage == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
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

      // Uses the snake-case id places_recycler_view, unlike most ids here, which match their field
      // names.
      id = R.id.places_recycler_view;
      RecyclerView placesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      // A view of another class under R.id.profileImage fails this assignment's cast with
      // ClassCastException rather than yielding null.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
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

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new MyprofileBinding((LinearLayout) rootView, address, backButton, changeProfileImage,
          city, editIcon, email, firstName, lastName, needs, needsRecycler, other, othersText,
          phoneNumber, placesRecyclerView, profileImage, saveAccountButton, state, zip);
    }
    // Example: if zip is the only absent view, the last lookup breaks out with id equal to
    // R.id.zip, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
