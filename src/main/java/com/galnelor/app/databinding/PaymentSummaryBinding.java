/*
 * Binds the payment summary screen, a LinearLayout root holding thirty named child views. These
 * cover amounts, wallet balance, billing details, card details and the back, confirm and edit
 * buttons. inflate builds the tree from the layout resource, and bind resolves each child by id in
 * a fixed sequence. Only when all of them are present does bind pass them to the private
 * constructor, which fills the public final fields. Callers read and update the views through
 * those fields and attach the tree through getRoot. If any id has no view, no binding exists and
 * an exception naming that id is thrown instead.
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

public final class PaymentSummaryBinding implements ViewBinding {
  /**
   * Held privately and only reachable through getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amountLayer;

  @NonNull
  public final TextView amountLayerLabel;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView billTitleText;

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
  public final TextView cardNumber;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final LinearLayout discountLayer;

  @NonNull
  public final AppCompatButton editBillingButton;

  @NonNull
  public final AppCompatButton editCardButton;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout serviceAmountLayer;

  @NonNull
  public final TextView serviceSubText;

  @NonNull
  public final TextView summaryAmountText;

  @NonNull
  public final TextView summarySubTitleText;

  @NonNull
  public final TextView summaryTitleText;

  /**
   * title2Value, title3Value, tittle2 and tittle3 are four separate TextViews, each found under
   * its own id; no field here is derived from another.
   */
  @NonNull
  public final TextView title2Value;

  @NonNull
  public final TextView title3Value;

  @NonNull
  public final TextView tittle2;

  @NonNull
  public final TextView tittle3;

  @NonNull
  public final TextView totalAmountText;

  @NonNull
  public final TextView walletBalanceAmountText;

  @NonNull
  public final LinearLayout walletBalanceLayer;

  @NonNull
  public final TextView walletBalanceLayerLabel;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private PaymentSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amountLayer, @NonNull TextView amountLayerLabel,
      @NonNull ImageButton backButton, @NonNull TextView billTitleText,
      @NonNull TextView billingAddress, @NonNull TextView billingEmail,
      @NonNull TextView billingName, @NonNull TextView billingPhone, @NonNull ImageView cardImage,
      @NonNull TextView cardNumber, @NonNull LinearLayout center,
      @NonNull AppCompatButton confirmButton, @NonNull LinearLayout discountLayer,
      @NonNull AppCompatButton editBillingButton, @NonNull AppCompatButton editCardButton,
      @NonNull TextView expiryDate, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout serviceAmountLayer, @NonNull TextView serviceSubText,
      @NonNull TextView summaryAmountText, @NonNull TextView summarySubTitleText,
      @NonNull TextView summaryTitleText, @NonNull TextView title2Value,
      @NonNull TextView title3Value, @NonNull TextView tittle2, @NonNull TextView tittle3,
      @NonNull TextView totalAmountText, @NonNull TextView walletBalanceAmountText,
      @NonNull LinearLayout walletBalanceLayer, @NonNull TextView walletBalanceLayerLabel) {
    // Plain assignments with no checks. Any view passed in is kept as is, so callers always see
    // the exact objects found under the root.
    this.rootView = rootView;
    this.amountLayer = amountLayer;
    this.amountLayerLabel = amountLayerLabel;
    this.backButton = backButton;
    this.billTitleText = billTitleText;
    this.billingAddress = billingAddress;
    this.billingEmail = billingEmail;
    this.billingName = billingName;
    this.billingPhone = billingPhone;
    this.cardImage = cardImage;
    this.cardNumber = cardNumber;
    this.center = center;
    this.confirmButton = confirmButton;
    this.discountLayer = discountLayer;
    this.editBillingButton = editBillingButton;
    this.editCardButton = editCardButton;
    this.expiryDate = expiryDate;
    this.mainLayout = mainLayout;
    this.serviceAmountLayer = serviceAmountLayer;
    this.serviceSubText = serviceSubText;
    this.summaryAmountText = summaryAmountText;
    this.summarySubTitleText = summarySubTitleText;
    this.summaryTitleText = summaryTitleText;
    this.title2Value = title2Value;
    this.title3Value = title3Value;
    this.tittle2 = tittle2;
    this.tittle3 = tittle3;
    this.totalAmountText = totalAmountText;
    this.walletBalanceAmountText = walletBalanceAmountText;
    this.walletBalanceLayer = walletBalanceLayer;
    this.walletBalanceLayerLabel = walletBalanceLayerLabel;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not applied, so this form suits trees
    // whose parameters are set later by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be generated for that parent type, while
    // false keeps the inflater from attaching it. That way the attach below is the only one.
    View root = inflater.inflate(R.layout.payment_summary, parent, false);
    // When attachToParent is true, parent must be non-null; the root is added as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the error path, so views later in the
    // sequence are never searched once one is missing.
    missingId: {
      // Lookups run in a fixed sequence, and the id reported on failure is the first absent one.
      // For example, if both backButton and confirmButton were missing, backButton is named, since
      // it is checked earlier.
      id = R.id.amountLayer;
      LinearLayout amountLayer = ViewBindings.findChildViewById(rootView, id);
      if (amountLayer == null) {
        break missingId;
      }

      id = R.id.amountLayerLabel;
      TextView amountLayerLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLayerLabel == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.billTitleText;
      TextView billTitleText = ViewBindings.findChildViewById(rootView, id);
      if (billTitleText == null) {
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

      // A missing view throws no matter what kind of view it is; buttons, text views and layouts
      // are all equally required.
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.discountLayer;
      LinearLayout discountLayer = ViewBindings.findChildViewById(rootView, id);
      if (discountLayer == null) {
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

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.serviceAmountLayer;
      LinearLayout serviceAmountLayer = ViewBindings.findChildViewById(rootView, id);
      if (serviceAmountLayer == null) {
        break missingId;
      }

      id = R.id.serviceSubText;
      TextView serviceSubText = ViewBindings.findChildViewById(rootView, id);
      if (serviceSubText == null) {
        break missingId;
      }

      id = R.id.summaryAmountText;
      TextView summaryAmountText = ViewBindings.findChildViewById(rootView, id);
      if (summaryAmountText == null) {
        break missingId;
      }

      id = R.id.summarySubTitleText;
      TextView summarySubTitleText = ViewBindings.findChildViewById(rootView, id);
      if (summarySubTitleText == null) {
        break missingId;
      }

      id = R.id.summaryTitleText;
      TextView summaryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitleText == null) {
        break missingId;
      }

      id = R.id.title2Value;
      TextView title2Value = ViewBindings.findChildViewById(rootView, id);
      if (title2Value == null) {
        break missingId;
      }

      id = R.id.title3Value;
      TextView title3Value = ViewBindings.findChildViewById(rootView, id);
      if (title3Value == null) {
        break missingId;
      }

      id = R.id.tittle2;
      TextView tittle2 = ViewBindings.findChildViewById(rootView, id);
      if (tittle2 == null) {
        break missingId;
      }

      id = R.id.tittle3;
      TextView tittle3 = ViewBindings.findChildViewById(rootView, id);
      if (tittle3 == null) {
        break missingId;
      }

      id = R.id.totalAmountText;
      TextView totalAmountText = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountText == null) {
        break missingId;
      }

      id = R.id.walletBalanceAmountText;
      TextView walletBalanceAmountText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceAmountText == null) {
        break missingId;
      }

      id = R.id.walletBalanceLayer;
      LinearLayout walletBalanceLayer = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceLayer == null) {
        break missingId;
      }

      // The last lookup. Passing it means all thirty children were found and the constructor can
      // run.
      id = R.id.walletBalanceLayerLabel;
      TextView walletBalanceLayerLabel = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceLayerLabel == null) {
        break missingId;
      }

      // Arguments are positional, and many share the type TextView, so a swap here would still
      // compile but put views in the wrong fields. The order must track the constructor's
      // parameter list exactly.
      return new PaymentSummaryBinding((LinearLayout) rootView, amountLayer, amountLayerLabel,
          backButton, billTitleText, billingAddress, billingEmail, billingName, billingPhone,
          cardImage, cardNumber, center, confirmButton, discountLayer, editBillingButton,
          editCardButton, expiryDate, mainLayout, serviceAmountLayer, serviceSubText,
          summaryAmountText, summarySubTitleText, summaryTitleText, title2Value, title3Value,
          tittle2, tittle3, totalAmountText, walletBalanceAmountText, walletBalanceLayer,
          walletBalanceLayerLabel);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.galnelor.app:id/confirmButton, which makes the message name the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException with the resource name appended. An incomplete
    // layout therefore fails at bind time rather than later, when a field would be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
