/*
 * Holds typed references to the views of the chatoptions_recycler layout: nine child views found
 * by id, two of them CircleImageView from the circleimageview library, plus the root as
 * mainLayout. Callers reach bind either directly with an existing view or through the inflate
 * overloads, which inflate chatoptions_recycler first. bind checks the ids in a fixed order,
 * casting the root after the first two. It returns a binding only when every view was found, and
 * otherwise throws a NullPointerException naming the first missing id.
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

public final class ChatoptionsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout imageWithTextLayer;

  /**
   * This is typed as CircleImageView, so the view under this id must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView leftTextImage;

  /**
   * This is the root itself, not a child looked up by id.
   */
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

  @NonNull
  public final LinearLayout topLayer;

  /**
   * The constructor is private, so callers get instances only from bind, after every reference has
   * been found.
   */
  private ChatoptionsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout imageWithTextLayer, @NonNull CircleImageView leftTextImage,
      @NonNull LinearLayout mainLayout, @NonNull CircleImageView optionCatImg,
      @NonNull TextView optionCatText, @NonNull LinearLayout servicePointsLayer,
      @NonNull TextView servicePointsText, @NonNull RelativeLayout textOnlyLayer,
      @NonNull TextView textOnlyTextView, @NonNull LinearLayout topLayer) {
    this.rootView = rootView;
    this.imageWithTextLayer = imageWithTextLayer;
    this.leftTextImage = leftTextImage;
    this.mainLayout = mainLayout;
    this.optionCatImg = optionCatImg;
    this.optionCatText = optionCatText;
    this.servicePointsLayer = servicePointsLayer;
    this.servicePointsText = servicePointsText;
    this.textOnlyLayer = textOnlyLayer;
    this.textOnlyTextView = textOnlyTextView;
    this.topLayer = topLayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatoptionsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only with attachToParent false. When attaching, addView is called on parent
   * with no null check.
   */
  @NonNull
  public static ChatoptionsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own top view, which bind casts to
    // LinearLayout. Passing parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.chatoptions_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is assigned to a typed local. A view with a matching id but an incompatible
   * class throws ClassCastException at that assignment, not the missing-view exception.
   */
  @NonNull
  public static ChatoptionsRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageWithTextLayer;
      RelativeLayout imageWithTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (imageWithTextLayer == null) {
        break missingId;
      }

      id = R.id.leftTextImage;
      // For example, if this id belonged to a plain ImageView, the lookup would succeed but this
      // assignment would throw ClassCastException.
      CircleImageView leftTextImage = ViewBindings.findChildViewById(rootView, id);
      if (leftTextImage == null) {
        break missingId;
      }

      // The root is cast after only two lookups. A non-LinearLayout root therefore fails here
      // before optionCatImg or any later id is checked.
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

      id = R.id.topLayer;
      LinearLayout topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }

      // This return is reached only when all nine lookups returned non-null views.
      return new ChatoptionsRecyclerBinding((LinearLayout) rootView, imageWithTextLayer,
          leftTextImage, mainLayout, optionCatImg, optionCatText, servicePointsLayer,
          servicePointsText, textOnlyLayer, textOnlyTextView, topLayer);
    }
    // id holds the failed lookup, for example "com.galnelor.app:id/topLayer" when that is the only
    // view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
