/*
 * Gives typed, final references to the views of the about layout: a back button, four action
 * buttons, a circular logo image and two text views for the project name and version. Either
 * inflate overload builds the layout and hands its root to bind. bind looks up each child by id
 * and passes them all to the private constructor, so a binding exists only when every view was
 * found. getRoot returns the LinearLayout root for use as the screen's content view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AboutBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton feedbackButton;

  @NonNull
  public final CircleImageView logoImage;

  @NonNull
  public final AppCompatButton privacyPolicyButton;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final AppCompatButton serviceableAreaButton;

  @NonNull
  public final AppCompatButton termsButton;

  @NonNull
  public final TextView version;

  /**
   * Only bind calls this, and only after checking that each argument is non-null, which is what
   * backs the NonNull marks on the public fields.
   */
  private AboutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppCompatButton feedbackButton, @NonNull CircleImageView logoImage,
      @NonNull AppCompatButton privacyPolicyButton, @NonNull TextView projectName,
      @NonNull AppCompatButton serviceableAreaButton, @NonNull AppCompatButton termsButton,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.feedbackButton = feedbackButton;
    this.logoImage = logoImage;
    this.privacyPolicyButton = privacyPolicyButton;
    this.projectName = projectName;
    this.serviceableAreaButton = serviceableAreaButton;
    this.termsButton = termsButton;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to generate layout parameters from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout parameters
    // while attachment stays under this method's control. When attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up so a missing one can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the id that failed. Lookups run in field order, so only the first missing view
    // is reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feedbackButton;
      AppCompatButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.logoImage;
      CircleImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      AppCompatButton privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.serviceableAreaButton;
      AppCompatButton serviceableAreaButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceableAreaButton == null) {
        break missingId;
      }

      id = R.id.termsButton;
      AppCompatButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new AboutBinding((LinearLayout) rootView, backButton, feedbackButton, logoImage,
          privacyPolicyButton, projectName, serviceableAreaButton, termsButton, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
