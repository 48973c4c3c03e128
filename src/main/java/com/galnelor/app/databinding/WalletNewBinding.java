/*
 * Wraps the view tree inflated from layout wallet_new and exposes each required child as a typed
 * final field. Callers enter through inflate or bind. inflate builds the tree and hands its root
 * to bind. bind looks up twenty children by id under that root, stops at the first one that is
 * absent, and otherwise passes all of them with the root to the private constructor. The resulting
 * object only holds references. It keeps no other state and adds no behaviour of its own.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class WalletNewBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout before storing it
   * here, and getRoot returns this same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final RelativeLayout autoRechargeCard;

  @NonNull
  public final RelativeLayout autoRechargeLayer;

  @NonNull
  public final SwitchCompat autoRechargeToggle;

  @NonNull
  public final LinearLayout autoRechargeTop;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView editAutoRecharge;

  @NonNull
  public final TextView limitAmount;

  @NonNull
  public final TextView limitAmountLabel;

  /**
   * Found through the resource id no_record rather than noRecord, so the layout must keep that
   * underscored id for bind to succeed.
   */
  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final TextView rechargeAmount;

  @NonNull
  public final TextView rechargeAmountLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton seeAllButton;

  @NonNull
  public final RecyclerView transactionRecycler;

  @NonNull
  public final TextView walletCardAmount;

  @NonNull
  public final TextView walletCardTitle;

  @NonNull
  public final CardView walletTopCard;

  @NonNull
  public final AppCompatButton walletTopUpButton;

  /**
   * Private, so an instance exists only through bind, which has already checked every child for
   * null. The constructor stores the arguments without checking them again.
   */
  private WalletNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout autoRechargeCard, @NonNull RelativeLayout autoRechargeLayer,
      @NonNull SwitchCompat autoRechargeToggle, @NonNull LinearLayout autoRechargeTop,
      @NonNull ImageButton backButton, @NonNull FrameLayout content,
      @NonNull TextView editAutoRecharge, @NonNull TextView limitAmount,
      @NonNull TextView limitAmountLabel, @NonNull LinearLayout noRecord,
      @NonNull TextView rechargeAmount, @NonNull TextView rechargeAmountLabel,
      @NonNull ScrollView scrollView, @NonNull AppCompatButton seeAllButton,
      @NonNull RecyclerView transactionRecycler, @NonNull TextView walletCardAmount,
      @NonNull TextView walletCardTitle, @NonNull CardView walletTopCard,
      @NonNull AppCompatButton walletTopUpButton) {
    this.rootView = rootView;
    this.add = add;
    this.autoRechargeCard = autoRechargeCard;
    this.autoRechargeLayer = autoRechargeLayer;
    this.autoRechargeToggle = autoRechargeToggle;
    this.autoRechargeTop = autoRechargeTop;
    this.backButton = backButton;
    this.content = content;
    this.editAutoRecharge = editAutoRecharge;
    this.limitAmount = limitAmount;
    this.limitAmountLabel = limitAmountLabel;
    this.noRecord = noRecord;
    this.rechargeAmount = rechargeAmount;
    this.rechargeAmountLabel = rechargeAmountLabel;
    this.scrollView = scrollView;
    this.seeAllButton = seeAllButton;
    this.transactionRecycler = transactionRecycler;
    this.walletCardAmount = walletCardAmount;
    this.walletCardTitle = walletCardTitle;
    this.walletTopCard = walletTopCard;
    this.walletTopUpButton = walletTopUpButton;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the inflater gives the root no layout parameters
   * from a container. The caller must put getRoot into a view hierarchy itself.
   */
  @NonNull
  public static WalletNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand only when
   * attachToParent is set. This lets parent supply layout parameters during inflation. Passing
   * true with a null parent fails at addView with a NullPointerException. Because addView runs
   * before bind, a layout missing a required id leaves the root attached to parent when bind
   * throws.
   */
  @NonNull
  public static WalletNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletNewBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup so that, when a break leaves the block, it still names
    // the view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the single error path after it, instead of
    // repeating the throw twenty times. Only the return at the end of the block skips that path.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.autoRechargeCard;
      RelativeLayout autoRechargeCard = ViewBindings.findChildViewById(rootView, id);
      if (autoRechargeCard == null) {
        break missingId;
      }

      id = R.id.autoRechargeLayer;
      RelativeLayout autoRechargeLayer = ViewBindings.findChildViewById(rootView, id);
      if (autoRechargeLayer == null) {
        break missingId;
      }

      id = R.id.autoRechargeToggle;
      SwitchCompat autoRechargeToggle = ViewBindings.findChildViewById(rootView, id);
      if (autoRechargeToggle == null) {
        break missingId;
      }

      id = R.id.autoRechargeTop;
      LinearLayout autoRechargeTop = ViewBindings.findChildViewById(rootView, id);
      if (autoRechargeTop == null) {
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

      id = R.id.editAutoRecharge;
      TextView editAutoRecharge = ViewBindings.findChildViewById(rootView, id);
      if (editAutoRecharge == null) {
        break missingId;
      }

      id = R.id.limitAmount;
      TextView limitAmount = ViewBindings.findChildViewById(rootView, id);
      if (limitAmount == null) {
        break missingId;
      }

      id = R.id.limitAmountLabel;
      TextView limitAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitAmountLabel == null) {
        break missingId;
      }

      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.rechargeAmount;
      TextView rechargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmount == null) {
        break missingId;
      }

      id = R.id.rechargeAmountLabel;
      TextView rechargeAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (rechargeAmountLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seeAllButton;
      AppCompatButton seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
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

      id = R.id.walletTopUpButton;
      AppCompatButton walletTopUpButton = ViewBindings.findChildViewById(rootView, id);
      if (walletTopUpButton == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast throws ClassCastException if the
      // root is a view group other than LinearLayout.
      return new WalletNewBinding((LinearLayout) rootView, add, autoRechargeCard, autoRechargeLayer,
          autoRechargeToggle, autoRechargeTop, backButton, content, editAutoRecharge, limitAmount,
          limitAmountLabel, noRecord, rechargeAmount, rechargeAmountLabel, scrollView, seeAllButton,
          transactionRecycler, walletCardAmount, walletCardTitle, walletTopCard, walletTopUpButton);
    }
    // Reached only through a break, so id holds the first missing view in lookup order. For
    // example, if add is found but autoRechargeCard is not, getResourceName returns a name of the
    // form package:id/autoRechargeCard and the message ends with it. Callers see a
    // NullPointerException, so code catching that type also catches a layout with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
