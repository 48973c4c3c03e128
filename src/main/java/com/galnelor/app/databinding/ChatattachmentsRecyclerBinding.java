/*
 * Holds typed references to the views of the chatattachments_recycler layout: six child views
 * found by id, plus the root, which doubles as mainLayout. inflate builds the view tree and passes
 * it to bind. bind either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatattachmentsRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentAddImage;

  @NonNull
  public final LinearLayout attachmentAddMoreLayer;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final TextView chatAnsTextRight;

  @NonNull
  public final ImageButton deleteAttachment;

  @NonNull
  public final RelativeLayout imageBox;

  /**
   * This is the root cast to LinearLayout, so it is identical to getRoot.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The constructor is private, so an instance can exist only after all six lookups in bind have
   * succeeded.
   */
  private ChatattachmentsRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentAddImage, @NonNull LinearLayout attachmentAddMoreLayer,
      @NonNull ImageView attachmentImage, @NonNull TextView chatAnsTextRight,
      @NonNull ImageButton deleteAttachment, @NonNull RelativeLayout imageBox,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.attachmentAddImage = attachmentAddImage;
    this.attachmentAddMoreLayer = attachmentAddMoreLayer;
    this.attachmentImage = attachmentImage;
    this.chatAnsTextRight = chatAnsTextRight;
    this.deleteAttachment = deleteAttachment;
    this.imageBox = imageBox;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatattachmentsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ChatattachmentsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means root is this layout's top view rather than parent,
    // which is what bind needs to search under.
    View root = inflater.inflate(R.layout.chatattachments_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatattachmentsRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup first records its id, which lets the code after the block report precisely
      // which view was absent.
      id = R.id.attachmentAddImage;
      ImageView attachmentAddImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentAddImage == null) {
        break missingId;
      }

      id = R.id.attachmentAddMoreLayer;
      LinearLayout attachmentAddMoreLayer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentAddMoreLayer == null) {
        break missingId;
      }

      id = R.id.attachmentImage;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.chatAnsTextRight;
      TextView chatAnsTextRight = ViewBindings.findChildViewById(rootView, id);
      if (chatAnsTextRight == null) {
        break missingId;
      }

      id = R.id.deleteAttachment;
      ImageButton deleteAttachment = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttachment == null) {
        break missingId;
      }

      id = R.id.imageBox;
      RelativeLayout imageBox = ViewBindings.findChildViewById(rootView, id);
      if (imageBox == null) {
        break missingId;
      }

      // The cast runs only after all six children were found. A root of another type throws
      // ClassCastException here, not the missing-view exception.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // Passes the root twice, once as the private root and once as the public mainLayout.
      return new ChatattachmentsRecyclerBinding((LinearLayout) rootView, attachmentAddImage,
          attachmentAddMoreLayer, attachmentImage, chatAnsTextRight, deleteAttachment, imageBox,
          mainLayout);
    }
    // id still holds the lookup that failed. For example, when attachmentImage is the first view
    // missing, the message ends in "com.galnelor.app:id/attachmentImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
