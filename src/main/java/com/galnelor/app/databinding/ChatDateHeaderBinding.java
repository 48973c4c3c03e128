/*
 * Binds the chat_date_header layout, whose root is a RelativeLayout, to its header text view and a
 * mainLayout view. inflate passes the inflated root to bind, which looks up the two ids in order
 * and throws with the resource name of the first one missing.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatDateHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatDateHeaderText;

  @NonNull
  public final RelativeLayout mainLayout;

  private ChatDateHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatDateHeaderText, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.chatDateHeaderText = chatDateHeaderText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root. A requested
    // attachment is done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDateHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id name is chat_date_HeaderText, with mixed case, and the field chatDateHeaderText is
      // its camelCase form.
      id = R.id.chat_date_HeaderText;
      TextView chatDateHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (chatDateHeaderText == null) {
        break missingId;
      }

      // Here mainLayout comes from an id lookup, not a cast of the root. A layout without this id
      // fails bind even though its root is a RelativeLayout.
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      return new ChatDateHeaderBinding((RelativeLayout) rootView, chatDateHeaderText, mainLayout);
    }
    // Reached only through a break. id then names whichever of the two views was not found, and
    // the text view is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
