/*
 * Binds the popup_subscription layout, a plan popup with a list, plan details and a continue
 * button, to twenty typed view fields plus the root. Either inflate overload inflates without
 * attaching, optionally adds the root to the given parent, and then calls bind. bind checks every
 * required view in a fixed order. It returns a fully populated binding or throws a
 * NullPointerException that names the first absent id, so partly bound instances never exist.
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

public final class PopupSubscriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object that bind also stores as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView coinIcon;

  /**
   * Not a child lookup: it is the root view cast to RelativeLayout, so it is the same view as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final RelativeLayout currentPlanTitleLayer;

  @NonNull
  public final TextView expiryDateText;

  @NonNull
  public final TextView planAmount;

  @NonNull
  public final TextView planNameText;

  @NonNull
  public final ImageView planTypeBg;

  @NonNull
  public final LinearLayout planTypeMain;

  @NonNull
  public final RelativeLayout planTypeTop;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView pointsSuffix;

  @NonNull
  public final LinearLayout rightLayer;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView subPlanAmount;

  @NonNull
  public final TextView subTenureType;

  @NonNull
  public final RelativeLayout subscriptionLayer;

  /**
   * Only the view reference is provided; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView subscriptionRecycler;

  /**
   * Private, so instances come only from bind, where every argument has already been checked as
   * non-null.
   */
  private PopupSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayer, @NonNull ImageView closeButton,
      @NonNull ImageView coinIcon, @NonNull RelativeLayout container,
      @NonNull AppCompatButton continueButton, @NonNull RelativeLayout currentPlanTitleLayer,
      @NonNull TextView expiryDateText, @NonNull TextView planAmount, @NonNull TextView planNameText,
      @NonNull ImageView planTypeBg, @NonNull LinearLayout planTypeMain,
      @NonNull RelativeLayout planTypeTop, @NonNull TextView points, @NonNull TextView pointsSuffix,
      @NonNull LinearLayout rightLayer, @NonNull ImageView star,
      @NonNull TextView subPlanAmount, @NonNull TextView subTenureType,
      @NonNull RelativeLayout subscriptionLayer, @NonNull RecyclerView subscriptionRecycler) {
    this.rootView = rootView;
    this.bottomLayer = bottomLayer;
    this.closeButton = closeButton;
    this.coinIcon = coinIcon;
    this.container = container;
    this.continueButton = continueButton;
    this.currentPlanTitleLayer = currentPlanTitleLayer;
    this.expiryDateText = expiryDateText;
    this.planAmount = planAmount;
    this.planNameText = planNameText;
    this.planTypeBg = planTypeBg;
    this.planTypeMain = planTypeMain;
    this.planTypeTop = planTypeTop;
    this.points = points;
    this.pointsSuffix = pointsSuffix;
    this.rightLayer = rightLayer;
    this.star = star;
    this.subPlanAmount = subPlanAmount;
    this.subTenureType = subTenureType;
    this.subscriptionLayer = subscriptionLayer;
    this.subscriptionRecycler = subscriptionRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on every path, so the inflated root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.popup_subscription, parent, false);
    // parent is dereferenced only on this branch, so a null parent is allowed only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves nineteen views by id and takes container from the root itself. The order of the
   * lookups decides which id the error names: if both planAmount and star are absent, planAmount
   * is checked first and is the one reported. A root that is not a RelativeLayout throws
   * ClassCastException at the container cast.
   */
  @NonNull
  public static PopupSubscriptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.bottomLayer;
      // findChildViewById searches the root's child subtrees, so a child that shares an id with
      // the root can be found, but the root itself cannot. A found view of a different class than
      // declared throws ClassCastException on this assignment.
      RelativeLayout bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      // Placed after the coinIcon check, so a non-RelativeLayout root is only detected once
      // bottomLayer, closeButton and coinIcon have all been found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.currentPlanTitleLayer;
      RelativeLayout currentPlanTitleLayer = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanTitleLayer == null) {
        break missingId;
      }

      id = R.id.expiryDateText;
      TextView expiryDateText = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateText == null) {
        break missingId;
      }

      id = R.id.planAmount;
      TextView planAmount = ViewBindings.findChildViewById(rootView, id);
      if (planAmount == null) {
        break missingId;
      }

      id = R.id.planNameText;
      TextView planNameText = ViewBindings.findChildViewById(rootView, id);
      if (planNameText == null) {
        break missingId;
      }

      id = R.id.planTypeBg;
      ImageView planTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (planTypeBg == null) {
        break missingId;
      }

      id = R.id.planTypeMain;
      LinearLayout planTypeMain = ViewBindings.findChildViewById(rootView, id);
      if (planTypeMain == null) {
        break missingId;
      }

      id = R.id.planTypeTop;
      RelativeLayout planTypeTop = ViewBindings.findChildViewById(rootView, id);
      if (planTypeTop == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.pointsSuffix;
      TextView pointsSuffix = ViewBindings.findChildViewById(rootView, id);
      if (pointsSuffix == null) {
        break missingId;
      }

      id = R.id.rightLayer;
      LinearLayout rightLayer = ViewBindings.findChildViewById(rootView, id);
      if (rightLayer == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.subPlanAmount;
      TextView subPlanAmount = ViewBindings.findChildViewById(rootView, id);
      if (subPlanAmount == null) {
        break missingId;
      }

      id = R.id.subTenureType;
      TextView subTenureType = ViewBindings.findChildViewById(rootView, id);
      if (subTenureType == null) {
        break missingId;
      }

      id = R.id.subscriptionLayer;
      RelativeLayout subscriptionLayer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayer == null) {
        break missingId;
      }

      id = R.id.subscriptionRecycler;
      // This is the last check, so a layout missing only subscriptionRecycler still runs every
      // earlier lookup before failing.
      RecyclerView subscriptionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRecycler == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null; the root is cast
      // again for the rootView argument.
      return new PopupSubscriptionBinding((RelativeLayout) rootView, bottomLayer, closeButton,
          coinIcon, container, continueButton, currentPlanTitleLayer, expiryDateText, planAmount,
          planNameText, planTypeBg, planTypeMain, planTypeTop, points, pointsSuffix, rightLayer,
          star, subPlanAmount, subTenureType, subscriptionLayer, subscriptionRecycler);
    }
    // id holds the value from the failing step. For example, a missing rightLayer yields a message
    // ending in that id's "package:id/rightLayer" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
