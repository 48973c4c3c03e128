/*
 * Wraps one inflated popup_card_new view tree and keeps final, typed references to fourteen of its
 * views, so callers reach them without repeated lookups. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout resource and hands the root to bind. bind finds
 * each required child by id and stops at the first one that is absent, throwing with that id's
 * resource name. Only when every view is found does it call the private constructor. The root must
 * be a RelativeLayout, because bind casts it and stores it both as the root and as the container
 * field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Class representing the binding of the popup_card_new layout.
 */
public final class PopupCardNewBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns it typed as RelativeLayout rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addNewCardTextView;

  @NonNull
  public final LinearLayout addNewLayer;

  @NonNull
  public final EditText cardNumberEditText;

  @NonNull
  public final LinearLayout cardsLayer;

  @NonNull
  public final ImageView closeButton;

  /**
   * Holds the root itself rather than a looked-up child, so it is the same object that getRoot
   * returns.
   */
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
  public final RecyclerView mycardRecycler;

  @NonNull
  public final EditText nameCardEditText;

  @NonNull
  public final LinearLayout popupBox;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument arrives null.
   */
  private PopupCardNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addNewCardTextView, @NonNull LinearLayout addNewLayer,
      @NonNull EditText cardNumberEditText, @NonNull LinearLayout cardsLayer,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull EditText cvvEditText,
      @NonNull EditText expiryDate, @NonNull EditText expiryYear, @NonNull TextView heading,
      @NonNull RecyclerView mycardRecycler, @NonNull EditText nameCardEditText,
      @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.addNewCardTextView = addNewCardTextView;
    this.addNewLayer = addNewLayer;
    this.cardNumberEditText = cardNumberEditText;
    this.cardsLayer = cardsLayer;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.cvvEditText = cvvEditText;
    this.expiryDate = expiryDate;
    this.expiryYear = expiryYear;
    this.heading = heading;
    this.mycardRecycler = mycardRecycler;
    this.nameCardEditText = nameCardEditText;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCardNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout parameters for the root, so the root's
    // layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater uses parent only to build the root's layout
    // parameters. Inflating with true would return the parent instead of the layout's own root,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.popup_card_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCardNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order written below, so only the first absent id is reported. For
    // example, if both heading and popup_box are missing, the message names heading.
    missingId: {
      id = R.id.addNewCardTextView;
      TextView addNewCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewCardTextView == null) {
        break missingId;
      }

      id = R.id.addNewLayer;
      LinearLayout addNewLayer = ViewBindings.findChildViewById(rootView, id);
      if (addNewLayer == null) {
        break missingId;
      }

      id = R.id.cardNumberEditText;
      EditText cardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.cardsLayer;
      LinearLayout cardsLayer = ViewBindings.findChildViewById(rootView, id);
      if (cardsLayer == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This view is not looked up. The cast throws ClassCastException for any non-RelativeLayout
      // root, and only closeButton and the lookups before it have been checked at that point.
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

      id = R.id.mycardRecycler;
      RecyclerView mycardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mycardRecycler == null) {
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

      // The root is cast a second time here for the rootView argument, and both casts yield the
      // same object.
      return new PopupCardNewBinding((RelativeLayout) rootView, addNewCardTextView, addNewLayer,
          cardNumberEditText, cardsLayer, closeButton, container, continueButton, cvvEditText,
          expiryDate, expiryYear, heading, mycardRecycler, nameCardEditText, popupBox);
    }
    // getResourceName turns the int id into its full package:type/entry form, ending for example
    // in id/closeButton. An id unknown to the resources makes this throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
