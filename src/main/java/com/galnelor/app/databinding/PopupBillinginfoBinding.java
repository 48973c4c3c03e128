/*
 * Binds a billing information popup with a RelativeLayout root. The popup has a heading, a close
 * image, a continue button, seven text inputs for name, email, phone, address, city, state and
 * zip, a places RecyclerView and an inner popup box. inflate builds the tree from the layout
 * resource and bind finds each child in a fixed sequence. The private constructor then fills the
 * public final fields. The root is stored as both rootView and container. If any required child is
 * missing, bind throws and no binding is created.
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

public final class PopupBillinginfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final ImageView closeButton;

  /**
   * The root view itself, not a child found by lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView heading;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText phoneEditText;

  /**
   * Only located here; any adapter or layout manager has to be set by the code using this binding.
   */
  @NonNull
  public final RecyclerView placesRecyclerView;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final EditText stateEditTExt;

  @NonNull
  public final EditText zipEditText;

  private PopupBillinginfoBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText addressEditText, @NonNull EditText cityEditText,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull EditText emailEditText,
      @NonNull TextView heading, @NonNull EditText nameEditText, @NonNull EditText phoneEditText,
      @NonNull RecyclerView placesRecyclerView, @NonNull LinearLayout popupBox,
      @NonNull EditText stateEditTExt, @NonNull EditText zipEditText) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.cityEditText = cityEditText;
    this.closeButton = closeButton;
    this.container = container;
    this.continueButton = continueButton;
    this.emailEditText = emailEditText;
    this.heading = heading;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.placesRecyclerView = placesRecyclerView;
    this.popupBox = popupBox;
    this.stateEditTExt = stateEditTExt;
    this.zipEditText = zipEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBillinginfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBillinginfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce matching layout parameters. Attaching happens below, and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_billinginfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBillinginfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Every lookup overwrites id before searching, so after a break id names exactly the view
      // that failed.
      id = R.id.addressEditText;
      EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Because no id is assigned for this step, its place in the sequence does not affect error
      // reporting. A root of the wrong type raises ClassCastException only after the first three
      // lookups succeed.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      // Underscore ids map to camelCase fields, for example places_recycler_view to
      // placesRecyclerView and popup_box to popupBox.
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

      id = R.id.stateEditTExt;
      EditText stateEditTExt = ViewBindings.findChildViewById(rootView, id);
      if (stateEditTExt == null) {
        break missingId;
      }

      id = R.id.zipEditText;
      EditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Eight of them are EditText or
      // TextView, so a swap would still compile but bind the wrong input to a field.
      return new PopupBillinginfoBinding((RelativeLayout) rootView, addressEditText, cityEditText,
          closeButton, container, continueButton, emailEditText, heading, nameEditText,
          phoneEditText, placesRecyclerView, popupBox, stateEditTExt, zipEditText);
    }
    // Reached only through a break. The resource name adds the package and type to the entry, so
    // the message pinpoints the missing layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
