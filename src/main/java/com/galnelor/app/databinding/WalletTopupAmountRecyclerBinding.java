/*
 * Binds layout wallet_topup_amount_recycler, whose LinearLayout root holds one required TextView.
 * bind takes the root as both rootView and mainLayout, looks up recommendedAmountText beneath it,
 * and throws a NullPointerException naming that id if it is absent. inflate builds the tree first
 * and then calls bind.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class WalletTopupAmountRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView recommendedAmountText;

  private WalletTopupAmountRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView recommendedAmountText) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.recommendedAmountText = recommendedAmountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletTopupAmountRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletTopupAmountRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is set. That case needs a non-null
    // parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.wallet_topup_amount_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTopupAmountRecyclerBinding bind(@NonNull View rootView) {
    // The cast happens first, so a root that is not a LinearLayout throws ClassCastException
    // before the text view is looked up.
    LinearLayout mainLayout = (LinearLayout) rootView;

    // With a single required view no labeled block is needed, and the throw sits inline.
    int id = R.id.recommendedAmountText;
    TextView recommendedAmountText = ViewBindings.findChildViewById(rootView, id);
    if (recommendedAmountText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new WalletTopupAmountRecyclerBinding((LinearLayout) rootView, mainLayout,
        recommendedAmountText);
  }
}
