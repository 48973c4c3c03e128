/*
 * Binds the saved-cards screen layout to typed references for its toolbar, card list, new-card
 * entry fields and buttons. Both inflate overloads end in bind, which searches for fourteen child
 * IDs one after another. An instance is built only when all fourteen are present, and the root
 * must be a LinearLayout. The first ID that is not found is turned into its resource name and
 * thrown in a NullPointerException, so callers never see a binding with a null field. The
 * references are final and never change after construction.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class CardsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewCard;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout cardListLayer;

  @NonNull
  public final EditText cardNumberEditText;

  @NonNull
  public final RecyclerView cardsInfoRecycler;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final LinearLayout createCardLayer;

  @NonNull
  public final EditText cvvEditText;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final EditText expiryYear;

  @NonNull
  public final RelativeLayout homeToolbar;

  @NonNull
  public final TextView myCardsHeading;

  @NonNull
  public final EditText nameCardEditText;

  /**
   * Only bind calls this, and only after every argument has been found, which is what makes the
   * NonNull marks hold.
   */
  private CardsInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView addNewCard,
      @NonNull ImageButton backButton, @NonNull LinearLayout cardListLayer,
      @NonNull EditText cardNumberEditText, @NonNull RecyclerView cardsInfoRecycler,
      @NonNull FrameLayout content, @NonNull AppCompatButton continueButton,
      @NonNull LinearLayout createCardLayer, @NonNull EditText cvvEditText,
      @NonNull EditText expiryDate, @NonNull EditText expiryYear,
      @NonNull RelativeLayout homeToolbar, @NonNull TextView myCardsHeading,
      @NonNull EditText nameCardEditText) {
    this.rootView = rootView;
    this.addNewCard = addNewCard;
    this.backButton = backButton;
    this.cardListLayer = cardListLayer;
    this.cardNumberEditText = cardNumberEditText;
    this.cardsInfoRecycler = cardsInfoRecycler;
    this.content = content;
    this.continueButton = continueButton;
    this.createCardLayer = createCardLayer;
    this.cvvEditText = cvvEditText;
    this.expiryDate = expiryDate;
    this.expiryYear = expiryYear;
    this.homeToolbar = homeToolbar;
    this.myCardsHeading = myCardsHeading;
    this.nameCardEditText = nameCardEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the root take layout params from it
    // without being added. The explicit addView below performs the attachment, so it happens at
    // most once.
    View root = inflater.inflate(R.layout.cards_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attachment, so the checks apply to the exact tree the caller receives.
    return bind(root);
  }

  @NonNull
  public static CardsInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each block assigns id before its lookup, so a break leaves id pointing at the view that
    // failed. For example, if every view up to cvvEditText is found and expiryDate is missing, id
    // is R.id.expiryDate when control leaves the block.
    missingId: {
      id = R.id.addNewCard;
      TextView addNewCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewCard == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardListLayer;
      LinearLayout cardListLayer = ViewBindings.findChildViewById(rootView, id);
      if (cardListLayer == null) {
        break missingId;
      }

      id = R.id.cardNumberEditText;
      EditText cardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.cardsInfoRecycler;
      RecyclerView cardsInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsInfoRecycler == null) {
        break missingId;
      }

      // This content is a FrameLayout found by ID under the root. It is not the root itself, and
      // the two must not be confused.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.createCardLayer;
      LinearLayout createCardLayer = ViewBindings.findChildViewById(rootView, id);
      if (createCardLayer == null) {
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

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.myCardsHeading;
      TextView myCardsHeading = ViewBindings.findChildViewById(rootView, id);
      if (myCardsHeading == null) {
        break missingId;
      }

      id = R.id.nameCardEditText;
      EditText nameCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameCardEditText == null) {
        break missingId;
      }

      // The root cast comes last, so a layout missing a child reports that child rather than a
      // cast failure.
      return new CardsInfoBinding((LinearLayout) rootView, addNewCard, backButton, cardListLayer,
          cardNumberEditText, cardsInfoRecycler, content, continueButton, createCardLayer,
          cvvEditText, expiryDate, expiryYear, homeToolbar, myCardsHeading, nameCardEditText);
    }
    // getResourceName yields the package:type/name form, for example
    // com.galnelor.app:id/cvvEditText. That form is what appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw sits after the labeled block, so it runs only when a lookup broke out. The success
    // path always returns inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
