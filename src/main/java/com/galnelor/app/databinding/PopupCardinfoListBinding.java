/*
 * Holds final, typed references into an inflated popup_cardinfo_list tree: eight public views plus
 * the private root. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up seven children by id in sequence and builds the binding only when all are present;
 * otherwise it throws, naming the first absent id. The root must be a RelativeLayout, as it is
 * cast and kept as both rootView and container.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Class representing the binding of the popup_cardinfo_list layout.
 */
public final class PopupCardinfoListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and the same object as the public container field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addNewCardTextView;

  @NonNull
  public final RelativeLayout blurView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RecyclerView mycardRecycler;

  @NonNull
  public final LinearLayout popupBox;

  /**
   * Called solely by bind after each lookup returned a view, so none of these references is null.
   */
  private PopupCardinfoListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addNewCardTextView, @NonNull RelativeLayout blurView,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull TextView heading,
      @NonNull RecyclerView mycardRecycler, @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.addNewCardTextView = addNewCardTextView;
    this.blurView = blurView;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.heading = heading;
    this.mycardRecycler = mycardRecycler;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCardinfoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCardinfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so it returns the layout's root rather than parent.
    // Attaching then happens by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_cardinfo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCardinfoListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order below decides which id is reported. If mycardRecycler and popup_box are both
    // missing, the message names mycardRecycler.
    missingId: {
      id = R.id.addNewCardTextView;
      TextView addNewCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewCardTextView == null) {
        break missingId;
      }

      id = R.id.blurView;
      RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup; a root of any other type throws ClassCastException
      // here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.mycardRecycler;
      RecyclerView mycardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mycardRecycler == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      return new PopupCardinfoListBinding((RelativeLayout) rootView, addNewCardTextView, blurView,
          closeButton, container, continueButton, heading, mycardRecycler, popupBox);
    }
    // The message carries the full resource name of the failing id, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
