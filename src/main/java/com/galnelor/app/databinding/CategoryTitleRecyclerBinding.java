/*
 * Binds a category section layout that pairs a title text with a nested RecyclerView of
 * subcategories. Inflate passes the root to bind, which looks up the two children and takes the
 * root as mainLayout. If either child is missing, a NullPointerException names its ID.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class CategoryTitleRecyclerBinding implements ViewBinding {
  /**
   * Root of the section. It is the same object as mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView subCategory;

  /**
   * Private, so instances are only created by bind once both children exist.
   */
  private CategoryTitleRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryName, @NonNull LinearLayout mainLayout,
      @NonNull RecyclerView subCategory) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.mainLayout = mainLayout;
    this.subCategory = subCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTitleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryTitleRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment, if asked for, is done once by the
    // addView below.
    View root = inflater.inflate(R.layout.category_title_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTitleRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A break leaves id on the missing view. For example, if categoryName is found but subCategory
    // is not, the message names subCategory.
    missingId: {
      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.subCategory;
      RecyclerView subCategory = ViewBindings.findChildViewById(rootView, id);
      if (subCategory == null) {
        break missingId;
      }

      return new CategoryTitleRecyclerBinding((LinearLayout) rootView, categoryName, mainLayout,
          subCategory);
    }
    // Runs only after a break, using the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
