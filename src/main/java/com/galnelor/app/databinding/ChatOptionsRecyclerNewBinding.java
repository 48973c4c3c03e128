/*
 * Holds typed references to the views with IDs in the chat_options_recycler_new layout. inflate
 * creates the tree from that layout, and bind finds each required child by ID, failing on the
 * first one absent, before the private constructor stores them. The root field and mainLayout
 * point at the same LinearLayout.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChatOptionsRecyclerNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final RelativeLayout imageWithTextLayer;

  @NonNull
  public final CircleImageView leftTextImage;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CircleImageView optionCatImg;

  @NonNull
  public final TextView optionCatText;

  @NonNull
  public final LinearLayout servicePointsLayer;

  @NonNull
  public final TextView servicePointsText;

  @NonNull
  public final RelativeLayout textOnlyLayer;

  @NonNull
  public final TextView textOnlyTextView;

  /**
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private ChatOptionsRecyclerNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout center, @NonNull RelativeLayout imageWithTextLayer,
      @NonNull CircleImageView leftTextImage, @NonNull LinearLayout mainLayout,
      @NonNull CircleImageView optionCatImg, @NonNull TextView optionCatText,
      @NonNull LinearLayout servicePointsLayer, @NonNull TextView servicePointsText,
      @NonNull RelativeLayout textOnlyLayer, @NonNull TextView textOnlyTextView) {
    this.rootView = rootView;
    this.center = center;
    this.imageWithTextLayer = imageWithTextLayer;
    this.leftTextImage = leftTextImage;
    this.mainLayout = mainLayout;
    this.optionCatImg = optionCatImg;
    this.optionCatText = optionCatText;
    this.servicePointsLayer = servicePointsLayer;
    this.servicePointsText = servicePointsText;
    this.textOnlyLayer = textOnlyLayer;
    this.textOnlyTextView = textOnlyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOptionsRecyclerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOptionsRecyclerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false and parent used only for layout params; it is
    // added to parent below only on request, so a true flag with a null parent throws when addView
    // is called.
    View root = inflater.inflate(R.layout.chat_options_recycler_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOptionsRecyclerNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so a break leaves it naming the missing view; lookups go in the
    // order written, so the first absent ID is the one reported.
    missingId: {
      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.imageWithTextLayer;
      RelativeLayout imageWithTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (imageWithTextLayer == null) {
        break missingId;
      }

      id = R.id.leftTextImage;
      // The view with this ID must be a CircleImageView from the de.hdodenhof library, or the
      // assignment throws ClassCastException rather than returning null.
      CircleImageView leftTextImage = ViewBindings.findChildViewById(rootView, id);
      if (leftTextImage == null) {
        break missingId;
      }

      // Taken from the root itself rather than a child, because findChildViewById searches only
      // below the view it is given; if the root is not a LinearLayout this cast throws.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.optionCatImg;
      CircleImageView optionCatImg = ViewBindings.findChildViewById(rootView, id);
      if (optionCatImg == null) {
        break missingId;
      }

      id = R.id.optionCatText;
      TextView optionCatText = ViewBindings.findChildViewById(rootView, id);
      if (optionCatText == null) {
        break missingId;
      }

      id = R.id.servicePointsLayer;
      LinearLayout servicePointsLayer = ViewBindings.findChildViewById(rootView, id);
      if (servicePointsLayer == null) {
        break missingId;
      }

      id = R.id.servicePointsText;
      TextView servicePointsText = ViewBindings.findChildViewById(rootView, id);
      if (servicePointsText == null) {
        break missingId;
      }

      id = R.id.textOnlyLayer;
      RelativeLayout textOnlyLayer = ViewBindings.findChildViewById(rootView, id);
      if (textOnlyLayer == null) {
        break missingId;
      }

      id = R.id.textOnlyTextView;
      TextView textOnlyTextView = ViewBindings.findChildViewById(rootView, id);
      if (textOnlyTextView == null) {
        break missingId;
      }

      // Reached only when all lookups found their views, so every field of the binding points into
      // rootView's tree.
      return new ChatOptionsRecyclerNewBinding((LinearLayout) rootView, center, imageWithTextLayer,
          leftTextImage, mainLayout, optionCatImg, optionCatText, servicePointsLayer,
          servicePointsText, textOnlyLayer, textOnlyTextView);
    }
    // Reached only after a break, this turns the numeric id into its resource name for the
    // exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
