/*
 * Binds the billing form layout to typed view references, so callers reach its text fields,
 * buttons, checkbox row and places list without looking them up. Either inflate overload inflates
 * the layout and hands its root to bind. Bind resolves all twelve child IDs in a fixed order and
 * builds the instance only when every lookup succeeds. A missing child ends binding with a
 * NullPointerException that names its ID, so a partly filled binding is never returned. Every
 * field is final and is set once by the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class BillingInfoCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout checkBoxLayer;

  @NonNull
  public final ImageButton checkbox;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final RecyclerView placesRecyclerView;

  @NonNull
  public final EditText stateEditTExt;

  @NonNull
  public final EditText zipEditText;

  /**
   * Private, so an instance comes only from bind, after each reference has been checked for null.
   */
  private BillingInfoCreateBinding(@NonNull LinearLayout rootView, @NonNull EditText addressEditText,
      @NonNull ImageButton backButton, @NonNull LinearLayout checkBoxLayer,
      @NonNull ImageButton checkbox, @NonNull EditText cityEditText,
      @NonNull AppCompatButton continueButton, @NonNull EditText emailEditText,
      @NonNull EditText nameEditText, @NonNull EditText phoneEditText,
      @NonNull RecyclerView placesRecyclerView, @NonNull EditText stateEditTExt,
      @NonNull EditText zipEditText) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.backButton = backButton;
    this.checkBoxLayer = checkBoxLayer;
    this.checkbox = checkbox;
    this.cityEditText = cityEditText;
    this.continueButton = continueButton;
    this.emailEditText = emailEditText;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.placesRecyclerView = placesRecyclerView;
    this.stateEditTExt = stateEditTExt;
    this.zipEditText = zipEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is false here and is done by the addView below only when asked, so the root is never added
    // twice.
    View root = inflater.inflate(R.layout.billing_info_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding goes through the same bind path whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static BillingInfoCreateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID it searched
    // for. The return inside the block runs only when all twelve lookups succeed. For example, if
    // addressEditText and backButton are found but checkBoxLayer is not, id equals
    // R.id.checkBoxLayer at the break, and the exception names that view.
    missingId: {
      id = R.id.addressEditText;
      EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkBoxLayer;
      LinearLayout checkBoxLayer = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayer == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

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

      id = R.id.places_recycler_view;
      RecyclerView placesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerView == null) {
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

      // The root is cast only after every child check, so a missing child is reported before a
      // wrong root type would be.
      return new BillingInfoCreateBinding((LinearLayout) rootView, addressEditText, backButton,
          checkBoxLayer, checkbox, cityEditText, continueButton, emailEditText, nameEditText,
          phoneEditText, placesRecyclerView, stateEditTExt, zipEditText);
    }
    // Reached only through a break, so id is the first ID in lookup order whose search returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
