/*
 * Inflates the proxy-creation popup layout and collects typed references to its text fields,
 * layout groups, two lists, title and buttons, so callers can read and fill the form directly.
 * Both inflate overloads create the root and pass it to bind. bind looks up each required view in
 * turn and either calls the private constructor with all of them or throws for the first one
 * absent. Every field is final, so a binding keeps pointing at the views it was built with.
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

/**
 * A binding stays tied to the hierarchy it was built from; inflating again yields a new binding
 * rather than updating this one.
 */
public final class TestPopupProxycreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout additionalNeedsLayout;

  @NonNull
  public final EditText address;

  @NonNull
  public final EditText city;

  @NonNull
  public final ImageView closeButton;

  /**
   * This is the root view itself, not a child found by id. bind casts rootView to fill it, so
   * container and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailLayer;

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
  public final LinearLayout nickNameLayer;

  @NonNull
  public final EditText otherEditText;

  @NonNull
  public final TextView othersTextView;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final RecyclerView placesRecyclerView;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final TextView popupTitleText;

  @NonNull
  public final EditText proxyType;

  @NonNull
  public final LinearLayout proxyTypeLayer;

  @NonNull
  public final LinearLayout relationLayer;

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
  public final RelativeLayout titleLayout;

  @NonNull
  public final EditText zip;

  /**
   * Private so instances come only from bind after every lookup has succeeded. Many parameters
   * share the EditText type, so swapping two in the call inside bind would still compile and
   * silently bind the wrong fields. Keep the order in step with the field list.
   */
  private TestPopupProxycreateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout additionalNeedsLayout, @NonNull EditText address, @NonNull EditText city,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container, @NonNull EditText email,
      @NonNull LinearLayout emailLayer, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull FrameLayout needs, @NonNull RecyclerView needsRecycler, @NonNull EditText nickName,
      @NonNull LinearLayout nickNameLayer, @NonNull EditText otherEditText,
      @NonNull TextView othersTextView, @NonNull EditText phoneNumber,
      @NonNull RecyclerView placesRecyclerView, @NonNull LinearLayout popupBox,
      @NonNull TextView popupTitleText, @NonNull EditText proxyType,
      @NonNull LinearLayout proxyTypeLayer, @NonNull LinearLayout relationLayer,
      @NonNull EditText relationOther, @NonNull EditText relationship,
      @NonNull RelativeLayout relatioshipLayer, @NonNull AppCompatButton saveAccountButton,
      @NonNull EditText state, @NonNull RelativeLayout titleLayout, @NonNull EditText zip) {
    this.rootView = rootView;
    this.additionalNeedsLayout = additionalNeedsLayout;
    this.address = address;
    this.city = city;
    this.closeButton = closeButton;
    this.container = container;
    this.email = email;
    this.emailLayer = emailLayer;
    this.firstName = firstName;
    this.lastName = lastName;
    this.needs = needs;
    this.needsRecycler = needsRecycler;
    this.nickName = nickName;
    this.nickNameLayer = nickNameLayer;
    this.otherEditText = otherEditText;
    this.othersTextView = othersTextView;
    this.phoneNumber = phoneNumber;
    this.placesRecyclerView = placesRecyclerView;
    this.popupBox = popupBox;
    this.popupTitleText = popupTitleText;
    this.proxyType = proxyType;
    this.proxyTypeLayer = proxyTypeLayer;
    this.relationLayer = relationLayer;
    this.relationOther = relationOther;
    this.relationship = relationship;
    this.relatioshipLayer = relatioshipLayer;
    this.saveAccountButton = saveAccountButton;
    this.state = state;
    this.titleLayout = titleLayout;
    this.zip = zip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object stored in container, already typed as RelativeLayout so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static TestPopupProxycreateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestPopupProxycreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the root can take layout params from it. Attach is forced
    // to false and done separately below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.test_popup_proxycreate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order and stops at the first one missing, so only that one is
   * reported even when several are absent. For instance, a layout lacking both city and zip names
   * city.
   */
  @NonNull
  public static TestPopupProxycreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, to be reported below.
    int id;
    missingId: {
      id = R.id.additionalNeedsLayout;
      // The lookup is generic, so the result is cast to LinearLayout on assignment. A view with
      // this id but another type throws ClassCastException here instead of taking the missing-view
      // path.
      LinearLayout additionalNeedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalNeedsLayout == null) {
        break missingId;
      }

      id = R.id.address;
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

      // No lookup here: the root is cast to RelativeLayout and id still holds closeButton's id. A
      // root of another type therefore fails with ClassCastException, never with a missing-view
      // message.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayer;
      LinearLayout emailLayer = ViewBindings.findChildViewById(rootView, id);
      if (emailLayer == null) {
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

      id = R.id.nickNameLayer;
      LinearLayout nickNameLayer = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLayer == null) {
        break missingId;
      }

      id = R.id.otherEditText;
      EditText otherEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherEditText == null) {
        break missingId;
      }

      id = R.id.othersTextView;
      TextView othersTextView = ViewBindings.findChildViewById(rootView, id);
      if (othersTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The resource id is places_recycler_view while the field is placesRecyclerView, so search
      // the layout for the underscored name. The same applies to popup_box below for popupBox.
      id = R.id.places_recycler_view;
      RecyclerView placesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerView == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.popupTitleText;
      TextView popupTitleText = ViewBindings.findChildViewById(rootView, id);
      if (popupTitleText == null) {
        break missingId;
      }

      id = R.id.proxyType;
      EditText proxyType = ViewBindings.findChildViewById(rootView, id);
      if (proxyType == null) {
        break missingId;
      }

      id = R.id.proxyTypeLayer;
      LinearLayout proxyTypeLayer = ViewBindings.findChildViewById(rootView, id);
      if (proxyTypeLayer == null) {
        break missingId;
      }

      id = R.id.relationLayer;
      LinearLayout relationLayer = ViewBindings.findChildViewById(rootView, id);
      if (relationLayer == null) {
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

      // rootView is cast again for the root field, so rootView, container and getRoot() all refer
      // to one object.
      return new TestPopupProxycreateBinding((RelativeLayout) rootView, additionalNeedsLayout,
          address, city, closeButton, container, email, emailLayer, firstName, lastName, needs,
          needsRecycler, nickName, nickNameLayer, otherEditText, othersTextView, phoneNumber,
          placesRecyclerView, popupBox, popupTitleText, proxyType, proxyTypeLayer, relationLayer,
          relationOther, relationship, relatioshipLayer, saveAccountButton, state, titleLayout, zip);
    }
    // The name has the form "package:type/entry", e.g. "Missing required view with ID:
    // com.galnelor.app:id/zip".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised even though nothing was dereferenced. The message carries
    // the full resource name of the absent view, which is the part to check when a layout edit
    // removes or renames an id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
