/*
 * Holds typed references to the views of the chat_recycler_bk layout: nine child views found by
 * id, plus the root, which also serves as mainLayout. Both inflate overloads inflate the layout
 * and hand the result to bind. bind checks the ids in a fixed order and either builds a binding
 * with every reference set or throws a NullPointerException naming the first id it could not find.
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

public final class ChatRecyclerBkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView buttonAdd;

  @NonNull
  public final TextView buttonDateText;

  @NonNull
  public final TextView buttonTimeText;

  @NonNull
  public final RelativeLayout chatRight;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final RelativeLayout imageBox;

  /**
   * This is the root itself, cast in bind, not a child found by id.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView textUpload;

  /**
   * The constructor is private, so every instance passes through bind's checks first.
   */
  private ChatRecyclerBkBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull TextView buttonAdd, @NonNull TextView buttonDateText,
      @NonNull TextView buttonTimeText, @NonNull RelativeLayout chatRight,
      @NonNull ImageButton delete, @NonNull ImageButton edit, @NonNull RelativeLayout imageBox,
      @NonNull LinearLayout mainLayout, @NonNull TextView textUpload) {
    this.rootView = rootView;
    this.add = add;
    this.buttonAdd = buttonAdd;
    this.buttonDateText = buttonDateText;
    this.buttonTimeText = buttonTimeText;
    this.chatRight = chatRight;
    this.delete = delete;
    this.edit = edit;
    this.imageBox = imageBox;
    this.mainLayout = mainLayout;
    this.textUpload = textUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRecyclerBkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRecyclerBkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that root is the layout's own top view, not parent. Attaching
    // happens separately, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_recycler_bk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRecyclerBkBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed view.
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      TextView buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonDateText;
      TextView buttonDateText = ViewBindings.findChildViewById(rootView, id);
      if (buttonDateText == null) {
        break missingId;
      }

      id = R.id.buttonTimeText;
      TextView buttonTimeText = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimeText == null) {
        break missingId;
      }

      id = R.id.chatRight;
      RelativeLayout chatRight = ViewBindings.findChildViewById(rootView, id);
      if (chatRight == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.imageBox;
      RelativeLayout imageBox = ViewBindings.findChildViewById(rootView, id);
      if (imageBox == null) {
        break missingId;
      }

      // The cast happens after eight successful lookups. A non-LinearLayout root fails here with
      // ClassCastException and never reaches the textUpload check.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.textUpload;
      TextView textUpload = ViewBindings.findChildViewById(rootView, id);
      if (textUpload == null) {
        break missingId;
      }

      // This return is reached only when all nine lookups found their views.
      return new ChatRecyclerBkBinding((LinearLayout) rootView, add, buttonAdd, buttonDateText,
          buttonTimeText, chatRight, delete, edit, imageBox, mainLayout, textUpload);
    }
    // id still holds the lookup that failed, for example "com.galnelor.app:id/edit" when only edit
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
