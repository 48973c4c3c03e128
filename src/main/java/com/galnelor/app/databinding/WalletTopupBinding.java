/*
 * Binds the view tree of layout wallet_topup and exposes its thirteen required children as typed
 * fields, among them two EditText inputs and two RecyclerView lists. inflate builds the tree and
 * forwards its root to bind. bind looks each child up by id in a fixed order inside a labeled
 * block and breaks out on the first null. It then reports that id in a NullPointerException. Only
 * after every lookup passes does the private constructor receive the root, cast to LinearLayout,
 * together with the children.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class WalletTopupBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to LinearLayout by bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView addNewCard;

  @NonNull
  public final EditText amountPickerEditText;

  @NonNull
  public final RecyclerView amountsRecycler;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView dollarText;

  @NonNull
  public final EditText rechargeAmountEdiText;

  @NonNull
  public final RecyclerView transactionRecycler;

  @NonNull
  public final TextView walletCardAmount;

  @NonNull
  public final TextView walletCardTitle;

  @NonNull
  public final CardView walletTopCard;

  /**
   * Private, so instances come only from bind after all thirteen children have been found. The
   * arguments are stored without further checks.
   */
  private WalletTopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull TextView addNewCard, @NonNull EditText amountPickerEditText,
      @NonNull RecyclerView amountsRecycler, @NonNull ImageButton backButton,
      @NonNull FrameLayout content, @NonNull AppCompatButton continueButton,
      @NonNull TextView dollarText, @NonNull EditText rechargeAmountEdiText,
      @NonNull RecyclerView transactionRecycler, @NonNull TextView walletCardAmount,
      @NonNull TextView walletCardTitle, @NonNull CardView walletTopCard) {
    this.rootView = rootView;
    this.add = add;
    this.addNewCard = addNewCard;
    this.amountPickerEditText = amountPickerEditText;
    this.amountsRecycler = amountsRecycler;
    this.backButton = backButton;
    this.content = content;
    this.continueButton = continueButton;
    this.dollarText = dollarText;
    this.rechargeAmountEdiText = rechargeAmountEdiText;
    this.transactionRecycler = transactionRecycler;
    this.walletCardAmount = walletCardAmount;
    this.walletCardTitle = walletCardTitle;
    this.walletTopCard = walletTopCard;
  }

  /**
   * Returns the same root object that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static WalletTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached by hand only when attachToParent is true, and that requires a non-null
   * parent. attachToRoot is always passed as false so the inflater never attaches on its own. If
   * bind then throws, the root stays in parent.
   */
  @NonNull
  public static WalletTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTopupBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id that came back null.
    int id;
    // Each failed lookup breaks to the shared throw below the block. A successful pass leaves only
    // through the return.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addNewCard;
      TextView addNewCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewCard == null) {
        break missingId;
      }

      id = R.id.amountPickerEditText;
      EditText amountPickerEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountPickerEditText == null) {
        break missingId;
      }

      id = R.id.amountsRecycler;
      RecyclerView amountsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (amountsRecycler == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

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

      id = R.id.dollarText;
      TextView dollarText = ViewBindings.findChildViewById(rootView, id);
      if (dollarText == null) {
        break missingId;
      }

      id = R.id.rechargeAmountEdiText;
      EditText rechargeAmountEdiText = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmountEdiText == null) {
        break missingId;
      }

      id = R.id.transactionRecycler;
      RecyclerView transactionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecycler == null) {
        break missingId;
      }

      id = R.id.walletCardAmount;
      TextView walletCardAmount = ViewBindings.findChildViewById(rootView, id);
      if (walletCardAmount == null) {
        break missingId;
      }

      id = R.id.walletCardTitle;
      TextView walletCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletCardTitle == null) {
        break missingId;
      }

      id = R.id.walletTopCard;
      CardView walletTopCard = ViewBindings.findChildViewById(rootView, id);
      if (walletTopCard == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast throws ClassCastException if the
      // root is some other view group.
      return new WalletTopupBinding((LinearLayout) rootView, add, addNewCard, amountPickerEditText,
          amountsRecycler, backButton, content, continueButton, dollarText, rechargeAmountEdiText,
          transactionRecycler, walletCardAmount, walletCardTitle, walletTopCard);
    }
    // For example, if add, addNewCard and amountPickerEditText are found but amountsRecycler is
    // not, id still holds R.id.amountsRecycler. getResourceName then yields a name of the form
    // package:id/amountsRecycler, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
