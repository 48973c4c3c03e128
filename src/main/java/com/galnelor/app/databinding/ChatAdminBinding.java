/*
 * Holds typed references to the views of the chat_admin layout, so callers can skip repeated id
 * lookups. A caller either inflates the layout through one of the inflate overloads, which end in
 * bind, or passes an already inflated root straight to bind. bind looks up each required view by
 * id in a fixed order and stops at the first one it cannot find, throwing with that view's
 * resource name. Only when every view is found does it call the private constructor. All fields
 * are final, and container and getRoot refer to the same root LinearLayout.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachmentPicker;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout chatContainer;

  @NonNull
  public final EditText chatInputEditText;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final ImageButton chatSendButton;

  /**
   * Not looked up by id. bind assigns the root view itself, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout contentMain;

  @NonNull
  public final TextView date;

  @NonNull
  public final RelativeLayout homeToolbar;

  @NonNull
  public final AppCompatButton loadmore;

  @NonNull
  public final LinearLayout orderHistoryLayout;

  @NonNull
  public final TextView requestNumber;

  @NonNull
  public final ProgressBar sentProgressbar;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView titleText;

  private ChatAdminBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attachmentPicker, @NonNull ImageButton backButton,
      @NonNull RelativeLayout chatContainer, @NonNull EditText chatInputEditText,
      @NonNull RecyclerView chatRecycler, @NonNull ImageButton chatSendButton,
      @NonNull LinearLayout container, @NonNull FrameLayout contentMain, @NonNull TextView date,
      @NonNull RelativeLayout homeToolbar, @NonNull AppCompatButton loadmore,
      @NonNull LinearLayout orderHistoryLayout, @NonNull TextView requestNumber,
      @NonNull ProgressBar sentProgressbar, @NonNull TextView serviceName,
      @NonNull TextView statusLabel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.attachmentPicker = attachmentPicker;
    this.backButton = backButton;
    this.chatContainer = chatContainer;
    this.chatInputEditText = chatInputEditText;
    this.chatRecycler = chatRecycler;
    this.chatSendButton = chatSendButton;
    this.container = container;
    this.contentMain = contentMain;
    this.date = date;
    this.homeToolbar = homeToolbar;
    this.loadmore = loadmore;
    this.orderHistoryLayout = orderHistoryLayout;
    this.requestNumber = requestNumber;
    this.sentProgressbar = sentProgressbar;
    this.serviceName = serviceName;
    this.statusLabel = statusLabel;
    this.titleText = titleText;
  }

  /**
   * Returns the LinearLayout the binding was built from, so code that knows only the ViewBinding
   * interface can attach or measure the whole layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params for the root, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching through it would make inflate
    // return the parent rather than the layout root. parent, when given, only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.chat_admin, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated chat_admin root. A missing required view makes it throw rather
   * than return a binding with null fields.
   */
  @NonNull
  public static ChatAdminBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // The labelled block lets each failed lookup jump to the error path with a single break.
    // Leaving the block normally is impossible, because it ends in a return.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one id is reported. If both
      // chatRecycler and loadmore are absent, the message names chatRecycler.
      id = R.id.attachmentPicker;
      ImageButton attachmentPicker = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPicker == null) {
        break missingId;
      }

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

      id = R.id.chatRecycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.chatSendButton;
      ImageButton chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      // There is no lookup or null check at this step because the root itself is used as the
      // container. A root that is not a LinearLayout fails here with ClassCastException once the
      // six lookups before it have succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.contentMain;
      FrameLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.loadmore;
      AppCompatButton loadmore = ViewBindings.findChildViewById(rootView, id);
      if (loadmore == null) {
        break missingId;
      }

      id = R.id.orderHistoryLayout;
      LinearLayout orderHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryLayout == null) {
        break missingId;
      }

      id = R.id.requestNumber;
      TextView requestNumber = ViewBindings.findChildViewById(rootView, id);
      if (requestNumber == null) {
        break missingId;
      }

      // The layout id is sent_progressbar, and the field sentProgressbar is its camelCase form.
      id = R.id.sent_progressbar;
      ProgressBar sentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (sentProgressbar == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Several parameters share a type, such as
      // the five TextViews, so swapping arguments here would still compile but would bind the
      // wrong views.
      return new ChatAdminBinding((LinearLayout) rootView, attachmentPicker, backButton,
          chatContainer, chatInputEditText, chatRecycler, chatSendButton, container, contentMain,
          date, homeToolbar, loadmore, orderHistoryLayout, requestNumber, sentProgressbar,
          serviceName, statusLabel, titleText);
    }
    // Reached only through a break. getResourceName gives the full name, for example
    // "com.galnelor.app:id/date" when the date view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks a required id fails at bind time instead
    // of producing a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
