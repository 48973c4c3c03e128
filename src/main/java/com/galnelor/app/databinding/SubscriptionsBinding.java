/*
 * Wraps the subscriptions screen layout, whose root is a LinearLayout, and exposes twenty-one of
 * its views as final, typed fields alongside the root. Either inflate overload builds the tree and
 * hands it to bind, and bind can also be called directly on a tree inflated elsewhere. bind runs
 * twenty child lookups in the same order as the fields and casts the root for container. A missing
 * view surfaces as a NullPointerException naming the first absent id. The binding never changes
 * after construction, so it belongs to that one view tree for its whole life.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class SubscriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout bottomLayer;

  @NonNull
  public final ImageView coinIcon;

  /**
   * This is the root itself, cast in bind rather than found by lookup, so container and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView expiryDateText;

  @NonNull
  public final RelativeLayout homeToolbar;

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
  public final AppCompatButton subscribeButton;

  @NonNull
  public final RelativeLayout subscriptionLayer;

  /**
   * Only a reference is held here. bind attaches no adapter or layout manager, so whoever uses the
   * binding must set those before the list can show items.
   */
  @NonNull
  public final RecyclerView subscriptionRecycler;

  /**
   * Only bind calls this, passing twenty-two views by position. Many neighbouring parameters share
   * the TextView, ImageView or RelativeLayout type, so reordering arguments would still compile
   * and would silently swap which view each field holds.
   */
  private SubscriptionsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout bottomLayer, @NonNull ImageView coinIcon,
      @NonNull LinearLayout container, @NonNull FrameLayout content,
      @NonNull TextView expiryDateText, @NonNull RelativeLayout homeToolbar,
      @NonNull TextView planAmount, @NonNull TextView planNameText, @NonNull ImageView planTypeBg,
      @NonNull LinearLayout planTypeMain, @NonNull RelativeLayout planTypeTop,
      @NonNull TextView points, @NonNull TextView pointsSuffix, @NonNull LinearLayout rightLayer,
      @NonNull ImageView star, @NonNull TextView subPlanAmount, @NonNull TextView subTenureType,
      @NonNull AppCompatButton subscribeButton, @NonNull RelativeLayout subscriptionLayer,
      @NonNull RecyclerView subscriptionRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomLayer = bottomLayer;
    this.coinIcon = coinIcon;
    this.container = container;
    this.content = content;
    this.expiryDateText = expiryDateText;
    this.homeToolbar = homeToolbar;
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
    this.subscribeButton = subscribeButton;
    this.subscriptionLayer = subscriptionLayer;
    this.subscriptionRecycler = subscriptionRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root, and the parent, if any, only
    // supplies layout params. The later addView attaches the root when asked and throws a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first one missing, break out with its id.
    int id;
    // id always holds the id of the lookup just tried, so the code after the block can name the
    // missing view without tracking which step failed.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomLayer;
      RelativeLayout bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      // The root is cast only after three lookups. A root of the wrong type throws
      // ClassCastException here, and only if backButton, bottomLayer and coinIcon were all found
      // first.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expiryDateText;
      TextView expiryDateText = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateText == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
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

      id = R.id.subscribeButton;
      // findChildViewById returns a generic type that the variable's type fixes. A view with this
      // id that is not an AppCompatButton therefore fails with ClassCastException at this
      // assignment instead of yielding null, and the same holds for every typed lookup in this
      // method.
      AppCompatButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscriptionLayer;
      RelativeLayout subscriptionLayer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayer == null) {
        break missingId;
      }

      // This is the last of the twenty lookups, so reaching the return below means every required
      // view exists and has a matching type.
      id = R.id.subscriptionRecycler;
      RecyclerView subscriptionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRecycler == null) {
        break missingId;
      }

      return new SubscriptionsBinding((LinearLayout) rootView, backButton, bottomLayer, coinIcon,
          container, content, expiryDateText, homeToolbar, planAmount, planNameText, planTypeBg,
          planTypeMain, planTypeTop, points, pointsSuffix, rightLayer, star, subPlanAmount,
          subTenureType, subscribeButton, subscriptionLayer, subscriptionRecycler);
    }
    // Example: if only subscriptionRecycler is missing, nineteen lookups succeed, the twentieth
    // breaks with id equal to R.id.subscriptionRecycler, and getResourceName turns that id into
    // the full name placed after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
