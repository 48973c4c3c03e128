/*
 * Inflates the transactions screen layout and keeps typed references to its back button, content
 * frame, no_record group and list. Both inflate overloads create the root and pass it to bind.
 * bind looks each view up by id and builds the binding, or throws for the first one absent.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class TransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final RecyclerView transactionRecycler;

  private TransactionsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull FrameLayout content, @NonNull LinearLayout noRecord,
      @NonNull RecyclerView transactionRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.content = content;
    this.noRecord = noRecord;
    this.transactionRecycler = transactionRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView below, which fails
    // when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, to be reported below.
    int id;
    missingId: {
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

      // Resource id no_record maps to field noRecord, so search the layout by the underscored
      // name.
      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.transactionRecycler;
      RecyclerView transactionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException from this
      // cast after all four lookups have passed.
      return new TransactionsBinding((LinearLayout) rootView, backButton, content, noRecord,
          transactionRecycler);
    }
    // Example message: "Missing required view with ID: com.galnelor.app:id/backButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named. For example, a layout lacking content
    // and transactionRecycler reports content.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
