/*
 * Holds typed references to every view with an ID in the chat_item_recycler layout, so callers can
 * reach them without repeated findViewById calls. inflate builds the view tree from that layout
 * and passes its root to bind. bind looks up each required child by ID, stops on the first one
 * that is missing, and hands the rest to the private constructor. bind can also be called directly
 * on a tree that was inflated elsewhere. The resulting object only stores the references it was
 * given, so every public field points into the single tree returned by getRoot.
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

public final class ChatItemRecyclerBinding implements ViewBinding {
  /**
   * The outermost view of the inflated tree, returned by getRoot; bind fills it from the same
   * object as mainLayout, so the two fields are one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final RelativeLayout attachFileLayout;

  @NonNull
  public final LinearLayout attachRecyclerLayer;

  @NonNull
  public final LinearLayout attachedFileLayout;

  @NonNull
  public final RecyclerView attachmentsRecycler;

  @NonNull
  public final TextView buttonAdd;

  @NonNull
  public final ImageView buttonRightIcon;

  @NonNull
  public final ImageButton chatAnsEditRight;

  @NonNull
  public final TextView chatAnsTextRight;

  @NonNull
  public final RecyclerView chatOptionsRecycler;

  @NonNull
  public final RecyclerView chatOptionsTextOnlyRecycler;

  @NonNull
  public final RelativeLayout chatRight;

  @NonNull
  public final LinearLayout chooseCatLayer;

  @NonNull
  public final TextView commonAlertTextNoteText;

  @NonNull
  public final LinearLayout confirmOrCancelLayout;

  @NonNull
  public final ImageButton editedIconLeft;

  @NonNull
  public final ImageView loaderImageGif;

  @NonNull
  public final LinearLayout loaderImageGifLayer;

  /**
   * Unlike the other fields, this is not found among the children but is the root itself cast to
   * LinearLayout, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView messageNoteTextLeft;

  @NonNull
  public final LinearLayout messageTextLayer;

  @NonNull
  public final LinearLayout messageTextLayerRight;

  @NonNull
  public final TextView messageTextLeft;

  @NonNull
  public final RelativeLayout selectDateTimeLayer;

  @NonNull
  public final TextView selectDateTimeText;

  @NonNull
  public final LinearLayout serviceForUserLayout;

  @NonNull
  public final TextView textUpload;

  @NonNull
  public final LinearLayout uploaderLayout;

  @NonNull
  public final LinearLayout yesOrNoLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the constructor stores them as given without further checks.
   */
  private ChatItemRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout attachFileLayout, @NonNull LinearLayout attachRecyclerLayer,
      @NonNull LinearLayout attachedFileLayout, @NonNull RecyclerView attachmentsRecycler,
      @NonNull TextView buttonAdd, @NonNull ImageView buttonRightIcon,
      @NonNull ImageButton chatAnsEditRight, @NonNull TextView chatAnsTextRight,
      @NonNull RecyclerView chatOptionsRecycler, @NonNull RecyclerView chatOptionsTextOnlyRecycler,
      @NonNull RelativeLayout chatRight, @NonNull LinearLayout chooseCatLayer,
      @NonNull TextView commonAlertTextNoteText, @NonNull LinearLayout confirmOrCancelLayout,
      @NonNull ImageButton editedIconLeft, @NonNull ImageView loaderImageGif,
      @NonNull LinearLayout loaderImageGifLayer, @NonNull LinearLayout mainLayout,
      @NonNull TextView messageNoteTextLeft, @NonNull LinearLayout messageTextLayer,
      @NonNull LinearLayout messageTextLayerRight, @NonNull TextView messageTextLeft,
      @NonNull RelativeLayout selectDateTimeLayer, @NonNull TextView selectDateTimeText,
      @NonNull LinearLayout serviceForUserLayout, @NonNull TextView textUpload,
      @NonNull LinearLayout uploaderLayout, @NonNull LinearLayout yesOrNoLayout) {
    this.rootView = rootView;
    this.add = add;
    this.attachFileLayout = attachFileLayout;
    this.attachRecyclerLayer = attachRecyclerLayer;
    this.attachedFileLayout = attachedFileLayout;
    this.attachmentsRecycler = attachmentsRecycler;
    this.buttonAdd = buttonAdd;
    this.buttonRightIcon = buttonRightIcon;
    this.chatAnsEditRight = chatAnsEditRight;
    this.chatAnsTextRight = chatAnsTextRight;
    this.chatOptionsRecycler = chatOptionsRecycler;
    this.chatOptionsTextOnlyRecycler = chatOptionsTextOnlyRecycler;
    this.chatRight = chatRight;
    this.chooseCatLayer = chooseCatLayer;
    this.commonAlertTextNoteText = commonAlertTextNoteText;
    this.confirmOrCancelLayout = confirmOrCancelLayout;
    this.editedIconLeft = editedIconLeft;
    this.loaderImageGif = loaderImageGif;
    this.loaderImageGifLayer = loaderImageGifLayer;
    this.mainLayout = mainLayout;
    this.messageNoteTextLeft = messageNoteTextLeft;
    this.messageTextLayer = messageTextLayer;
    this.messageTextLayerRight = messageTextLayerRight;
    this.messageTextLeft = messageTextLeft;
    this.selectDateTimeLayer = selectDateTimeLayer;
    this.selectDateTimeText = selectDateTimeText;
    this.serviceForUserLayout = serviceForUserLayout;
    this.textUpload = textUpload;
    this.uploaderLayout = uploaderLayout;
    this.yesOrNoLayout = yesOrNoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed in at construction; through the ViewBinding interface, generic code
    // can attach or inspect the layout without knowing this class.
    return rootView;
  }

  @NonNull
  public static ChatItemRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when the view will be placed into one, such as a RecyclerView item.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true; parent is still given so
    // the root's layout_ attributes are resolved against it, and attaching is done by hand below
    // so that the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.chat_item_recycler, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null or this
      // call throws a NullPointerException; RecyclerView adapters pass false because the
      // RecyclerView attaches item views itself.
      parent.addView(root);
    }
    // bind runs its checks on the fresh tree, so a layout that lacks a required ID fails here at
    // inflation time rather than at first use of a field.
    return bind(root);
  }

  @NonNull
  public static ChatItemRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it while id
    // still holds the ID just searched; if every lookup succeeds, the return inside the block is
    // reached and the code after it never runs.
    missingId: {
      // Each step writes id before looking up its view, which is what lets the error message name
      // the missing view; lookups run in the order written, so with both add and buttonAdd absent
      // only add is reported.
      id = R.id.add;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when no view has the ID; the result is cast on assignment, so a view with
      // the right ID but a different class fails with ClassCastException instead.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.attachFileLayout;
      RelativeLayout attachFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachFileLayout == null) {
        break missingId;
      }

      id = R.id.attachRecyclerLayer;
      LinearLayout attachRecyclerLayer = ViewBindings.findChildViewById(rootView, id);
      if (attachRecyclerLayer == null) {
        break missingId;
      }

      id = R.id.attachedFileLayout;
      LinearLayout attachedFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachedFileLayout == null) {
        break missingId;
      }

      id = R.id.attachmentsRecycler;
      RecyclerView attachmentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecycler == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      TextView buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonRightIcon;
      ImageView buttonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightIcon == null) {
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

      id = R.id.commonAlertTextNoteText;
      TextView commonAlertTextNoteText = ViewBindings.findChildViewById(rootView, id);
      if (commonAlertTextNoteText == null) {
        break missingId;
      }

      id = R.id.confirmOrCancelLayout;
      LinearLayout confirmOrCancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrCancelLayout == null) {
        break missingId;
      }

      id = R.id.editedIconLeft;
      ImageButton editedIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (editedIconLeft == null) {
        break missingId;
      }

      id = R.id.loaderImageGif;
      ImageView loaderImageGif = ViewBindings.findChildViewById(rootView, id);
      if (loaderImageGif == null) {
        break missingId;
      }

      id = R.id.loaderImageGifLayer;
      LinearLayout loaderImageGifLayer = ViewBindings.findChildViewById(rootView, id);
      if (loaderImageGifLayer == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, since findChildViewById does not
      // match the view it starts from; this cast, and the one in the constructor call, throws
      // ClassCastException if the view passed to bind is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.messageNoteTextLeft;
      TextView messageNoteTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (messageNoteTextLeft == null) {
        break missingId;
      }

      id = R.id.messageTextLayer;
      LinearLayout messageTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLayer == null) {
        break missingId;
      }

      id = R.id.messageTextLayerRight;
      LinearLayout messageTextLayerRight = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLayerRight == null) {
        break missingId;
      }

      id = R.id.messageTextLeft;
      TextView messageTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLeft == null) {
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

      id = R.id.uploaderLayout;
      LinearLayout uploaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploaderLayout == null) {
        break missingId;
      }

      id = R.id.yesOrNoLayout;
      LinearLayout yesOrNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (yesOrNoLayout == null) {
        break missingId;
      }

      // Reached only after every lookup returned a non-null view, so every field of the new
      // binding refers to a view inside rootView's tree.
      return new ChatItemRecyclerBinding((LinearLayout) rootView, add, attachFileLayout,
          attachRecyclerLayer, attachedFileLayout, attachmentsRecycler, buttonAdd, buttonRightIcon,
          chatAnsEditRight, chatAnsTextRight, chatOptionsRecycler, chatOptionsTextOnlyRecycler,
          chatRight, chooseCatLayer, commonAlertTextNoteText, confirmOrCancelLayout, editedIconLeft,
          loaderImageGif, loaderImageGifLayer, mainLayout, messageNoteTextLeft, messageTextLayer,
          messageTextLayerRight, messageTextLeft, selectDateTimeLayer, selectDateTimeText,
          serviceForUserLayout, textUpload, uploaderLayout, yesOrNoLayout);
    }
    // Reached only through a break, so id is the ID of the missing view; getResourceName turns the
    // number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException naming the ID, so a layout variant that
    // drops one of these views fails on bind rather than later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
