/*
 * Binds the search-suggestion row layout. inflate builds the tree, and bind resolves its two child
 * views, then either returns a binding whose fields point straight at them or throws naming the
 * first one missing. The root is also exposed as mainLayout.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class SearchSuggestionsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final RelativeLayout suggestionsLayout;

  private SearchSuggestionsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView serviceName,
      @NonNull RelativeLayout suggestionsLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.serviceName = serviceName;
    this.suggestionsLayout = suggestionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root and the parent only
    // shapes its layout params. Attaching, when asked, is done by addView, which throws on a null
    // parent.
    View root = inflater.inflate(R.layout.search_suggestions_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionsRecyclerBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first one missing, break out with its id.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a LinearLayout throws ClassCastException before
      // any child lookup.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.suggestionsLayout;
      RelativeLayout suggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsLayout == null) {
        break missingId;
      }

      return new SearchSuggestionsRecyclerBinding((LinearLayout) rootView, mainLayout, serviceName,
          suggestionsLayout);
    }
    // Reached only through a break, with id left at the lookup that returned null. For example, if
    // serviceName exists but suggestionsLayout does not, id is R.id.suggestionsLayout and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
