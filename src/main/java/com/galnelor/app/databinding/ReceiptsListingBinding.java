/*
 * Binds the receipts list screen: its navigation, empty-state container, RecyclerView and title,
 * under a LinearLayout root. inflate creates the views and bind resolves each one by id. bind
 * fails on the first required view that is absent, so an instance always has every field set.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ReceiptsListingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final RecyclerView receiptsRecycler;

  @NonNull
  public final TextView titleText;

  private ReceiptsListingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull LinearLayout noRecord, @NonNull RecyclerView receiptsRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.noRecord = noRecord;
    this.receiptsRecycler = receiptsRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptsListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptsListingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.receipts_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptsListingBinding bind(@NonNull View rootView) {
    int id;
    // The id is reassigned before every search, so after a break it holds the id of the missing
    // view. For example, a layout lacking receiptsRecycler gets past backButton and no_record and
    // fails there.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The lookup uses the layout's underscore id, no_record, while the field is named noRecord.
      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.receiptsRecycler;
      RecyclerView receiptsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (receiptsRecycler == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ReceiptsListingBinding((LinearLayout) rootView, backButton, noRecord, receiptsRecycler, titleText);
    }
    // Turns the failing id into its resource name, so the NullPointerException names the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
