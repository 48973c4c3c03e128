/*
 * Binds a layout with a RelativeLayout root, exposed as mainLayout, holding an image view named
 * add and a description text view. inflate builds the tree from R.layout.membership_what_you_get
 * and passes its root to bind. bind resolves the two children by id in that order and throws with
 * the first missing one's name. Otherwise it returns an immutable holder.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class MembershipWhatYouGetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RelativeLayout mainLayout;

  private MembershipWhatYouGetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull TextView descriptionText, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.add = add;
    this.descriptionText = descriptionText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipWhatYouGetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipWhatYouGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView needs it to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.membership_what_you_get, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipWhatYouGetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    // A failed lookup leaves this block with id naming the missing view; add is checked before
    // descriptionText.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-RelativeLayout root throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new MembershipWhatYouGetBinding((RelativeLayout) rootView, add, descriptionText,
          mainLayout);
    }
    // For example, a missing descriptionText gives a name of the form package:id/descriptionText
    // at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
