/*
 * Holds typed references to the views of the chat_recycler layout, so callers can reach each child
 * without doing their own id lookups. A caller either uses one of the inflate overloads, both of
 * which end in bind, or passes an already inflated view straight to bind. bind looks up 27 child
 * ids in a fixed order and casts the root itself to LinearLayout for mainLayout. It constructs the
 * binding only after every lookup has succeeded. The first absent id aborts the whole call with a
 * NullPointerException naming that id, so no partly filled instance ever exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class ChatRecyclerBinding implements ViewBinding {
  /**
   * The root returned by getRoot. bind passes the same object here and as mainLayout, so both
   * fields refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final RelativeLayout attachFileLayout;

  @NonNull
  public final LinearLayout attachedFileLayout;

  @NonNull
  public final TextView buttonAdd;

  @NonNull
  public final TextView buttonTimeText;

  @NonNull
  public final ImageButton chatAnsEditRight;

  @NonNull
  public final TextView chatAnsTextRight;

  /**
   * bind only finds this list and gives it no adapter or layout manager, so the caller must set
   * both before it can show items.
   */
  @NonNull
  public final RecyclerView chatOptionsRecycler;

  @NonNull
  public final RecyclerView chatOptionsTextOnlyRecycler;

  @NonNull
  public final RelativeLayout chatRight;

  @NonNull
  public final LinearLayout chooseCatLayer;

  @NonNull
  public final LinearLayout confirmOrCancelLayout;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final RelativeLayout imageBox;

  /**
   * This view is not found by id. bind casts the root itself, so it is always the object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout messageTextLayer;

  @NonNull
  public final RelativeLayout messageTextLayerRight;

  @NonNull
  public final TextView messageTextLeft;

  @NonNull
  public final RelativeLayout selectDateLayer;

  @NonNull
  public final TextView selectDateText;

  @NonNull
  public final RelativeLayout selectDateTimeLayer;

  @NonNull
  public final TextView selectDateTimeText;

  @NonNull
  public final RelativeLayout selectTimeLayer;

  @NonNull
  public final LinearLayout serviceForUserLayout;

  @NonNull
  public final TextView textUpload;

  @NonNull
  public final RelativeLayout titleTextLayer;

  @NonNull
  public final TextView titleTextLeft;

  @NonNull
  public final LinearLayout yesOrNoLayout;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * every reference. The constructor stores its arguments without checking them.
   */
  private ChatRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout attachFileLayout, @NonNull LinearLayout attachedFileLayout,
      @NonNull TextView buttonAdd, @NonNull TextView buttonTimeText,
      @NonNull ImageButton chatAnsEditRight, @NonNull TextView chatAnsTextRight,
      @NonNull RecyclerView chatOptionsRecycler,
      @NonNull RecyclerView chatOptionsTextOnlyRecycler, @NonNull RelativeLayout chatRight,
      @NonNull LinearLayout chooseCatLayer, @NonNull LinearLayout confirmOrCancelLayout,
      @NonNull ImageButton delete, @NonNull RelativeLayout imageBox,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout messageTextLayer,
      @NonNull RelativeLayout messageTextLayerRight, @NonNull TextView messageTextLeft,
      @NonNull RelativeLayout selectDateLayer, @NonNull TextView selectDateText,
      @NonNull RelativeLayout selectDateTimeLayer, @NonNull TextView selectDateTimeText,
      @NonNull RelativeLayout selectTimeLayer, @NonNull LinearLayout serviceForUserLayout,
      @NonNull TextView textUpload, @NonNull RelativeLayout titleTextLayer,
      @NonNull TextView titleTextLeft, @NonNull LinearLayout yesOrNoLayout) {
    this.rootView = rootView;
    this.add = add;
    this.attachFileLayout = attachFileLayout;
    this.attachedFileLayout = attachedFileLayout;
    this.buttonAdd = buttonAdd;
    this.buttonTimeText = buttonTimeText;
    this.chatAnsEditRight = chatAnsEditRight;
    this.chatAnsTextRight = chatAnsTextRight;
    this.chatOptionsRecycler = chatOptionsRecycler;
    this.chatOptionsTextOnlyRecycler = chatOptionsTextOnlyRecycler;
    this.chatRight = chatRight;
    this.chooseCatLayer = chooseCatLayer;
    this.confirmOrCancelLayout = confirmOrCancelLayout;
    this.delete = delete;
    this.imageBox = imageBox;
    this.mainLayout = mainLayout;
    this.messageTextLayer = messageTextLayer;
    this.messageTextLayerRight = messageTextLayerRight;
    this.messageTextLeft = messageTextLeft;
    this.selectDateLayer = selectDateLayer;
    this.selectDateText = selectDateText;
    this.selectDateTimeLayer = selectDateTimeLayer;
    this.selectDateTimeText = selectDateTimeText;
    this.selectTimeLayer = selectTimeLayer;
    this.serviceForUserLayout = serviceForUserLayout;
    this.textUpload = textUpload;
    this.titleTextLayer = titleTextLayer;
    this.titleTextLeft = titleTextLeft;
    this.yesOrNoLayout = yesOrNoLayout;
  }

  /**
   * Satisfies ViewBinding by returning the inflated or bound root, the same object held in
   * mainLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot turn the root element's layout_ attributes into layout
   * params, and the view is returned detached for the caller to place.
   */
  @NonNull
  public static ChatRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, addView is called on
   * parent directly.
   */
  @NonNull
  public static ChatRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching. LayoutInflater then
    // returns the layout's own root rather than parent, while parent still supplies layout params.
    // The root is attached by hand below if requested.
    View root = inflater.inflate(R.layout.chat_recycler, parent, false);
    if (attachToParent) {
      // The view is attached only once the whole tree exists. bind then works on that same root,
      // whether it is attached or not.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from chat_recycler. Each lookup result is assigned to a typed local,
   * so a child whose id matches but whose class differs, for example a TextView under the add id,
   * throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static ChatRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so on a break, id names exactly the view
      // that was absent. Swapping the two statements would put the wrong name in the exception.
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.attachFileLayout;
      RelativeLayout attachFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachFileLayout == null) {
        break missingId;
      }

      id = R.id.attachedFileLayout;
      LinearLayout attachedFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachedFileLayout == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      TextView buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonTimeText;
      TextView buttonTimeText = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimeText == null) {
        break missingId;
      }

      id = R.id.chatAnsEditRight;
      ImageButton chatAnsEditRight = ViewBindings.findChildViewById(rootView, id);
      if (chatAnsEditRight == null) {
        break missingId;
      }

      id = R.id.chatAnsTextRight;
      TextView chatAnsTextRight = ViewBindings.findChildViewById(rootView, id);
      if (chatAnsTextRight == null) {
        break missingId;
      }

      id = R.id.chatOptionsRecycler;
      RecyclerView chatOptionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.chatOptionsTextOnlyRecycler;
      RecyclerView chatOptionsTextOnlyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatOptionsTextOnlyRecycler == null) {
        break missingId;
      }

      id = R.id.chatRight;
      RelativeLayout chatRight = ViewBindings.findChildViewById(rootView, id);
      if (chatRight == null) {
        break missingId;
      }

      id = R.id.chooseCatLayer;
      LinearLayout chooseCatLayer = ViewBindings.findChildViewById(rootView, id);
      if (chooseCatLayer == null) {
        break missingId;
      }

      id = R.id.confirmOrCancelLayout;
      LinearLayout confirmOrCancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrCancelLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.imageBox;
      RelativeLayout imageBox = ViewBindings.findChildViewById(rootView, id);
      if (imageBox == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a LinearLayout passes the first
      // 14 lookups and then throws ClassCastException here, before any later id is checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.messageTextLayer;
      RelativeLayout messageTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLayer == null) {
        break missingId;
      }

      id = R.id.messageTextLayerRight;
      RelativeLayout messageTextLayerRight = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLayerRight == null) {
        break missingId;
      }

      id = R.id.messageTextLeft;
      TextView messageTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLeft == null) {
        break missingId;
      }

      id = R.id.selectDateLayer;
      RelativeLayout selectDateLayer = ViewBindings.findChildViewById(rootView, id);
      if (selectDateLayer == null) {
        break missingId;
      }

      id = R.id.selectDateText;
      TextView selectDateText = ViewBindings.findChildViewById(rootView, id);
      if (selectDateText == null) {
        break missingId;
      }

      id = R.id.selectDateTimeLayer;
      RelativeLayout selectDateTimeLayer = ViewBindings.findChildViewById(rootView, id);
      if (selectDateTimeLayer == null) {
        break missingId;
      }

      id = R.id.selectDateTimeText;
      TextView selectDateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (selectDateTimeText == null) {
        break missingId;
      }

      id = R.id.selectTimeLayer;
      RelativeLayout selectTimeLayer = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeLayer == null) {
        break missingId;
      }

      id = R.id.serviceForUserLayout;
      LinearLayout serviceForUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceForUserLayout == null) {
        break missingId;
      }

      id = R.id.textUpload;
      TextView textUpload = ViewBindings.findChildViewById(rootView, id);
      if (textUpload == null) {
        break missingId;
      }

      id = R.id.titleTextLayer;
      RelativeLayout titleTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (titleTextLayer == null) {
        break missingId;
      }

      id = R.id.titleTextLeft;
      TextView titleTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleTextLeft == null) {
        break missingId;
      }

      id = R.id.yesOrNoLayout;
      LinearLayout yesOrNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (yesOrNoLayout == null) {
        break missingId;
      }

      // This return is reached only when all 27 lookups returned non-null. The root is cast a
      // second time to fill the private rootView field.
      return new ChatRecyclerBinding((LinearLayout) rootView, add, attachFileLayout,
          attachedFileLayout, buttonAdd, buttonTimeText, chatAnsEditRight, chatAnsTextRight,
          chatOptionsRecycler, chatOptionsTextOnlyRecycler, chatRight, chooseCatLayer,
          confirmOrCancelLayout, delete, imageBox, mainLayout, messageTextLayer,
          messageTextLayerRight, messageTextLeft, selectDateLayer, selectDateText,
          selectDateTimeLayer, selectDateTimeText, selectTimeLayer, serviceForUserLayout, textUpload,
          titleTextLayer, titleTextLeft, yesOrNoLayout);
    }
    // This is reached only through a break. getResourceName gives the package-qualified name, for
    // example "com.galnelor.app:id/add" when add is missing, and that name ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the signal callers get for a layout that lacks a required id.
    // Because the constructor never ran, nothing was bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
