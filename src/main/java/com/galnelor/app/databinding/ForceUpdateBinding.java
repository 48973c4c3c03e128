/*
 * Binds a layout with a RelativeLayout root holding two text views, mainHeading and
 * subHeadingTextView, and two buttons, skipButton and updateButton. inflate builds the tree from
 * R.layout.force_update and passes the root to bind. bind resolves each of the four children by id
 * in a fixed order, stopping at the first that is missing. A binding is returned only when all
 * four exist.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ForceUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainHeading;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final TextView subHeadingTextView;

  @NonNull
  public final AppCompatButton updateButton;

  private ForceUpdateBinding(@NonNull RelativeLayout rootView, @NonNull TextView mainHeading,
      @NonNull AppCompatButton skipButton, @NonNull TextView subHeadingTextView,
      @NonNull AppCompatButton updateButton) {
    this.rootView = rootView;
    this.mainHeading = mainHeading;
    this.skipButton = skipButton;
    this.subHeadingTextView = subHeadingTextView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, no parent layout params reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; when attachToParent is true, addView is called on it,
    // so it must be non-null.
    View root = inflater.inflate(R.layout.force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceUpdateBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    // A failed lookup breaks out with id naming the missing view; the order is mainHeading,
    // skipButton, subHeadingTextView, updateButton, so an earlier failure hides later ones.
    missingId: {
      id = R.id.mainHeading;
      TextView mainHeading = ViewBindings.findChildViewById(rootView, id);
      if (mainHeading == null) {
        break missingId;
      }

      id = R.id.skipButton;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subHeadingTextView;
      TextView subHeadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (subHeadingTextView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded; a non-RelativeLayout root throws
      // ClassCastException.
      return new ForceUpdateBinding((RelativeLayout) rootView, mainHeading, skipButton,
          subHeadingTextView, updateButton);
    }
    // For example, if updateButton alone is missing, the first three lookups pass and the message
    // ends with a name of the form package:id/updateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
