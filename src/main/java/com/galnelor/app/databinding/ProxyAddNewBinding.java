/*
 * Holds typed references to the views of the proxy_add_new layout, whose root is a LinearLayout
 * with text fields, two RecyclerViews, a circular profile image and back and save buttons. Both
 * inflate overloads build the view tree from the layout resource and pass its root to bind. bind
 * looks up each required child by id in a fixed order and creates the instance only when every
 * lookup succeeds; otherwise it throws, naming the first view it could not find. Every field is
 * final, so an instance never changes after bind returns it.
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

/**
 * The constructor is private, so instances come only from bind. Callers reach the child views
 * through the public final fields and the root through getRoot.
 */
public final class ProxyAddNewBinding implements ViewBinding {
  /**
   * Holds the same object that bind received. bind casts it to LinearLayout only after all 23
   * child lookups succeed, so a root of another type fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final EditText city;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final FrameLayout needs;

  @NonNull
  public final RecyclerView needsRecycler;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final EditText other;

  @NonNull
  public final TextView othersTextView;

  @NonNull
  public final TextView pageTitleText;

  @NonNull
  public final EditText phoneNumber;

  /**
   * Each field name mirrors its id in bind. The only id here spelled differently is
   * places_recycler_view, which maps to this field.
   */
  @NonNull
  public final RecyclerView placesRecyclerView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final EditText proxyType;

  @NonNull
  public final EditText relationOther;

  @NonNull
  public final EditText relationship;

  @NonNull
  public final RelativeLayout relatioshipLayer;

  @NonNull
  public final AppCompatButton saveAccountButton;

  @NonNull
  public final EditText state;

  @NonNull
  public final RelativeLayout uploadImage;

  @NonNull
  public final EditText zip;

  private ProxyAddNewBinding(@NonNull LinearLayout rootView, @NonNull EditText address,
      @NonNull ImageButton backButton, @NonNull EditText city, @NonNull ImageView editIcon,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull FrameLayout needs,
      @NonNull RecyclerView needsRecycler, @NonNull EditText nickName, @NonNull EditText other,
      @NonNull TextView othersTextView, @NonNull TextView pageTitleText,
      @NonNull EditText phoneNumber, @NonNull RecyclerView placesRecyclerView,
      @NonNull CircleImageView profileImage, @NonNull EditText proxyType,
      @NonNull EditText relationOther, @NonNull EditText relationship,
      @NonNull RelativeLayout relatioshipLayer, @NonNull AppCompatButton saveAccountButton,
      @NonNull EditText state, @NonNull RelativeLayout uploadImage, @NonNull EditText zip) {
    this.rootView = rootView;
    this.address = address;
    this.backButton = backButton;
    this.city = city;
    this.editIcon = editIcon;
    this.firstName = firstName;
    this.lastName = lastName;
    this.needs = needs;
    this.needsRecycler = needsRecycler;
    this.nickName = nickName;
    this.other = other;
    this.othersTextView = othersTextView;
    this.pageTitleText = pageTitleText;
    this.phoneNumber = phoneNumber;
    this.placesRecyclerView = placesRecyclerView;
    this.profileImage = profileImage;
    this.proxyType = proxyType;
    this.relationOther = relationOther;
    this.relationship = relationship;
    this.relatioshipLayer = relatioshipLayer;
    this.saveAccountButton = saveAccountButton;
    this.state = state;
    this.uploadImage = uploadImage;
    this.zip = zip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root is left unattached and gets no layout
   * params from any container.
   */
  @NonNull
  public static ProxyAddNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyAddNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. With
    // attachToRoot set to false, inflate returns the layout's own root instead of the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.proxy_add_new, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException here, so that
    // combination needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is added, so if a view is missing the root is already inside the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ProxyAddNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // When several views are missing, only the first in this sequence is reported. For example,
    // with both city and zip absent, the message names city.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches. If a view of a different class carries the id, the assignment to the declared
      // type throws ClassCastException instead.
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.nickName;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.other;
      EditText other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.othersTextView;
      TextView othersTextView = ViewBindings.findChildViewById(rootView, id);
      if (othersTextView == null) {
        break missingId;
      }

      id = R.id.pageTitleText;
      TextView pageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.places_recycler_view;
      RecyclerView placesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.proxyType;
      EditText proxyType = ViewBindings.findChildViewById(rootView, id);
      if (proxyType == null) {
        break missingId;
      }

      id = R.id.relationOther;
      EditText relationOther = ViewBindings.findChildViewById(rootView, id);
      if (relationOther == null) {
        break missingId;
      }

      id = R.id.relationship;
      EditText relationship = ViewBindings.findChildViewById(rootView, id);
      if (relationship == null) {
        break missingId;
      }

      id = R.id.relatioshipLayer;
      RelativeLayout relatioshipLayer = ViewBindings.findChildViewById(rootView, id);
      if (relatioshipLayer == null) {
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

      id = R.id.uploadImage;
      RelativeLayout uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view. The constructor receives them in the
      // same order as its parameters.
      return new ProxyAddNewBinding((LinearLayout) rootView, address, backButton, city, editIcon,
          firstName, lastName, needs, needsRecycler, nickName, other, othersTextView, pageTitleText,
          phoneNumber, placesRecyclerView, profileImage, proxyType, relationOther, relationship,
          relatioshipLayer, saveAccountButton, state, uploadImage, zip);
    }
    // id still holds the view that failed, because each step assigns it just before searching. The
    // name reads like "com.galnelor.app:id/zip".
    String missingId = rootView.getResources().getResourceName(id);
    // Neither inflate overload catches this unchecked exception, so it passes straight through to
    // whoever called them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
