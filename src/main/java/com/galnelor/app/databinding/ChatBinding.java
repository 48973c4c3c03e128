/*
 * Binds the views of the chat layout into final fields, among them two RecyclerViews, an EditText
 * and a send button. The inflate overloads inflate the layout and pass its root to bind. bind
 * checks ten ids in a fixed order and throws with the resource name of the first one missing. The
 * container field is the root LinearLayout itself rather than a looked-up view, so it and getRoot
 * give the same object.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout chatContainer;

  @NonNull
  public final EditText chatInputEditText;

  @NonNull
  public final ImageButton chatSendButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FrameLayout contentMain;

  @NonNull
  public final RelativeLayout homeToolbar;

  @NonNull
  public final RecyclerView placesRecyclerViewChat;

  @NonNull
  public final RecyclerView serviceChatRecycler;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so only bind builds a ChatBinding, and only with views it has already checked for
   * null.
   */
  private ChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout chatContainer, @NonNull EditText chatInputEditText,
      @NonNull ImageButton chatSendButton, @NonNull LinearLayout container,
      @NonNull RelativeLayout content, @NonNull FrameLayout contentMain,
      @NonNull RelativeLayout homeToolbar, @NonNull RecyclerView placesRecyclerViewChat,
      @NonNull RecyclerView serviceChatRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.chatContainer = chatContainer;
    this.chatInputEditText = chatInputEditText;
    this.chatSendButton = chatSendButton;
    this.container = container;
    this.content = content;
    this.contentMain = contentMain;
    this.homeToolbar = homeToolbar;
    this.placesRecyclerViewChat = placesRecyclerViewChat;
    this.serviceChatRecycler = serviceChatRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params come from a parent and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the chat layout root. The
    // parent, if any, only shapes that root's layout params.
    View root = inflater.inflate(R.layout.chat, parent, false);
    // Attachment happens only here, through addView, which needs a non-null parent when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, which is the one named if a break occurs.
    int id;
    missingId: {
      // The search stops at the first miss. If content and homeToolbar are both absent, the
      // message names content.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      RelativeLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chatInputEditText;
      EditText chatInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (chatInputEditText == null) {
        break missingId;
      }

      id = R.id.chatSendButton;
      ImageButton chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      // The root stands in as container without a lookup. A root that is not a LinearLayout fails
      // with ClassCastException here, after the four lookups before it have passed.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentMain;
      FrameLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      // The layout id is places_recycler_view_chat, and the field name placesRecyclerViewChat is
      // its camelCase form.
      id = R.id.places_recycler_view_chat;
      RecyclerView placesRecyclerViewChat = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerViewChat == null) {
        break missingId;
      }

      id = R.id.serviceChatRecycler;
      RecyclerView serviceChatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (serviceChatRecycler == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The three RelativeLayouts and two
      // RecyclerViews share types, so argument order must match the constructor exactly.
      return new ChatBinding((LinearLayout) rootView, backButton, chatContainer, chatInputEditText,
          chatSendButton, container, content, contentMain, homeToolbar, placesRecyclerViewChat,
          serviceChatRecycler, titleText);
    }
    // Only a break reaches here. The exception text holds the full resource name, for example
    // "com.galnelor.app:id/content".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind either returns a complete binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
