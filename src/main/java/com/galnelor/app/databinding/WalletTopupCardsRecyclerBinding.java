/*
 * Binds layout wallet_topup_cards_recycler, whose LinearLayout root holds a required ImageView and
 * a required LinearLayout. bind finds those two under the root inside a labeled block and uses the
 * root itself as mainLayout. It throws a NullPointerException naming the first missing id. inflate
 * builds the tree and calls bind.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class WalletTopupCardsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final LinearLayout mainLayout;

  private WalletTopupCardsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardImage, @NonNull LinearLayout center,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.center = center;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletTopupCardsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletTopupCardsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent. The root is added before bind, so it
    // remains attached if bind throws.
    View root = inflater.inflate(R.layout.wallet_topup_cards_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTopupCardsRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the throw after the block names the missing view.
      // cardImage is checked before center, so if both are absent only cardImage is reported.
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

      // The root is cast only after both lookups succeed, so a missing child is reported even when
      // the root is not a LinearLayout. mainLayout and rootView end up as the same object.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new WalletTopupCardsRecyclerBinding((LinearLayout) rootView, cardImage, center,
          mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
