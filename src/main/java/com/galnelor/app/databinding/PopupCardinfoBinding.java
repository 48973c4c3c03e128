/*
 * Wraps an inflated popup_cardinfo tree with final, typed references to eleven of its views, among
 * them a RelativeLayout blurView, several EditText fields and a LinearLayout popupBox. Either
 * inflate overload ends in bind, which fetches each required child by id in a fixed sequence. bind
 * throws on the first child that is absent, naming it by resource name, and only otherwise calls
 * the private constructor. The root has to be a RelativeLayout, since bind casts it and stores it
 * both as the private rootView and as the public container.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Class representing the binding of the popup_cardinfo layout.
 */
public final class PopupCardinfoBinding implements ViewBinding {
  /**
   * Never replaced after construction, so getRoot and container always refer to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blurView;

  @NonNull
  public final EditText cardNumberEditText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText cvvEditText;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final EditText expiryYear;

  @NonNull
  public final TextView heading;

  @NonNull
  public final EditText nameCardEditText;

  @NonNull
  public final LinearLayout popupBox;

  /**
   * Reached only from bind, once all lookups have found their views, so every parameter is
   * non-null as annotated.
   */
  private PopupCardinfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blurView, @NonNull EditText cardNumberEditText,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull EditText cvvEditText,
      @NonNull EditText expiryDate, @NonNull EditText expiryYear, @NonNull TextView heading,
      @NonNull EditText nameCardEditText, @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.cardNumberEditText = cardNumberEditText;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.cvvEditText = cvvEditText;
    this.expiryDate = expiryDate;
    this.expiryYear = expiryYear;
    this.heading = heading;
    this.nameCardEditText = nameCardEditText;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCardinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does no attaching, which leaves the caller to place the returned root in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCardinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than by the inflater, so the returned root
    // is the layout's own top view and not the parent. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_cardinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCardinfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked from blurView through popup_box. When several are absent, the exception
    // names whichever comes first, for example cardNumberEditText ahead of heading.
    missingId: {
      id = R.id.blurView;
      RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.cardNumberEditText;
      EditText cardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root itself serves as container. This cast throws ClassCastException for any other
      // root type, after blurView, cardNumberEditText and closeButton have already been checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cvvEditText;
      EditText cvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditText == null) {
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

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.nameCardEditText;
      EditText nameCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameCardEditText == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      return new PopupCardinfoBinding((RelativeLayout) rootView, blurView, cardNumberEditText,
          closeButton, container, continueButton, cvvEditText, expiryDate, expiryYear, heading,
          nameCardEditText, popupBox);
    }
    // Converts the failing int id into a readable package:id/entry name for the message. An id the
    // resources do not know makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
