/*
 * Holds typed references to the views of the wallet layout, whose root is a LinearLayout, so
 * callers can reach buttons, text fields, lists and container layouts without searching the tree
 * themselves. The inflate methods build the tree from R.layout.wallet and pass its root to bind,
 * which is the single path to the private constructor. bind looks up each child by ID in a fixed
 * order and stops at the first one not found, turning that numeric ID into a resource name for the
 * thrown exception. As a result, every binding that exists holds a non-null reference in each
 * field, and the fields never change after construction.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class WalletBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. bind casts the inflated root to LinearLayout, so a
   * layout whose top element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor from a view that bind found under
   * the root, so callers may read the fields without null checks for the life of the binding.
   */
  @NonNull
  public final TextView afterCurrentPlan;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView bannerUpcomingImageView;

  @NonNull
  public final ImageButton buyPointsButton;

  @NonNull
  public final AppCompatButton buyPurchaseButton;

  @NonNull
  public final ImageView coin;

  @NonNull
  public final ImageView coinUpcomingPlanImageView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView creditPoint;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatButton mySubPurchaseButton;

  /**
   * Only the RecyclerView widget is held here. Nothing in this class sets an adapter or layout
   * manager, and a RecyclerView without them shows no items.
   */
  @NonNull
  public final RecyclerView mySubRecycler;

  @NonNull
  public final RelativeLayout mySubTab;

  /**
   * Declared as plain View, so bind accepts any view class carrying this ID and callers get only
   * View methods. The same holds for purchasePointBottomView and transactionsBottomView.
   */
  @NonNull
  public final View mySubTabBottomView;

  @NonNull
  public final TextView mySubTabText;

  @NonNull
  public final LinearLayout mySubscriptionLayout;

  /**
   * Bound from the ID mysub_no_record, because IDs written with underscores become camelCase field
   * names. Renaming the ID in the layout therefore needs the matching R.id constant in bind and
   * this field name to follow.
   */
  @NonNull
  public final LinearLayout mysubNoRecord;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final TextView plan;

  @NonNull
  public final LinearLayout planTypeMain;

  @NonNull
  public final RelativeLayout planTypeTop;

  @NonNull
  public final TextView planUpcomingTextView;

  @NonNull
  public final TextView points;

  @NonNull
  public final AppCompatButton pointsPurchaseButton;

  @NonNull
  public final TextView pointsUpcomingTextView;

  @NonNull
  public final View purchasePointBottomView;

  @NonNull
  public final LinearLayout purchasePointNoRecord;

  @NonNull
  public final RecyclerView purchasePointRecycler;

  @NonNull
  public final RelativeLayout purchasePointTab;

  @NonNull
  public final TextView purchasePointText;

  @NonNull
  public final LinearLayout purchasePointsLayout;

  @NonNull
  public final RelativeLayout rowOne;

  @NonNull
  public final RelativeLayout rowTwo;

  @NonNull
  public final AppCompatButton seeAllButton;

  @NonNull
  public final TextView spendAmount;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final RecyclerView transactionRecycler;

  @NonNull
  public final View transactionsBottomView;

  @NonNull
  public final LinearLayout transactionsLayout;

  @NonNull
  public final RelativeLayout transactionsTab;

  @NonNull
  public final TextView transactionsText;

  @NonNull
  public final LinearLayout upcomingPlanRow;

  @NonNull
  public final TextView upcomingText;

  @NonNull
  public final RelativeLayout walletLayout;

  @NonNull
  public final TextView youSpend;

  /**
   * Private, so bind is the only caller. It receives every view already checked for null and
   * stores each one in the field of the same name.
   */
  private WalletBinding(@NonNull LinearLayout rootView, @NonNull TextView afterCurrentPlan,
      @NonNull ImageButton backButton, @NonNull ImageView bannerUpcomingImageView,
      @NonNull ImageButton buyPointsButton, @NonNull AppCompatButton buyPurchaseButton,
      @NonNull ImageView coin, @NonNull ImageView coinUpcomingPlanImageView,
      @NonNull RelativeLayout content, @NonNull TextView creditPoint, @NonNull TextView date,
      @NonNull AppCompatButton mySubPurchaseButton, @NonNull RecyclerView mySubRecycler,
      @NonNull RelativeLayout mySubTab, @NonNull View mySubTabBottomView,
      @NonNull TextView mySubTabText, @NonNull LinearLayout mySubscriptionLayout,
      @NonNull LinearLayout mysubNoRecord, @NonNull LinearLayout noRecord, @NonNull TextView plan,
      @NonNull LinearLayout planTypeMain, @NonNull RelativeLayout planTypeTop,
      @NonNull TextView planUpcomingTextView, @NonNull TextView points,
      @NonNull AppCompatButton pointsPurchaseButton, @NonNull TextView pointsUpcomingTextView,
      @NonNull View purchasePointBottomView, @NonNull LinearLayout purchasePointNoRecord,
      @NonNull RecyclerView purchasePointRecycler, @NonNull RelativeLayout purchasePointTab,
      @NonNull TextView purchasePointText, @NonNull LinearLayout purchasePointsLayout,
      @NonNull RelativeLayout rowOne, @NonNull RelativeLayout rowTwo,
      @NonNull AppCompatButton seeAllButton, @NonNull TextView spendAmount,
      @NonNull TextView totalAmount, @NonNull TextView totalText,
      @NonNull RecyclerView transactionRecycler, @NonNull View transactionsBottomView,
      @NonNull LinearLayout transactionsLayout, @NonNull RelativeLayout transactionsTab,
      @NonNull TextView transactionsText, @NonNull LinearLayout upcomingPlanRow,
      @NonNull TextView upcomingText, @NonNull RelativeLayout walletLayout,
      @NonNull TextView youSpend) {
    this.rootView = rootView;
    this.afterCurrentPlan = afterCurrentPlan;
    this.backButton = backButton;
    this.bannerUpcomingImageView = bannerUpcomingImageView;
    this.buyPointsButton = buyPointsButton;
    this.buyPurchaseButton = buyPurchaseButton;
    this.coin = coin;
    this.coinUpcomingPlanImageView = coinUpcomingPlanImageView;
    this.content = content;
    this.creditPoint = creditPoint;
    this.date = date;
    this.mySubPurchaseButton = mySubPurchaseButton;
    this.mySubRecycler = mySubRecycler;
    this.mySubTab = mySubTab;
    this.mySubTabBottomView = mySubTabBottomView;
    this.mySubTabText = mySubTabText;
    this.mySubscriptionLayout = mySubscriptionLayout;
    this.mysubNoRecord = mysubNoRecord;
    this.noRecord = noRecord;
    this.plan = plan;
    this.planTypeMain = planTypeMain;
    this.planTypeTop = planTypeTop;
    this.planUpcomingTextView = planUpcomingTextView;
    this.points = points;
    this.pointsPurchaseButton = pointsPurchaseButton;
    this.pointsUpcomingTextView = pointsUpcomingTextView;
    this.purchasePointBottomView = purchasePointBottomView;
    this.purchasePointNoRecord = purchasePointNoRecord;
    this.purchasePointRecycler = purchasePointRecycler;
    this.purchasePointTab = purchasePointTab;
    this.purchasePointText = purchasePointText;
    this.purchasePointsLayout = purchasePointsLayout;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.seeAllButton = seeAllButton;
    this.spendAmount = spendAmount;
    this.totalAmount = totalAmount;
    this.totalText = totalText;
    this.transactionRecycler = transactionRecycler;
    this.transactionsBottomView = transactionsBottomView;
    this.transactionsLayout = transactionsLayout;
    this.transactionsTab = transactionsTab;
    this.transactionsText = transactionsText;
    this.upcomingPlanRow = upcomingPlanRow;
    this.upcomingText = upcomingText;
    this.walletLayout = walletLayout;
    this.youSpend = youSpend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, typed as LinearLayout rather than
    // View because the override narrows the return type.
    return rootView;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the inflater has no parent from which to build
    // layout parameters for the root. Use the three-argument form when those parameters matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true, because inflating with attaching on
    // would return the parent rather than the layout's own root. The parent is used only to create
    // the root's layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.wallet, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with a NullPointerException, so callers
      // that attach must supply one.
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing, the root has already been
    // added to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump past the return to the shared error code
    // after it. That code runs only when a lookup returns null.
    missingId: {
      // Lookups run in this order and stop at the first null, so only one missing ID is reported.
      // For example, if both coin and date were absent, the message would name coin, and date
      // would never be checked.
      id = R.id.afterCurrentPlan;
      // The result type is inferred from the variable, so a view that has this ID but is not a
      // TextView fails with a ClassCastException rather than the missing-view exception.
      TextView afterCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (afterCurrentPlan == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bannerUpcomingImageView;
      ImageView bannerUpcomingImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerUpcomingImageView == null) {
        break missingId;
      }

      id = R.id.buyPointsButton;
      ImageButton buyPointsButton = ViewBindings.findChildViewById(rootView, id);
      if (buyPointsButton == null) {
        break missingId;
      }

      id = R.id.buyPurchaseButton;
      // AppCompatButton is requested here, so a view with this ID that is not an AppCompatButton
      // fails the cast. The same applies to the other AppCompatButton fields.
      AppCompatButton buyPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (buyPurchaseButton == null) {
        break missingId;
      }

      id = R.id.coin;
      ImageView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.coinUpcomingPlanImageView;
      ImageView coinUpcomingPlanImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinUpcomingPlanImageView == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.creditPoint;
      TextView creditPoint = ViewBindings.findChildViewById(rootView, id);
      if (creditPoint == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.mySubPurchaseButton;
      AppCompatButton mySubPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (mySubPurchaseButton == null) {
        break missingId;
      }

      id = R.id.mySubRecycler;
      RecyclerView mySubRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mySubRecycler == null) {
        break missingId;
      }

      id = R.id.mySubTab;
      RelativeLayout mySubTab = ViewBindings.findChildViewById(rootView, id);
      if (mySubTab == null) {
        break missingId;
      }

      id = R.id.mySubTabBottomView;
      // Because the type here is View, no class check can fail for this lookup, and only a missing
      // ID can stop bind at this point.
      View mySubTabBottomView = ViewBindings.findChildViewById(rootView, id);
      if (mySubTabBottomView == null) {
        break missingId;
      }

      id = R.id.mySubTabText;
      TextView mySubTabText = ViewBindings.findChildViewById(rootView, id);
      if (mySubTabText == null) {
        break missingId;
      }

      id = R.id.mySubscriptionLayout;
      LinearLayout mySubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.mysub_no_record;
      LinearLayout mysubNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (mysubNoRecord == null) {
        break missingId;
      }

      // noRecord and mysubNoRecord come from different IDs, no_record and mysub_no_record, so they
      // are separate views even though their names share a suffix.
      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.plan;
      TextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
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

      id = R.id.planUpcomingTextView;
      TextView planUpcomingTextView = ViewBindings.findChildViewById(rootView, id);
      if (planUpcomingTextView == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.pointsPurchaseButton;
      AppCompatButton pointsPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (pointsPurchaseButton == null) {
        break missingId;
      }

      id = R.id.pointsUpcomingTextView;
      TextView pointsUpcomingTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsUpcomingTextView == null) {
        break missingId;
      }

      id = R.id.purchasePointBottomView;
      View purchasePointBottomView = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointBottomView == null) {
        break missingId;
      }

      // Bound from purchase_point_no_record, following the same underscore-to-camelCase naming as
      // mysub_no_record.
      id = R.id.purchase_point_no_record;
      LinearLayout purchasePointNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointNoRecord == null) {
        break missingId;
      }

      id = R.id.purchasePointRecycler;
      RecyclerView purchasePointRecycler = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointRecycler == null) {
        break missingId;
      }

      id = R.id.purchasePointTab;
      RelativeLayout purchasePointTab = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointTab == null) {
        break missingId;
      }

      id = R.id.purchasePointText;
      TextView purchasePointText = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointText == null) {
        break missingId;
      }

      id = R.id.purchasePointsLayout;
      LinearLayout purchasePointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchasePointsLayout == null) {
        break missingId;
      }

      // The IDs row_one and row_two map to rowOne and rowTwo. Both must be RelativeLayout
      // instances in the layout, or the assignment throws a ClassCastException.
      id = R.id.row_one;
      RelativeLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      RelativeLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.seeAllButton;
      AppCompatButton seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.spendAmount;
      TextView spendAmount = ViewBindings.findChildViewById(rootView, id);
      if (spendAmount == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.transactionRecycler;
      RecyclerView transactionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecycler == null) {
        break missingId;
      }

      id = R.id.transactionsBottomView;
      View transactionsBottomView = ViewBindings.findChildViewById(rootView, id);
      if (transactionsBottomView == null) {
        break missingId;
      }

      id = R.id.transactionsLayout;
      LinearLayout transactionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionsLayout == null) {
        break missingId;
      }

      id = R.id.transactionsTab;
      RelativeLayout transactionsTab = ViewBindings.findChildViewById(rootView, id);
      if (transactionsTab == null) {
        break missingId;
      }

      id = R.id.transactionsText;
      TextView transactionsText = ViewBindings.findChildViewById(rootView, id);
      if (transactionsText == null) {
        break missingId;
      }

      id = R.id.upcomingPlanRow;
      LinearLayout upcomingPlanRow = ViewBindings.findChildViewById(rootView, id);
      if (upcomingPlanRow == null) {
        break missingId;
      }

      id = R.id.upcomingText;
      TextView upcomingText = ViewBindings.findChildViewById(rootView, id);
      if (upcomingText == null) {
        break missingId;
      }

      // walletLayout must be a RelativeLayout below the root, since the root itself is cast to
      // LinearLayout at the end.
      id = R.id.walletLayout;
      RelativeLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means every ID in the list was found
      // with the expected class.
      id = R.id.you_spend;
      TextView youSpend = ViewBindings.findChildViewById(rootView, id);
      if (youSpend == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Many share the TextView or
      // LinearLayout type, so swapping two of them would still compile but bind each field to the
      // wrong view.
      return new WalletBinding((LinearLayout) rootView, afterCurrentPlan, backButton,
          bannerUpcomingImageView, buyPointsButton, buyPurchaseButton, coin,
          coinUpcomingPlanImageView, content, creditPoint, date, mySubPurchaseButton,
          mySubRecycler, mySubTab, mySubTabBottomView, mySubTabText, mySubscriptionLayout,
          mysubNoRecord, noRecord, plan, planTypeMain, planTypeTop, planUpcomingTextView, points,
          pointsPurchaseButton, pointsUpcomingTextView, purchasePointBottomView,
          purchasePointNoRecord, purchasePointRecycler, purchasePointTab, purchasePointText,
          purchasePointsLayout, rowOne, rowTwo, seeAllButton, spendAmount, totalAmount, totalText,
          transactionRecycler, transactionsBottomView, transactionsLayout, transactionsTab,
          transactionsText, upcomingPlanRow, upcomingText, walletLayout, youSpend);
    }
    // getResourceName turns the numeric ID into its full name in the package:type/entry form, so
    // the message names the missing view instead of an integer. id holds the value set just before
    // the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than returning null, so a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
