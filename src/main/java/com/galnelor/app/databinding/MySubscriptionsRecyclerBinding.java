/*
 * Binds one row layout of a subscriptions list to typed fields. The inflate overloads build the
 * view tree from R.layout.my_subscriptions_recycler and pass it to bind, which finds every child
 * by id and hands them to the private constructor. After that one call, a caller such as a list
 * adapter can reach each widget without further lookups. The root must be a LinearLayout and every
 * looked-up child must exist, or bind throws before any binding object is created. Nothing here
 * sets text or listeners; the class only gathers views.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Every reference is final and fixed at construction, so one instance stays tied to one inflated
 * row.
 */
public final class MySubscriptionsRecyclerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind also stores this same object in mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayer;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final TextView expiryText;

  /**
   * Not found by id: bind casts the root itself into this field, so mainLayout and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView planAmountText;

  @NonNull
  public final LinearLayout planBottomLayer;

  @NonNull
  public final TextView planName;

  @NonNull
  public final ImageView planTypeBg;

  @NonNull
  public final TextView statusLabelText;

  @NonNull
  public final RelativeLayout subItemMain;

  @NonNull
  public final Button viewReceiptButton;

  /**
   * Reached only from bind, which passes views only after each lookup has returned a non-null
   * result, so the NonNull annotations hold.
   */
  private MySubscriptionsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayer, @NonNull ImageView cardImage, @NonNull LinearLayout center,
      @NonNull ImageView coinIcon, @NonNull TextView expiryText, @NonNull LinearLayout mainLayout,
      @NonNull TextView paymentDate, @NonNull TextView planAmountText,
      @NonNull LinearLayout planBottomLayer, @NonNull TextView planName, @NonNull ImageView planTypeBg,
      @NonNull TextView statusLabelText, @NonNull RelativeLayout subItemMain,
      @NonNull Button viewReceiptButton) {
    this.rootView = rootView;
    this.bottomLayer = bottomLayer;
    this.cardImage = cardImage;
    this.center = center;
    this.coinIcon = coinIcon;
    this.expiryText = expiryText;
    this.mainLayout = mainLayout;
    this.paymentDate = paymentDate;
    this.planAmountText = planAmountText;
    this.planBottomLayer = planBottomLayer;
    this.planName = planName;
    this.planTypeBg = planTypeBg;
    this.statusLabelText = statusLabelText;
    this.subItemMain = subItemMain;
    this.viewReceiptButton = viewReceiptButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row gets no layout params from a container and stays detached.
   */
  @NonNull
  public static MySubscriptionsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySubscriptionsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the row's own root rather than the
    // parent; the parent only supplies layout params, and any attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.my_subscriptions_recycler, parent, false);
    // The parent is dereferenced only on this branch, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view already inflated from the same layout elsewhere; the lookups run in a
   * fixed order and stop at the first absent id.
   */
  @NonNull
  public static MySubscriptionsRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, leaving id set
    // to the id that failed.
    missingId: {
      id = R.id.bottomLayer;
      // findChildViewById searches the views under the root, not the root itself. The result is
      // cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
      RelativeLayout bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.expiryText;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is cast directly, so a root that is not a
      // LinearLayout throws ClassCastException here, after the first five lookups have passed.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.paymentDate;
      TextView paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.planAmountText;
      TextView planAmountText = ViewBindings.findChildViewById(rootView, id);
      if (planAmountText == null) {
        break missingId;
      }

      id = R.id.planBottomLayer;
      LinearLayout planBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (planBottomLayer == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planTypeBg;
      ImageView planTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (planTypeBg == null) {
        break missingId;
      }

      id = R.id.statusLabelText;
      TextView statusLabelText = ViewBindings.findChildViewById(rootView, id);
      if (statusLabelText == null) {
        break missingId;
      }

      id = R.id.subItemMain;
      RelativeLayout subItemMain = ViewBindings.findChildViewById(rootView, id);
      if (subItemMain == null) {
        break missingId;
      }

      id = R.id.viewReceiptButton;
      Button viewReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptButton == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the root is cast again for the
      // rootView argument.
      return new MySubscriptionsRecyclerBinding((LinearLayout) rootView, bottomLayer, cardImage,
          center, coinIcon, expiryText, mainLayout, paymentDate, planAmountText, planBottomLayer,
          planName, planTypeBg, statusLabelText, subItemMain, viewReceiptButton);
    }
    // Example: if coinIcon is absent, the fourth lookup breaks out with id equal to R.id.coinIcon,
    // and getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException, so a caller that catches only other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
