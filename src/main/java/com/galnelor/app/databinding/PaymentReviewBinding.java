/*
 * Binds the payment review screen: billing name, email, phone and address; card image, name,
 * number and expiry; plan name, subscription id and total; a heading; and back, confirm and three
 * edit buttons. inflate loads the layout and passes it to bind. bind looks up all twenty children
 * by id and stops at the first one missing with a NullPointerException naming it. Here mainLayout
 * is a separate child found by its own id, not the root, so the root LinearLayout is reachable
 * only through getRoot. The returned holder only stores the references.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class PaymentReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView billingAddress;

  @NonNull
  public final TextView billingEmail;

  @NonNull
  public final TextView billingName;

  @NonNull
  public final TextView billingPhone;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  /**
   * Found by its own id among the root's descendants, so it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout center;

  /**
   * Confirm and the three edit buttons are AppCompatButton, so a layout that declares any of them
   * as another view class makes bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton editBillingButton;

  @NonNull
  public final AppCompatButton editCardButton;

  @NonNull
  public final AppCompatButton editSubscriptionButton;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView headingTextview;

  /**
   * Unlike center it is also a LinearLayout found by id, not the cast root, so removing it from
   * the layout fails bind like any other required view.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * planName and planNameTextview are two separate views with two ids, and each must be present
   * for bind to succeed.
   */
  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planNameTextview;

  @NonNull
  public final TextView subscriptionId;

  @NonNull
  public final TextView total;

  /**
   * There are twenty-one positional parameters and twelve of them are TextViews, so reordering
   * arguments in the call from bind still compiles but silently swaps labels such as billingName
   * and billingEmail.
   */
  private PaymentReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView billingAddress, @NonNull TextView billingEmail,
      @NonNull TextView billingName, @NonNull TextView billingPhone, @NonNull ImageView cardImage,
      @NonNull TextView cardName, @NonNull TextView cardNumber, @NonNull LinearLayout center,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton editBillingButton,
      @NonNull AppCompatButton editCardButton, @NonNull AppCompatButton editSubscriptionButton,
      @NonNull TextView expiryDate, @NonNull TextView headingTextview,
      @NonNull LinearLayout mainLayout, @NonNull TextView planName,
      @NonNull TextView planNameTextview, @NonNull TextView subscriptionId,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.billingAddress = billingAddress;
    this.billingEmail = billingEmail;
    this.billingName = billingName;
    this.billingPhone = billingPhone;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.center = center;
    this.confirmButton = confirmButton;
    this.editBillingButton = editBillingButton;
    this.editCardButton = editCardButton;
    this.editSubscriptionButton = editSubscriptionButton;
    this.expiryDate = expiryDate;
    this.headingTextview = headingTextview;
    this.mainLayout = mainLayout;
    this.planName = planName;
    this.planNameTextview = planNameTextview;
    this.subscriptionId = subscriptionId;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; addView below attaches the root when asked and needs
    // a non-null parent to do so.
    View root = inflater.inflate(R.layout.payment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentReviewBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Twenty lookups run in alphabetical field order from backButton to total, and the first
      // null leaves its id in id for the error message.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.billingAddress;
      TextView billingAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress == null) {
        break missingId;
      }

      id = R.id.billingEmail;
      TextView billingEmail = ViewBindings.findChildViewById(rootView, id);
      if (billingEmail == null) {
        break missingId;
      }

      id = R.id.billingName;
      TextView billingName = ViewBindings.findChildViewById(rootView, id);
      if (billingName == null) {
        break missingId;
      }

      id = R.id.billingPhone;
      TextView billingPhone = ViewBindings.findChildViewById(rootView, id);
      if (billingPhone == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // The generic lookup casts on assignment, so a non-AppCompatButton view with this id throws
      // ClassCastException instead of being reported as missing.
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editBillingButton;
      AppCompatButton editBillingButton = ViewBindings.findChildViewById(rootView, id);
      if (editBillingButton == null) {
        break missingId;
      }

      id = R.id.editCardButton;
      AppCompatButton editCardButton = ViewBindings.findChildViewById(rootView, id);
      if (editCardButton == null) {
        break missingId;
      }

      id = R.id.editSubscriptionButton;
      AppCompatButton editSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (editSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.headingTextview;
      TextView headingTextview = ViewBindings.findChildViewById(rootView, id);
      if (headingTextview == null) {
        break missingId;
      }

      // A real lookup, unlike a root cast: if the layout drops this id, bind fails here with
      // mainLayout named in the message.
      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planNameTextview;
      TextView planNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (planNameTextview == null) {
        break missingId;
      }

      id = R.id.subscriptionId;
      TextView subscriptionId = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionId == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Every view here has passed its null check; the root is cast here for the first time, so a
      // root that is not a LinearLayout throws ClassCastException only after all twenty lookups
      // succeed.
      return new PaymentReviewBinding((LinearLayout) rootView, backButton, billingAddress,
          billingEmail, billingName, billingPhone, cardImage, cardName, cardNumber, center,
          confirmButton, editBillingButton, editCardButton, editSubscriptionButton, expiryDate,
          headingTextview, mainLayout, planName, planNameTextview, subscriptionId, total);
    }
    // The failing id becomes its full resource name, for example one ending in "id/total" when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
