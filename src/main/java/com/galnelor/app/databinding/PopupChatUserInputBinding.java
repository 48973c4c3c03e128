/*
 * Gives typed, final access to nine public views of an inflated popup_chat_user_input tree,
 * including an EditText, a RecyclerView and two AppCompatButton-or-layout controls. Both inflate
 * overloads inflate the layout and hand its root to bind. bind resolves eight children by id one
 * after another and throws on the first that is absent, naming it by resource name. Only when all
 * eight resolve does it build the binding. The root must be a RelativeLayout, because it is cast
 * and kept both as rootView and as container.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Class representing the binding of the popup_chat_user_input layout.
 */
public final class PopupChatUserInputBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, and the same object as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText answerInputEditText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView headingTextview;

  @NonNull
  public final RecyclerView placesRecyclerViewChatPop;

  @NonNull
  public final LinearLayout popupBox;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final RelativeLayout selectPointsLayout;

  @NonNull
  public final AppCompatButton updateAnsButton;

  /**
   * Only bind calls this, once each lookup has produced a view, so the stored references are all
   * non-null.
   */
  private PopupChatUserInputBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText answerInputEditText, @NonNull ImageView closeButton,
      @NonNull RelativeLayout container, @NonNull TextView headingTextview,
      @NonNull RecyclerView placesRecyclerViewChatPop, @NonNull LinearLayout popupBox,
      @NonNull TextView questionText, @NonNull RelativeLayout selectPointsLayout,
      @NonNull AppCompatButton updateAnsButton) {
    this.rootView = rootView;
    this.answerInputEditText = answerInputEditText;
    this.closeButton = closeButton;
    this.container = container;
    this.headingTextview = headingTextview;
    this.placesRecyclerViewChatPop = placesRecyclerViewChatPop;
    this.popupBox = popupBox;
    this.questionText = questionText;
    this.selectPointsLayout = selectPointsLayout;
    this.updateAnsButton = updateAnsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatUserInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from its XML layout_ attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatUserInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call so the returned view is the layout's own root.
    // The addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_chat_user_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatUserInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first missing id in this sequence is the one reported. For example, with questionText
    // and updateAnsButton both absent, the message names questionText.
    missingId: {
      id = R.id.answerInputEditText;
      EditText answerInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (answerInputEditText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Uses the root directly as container. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.headingTextview;
      TextView headingTextview = ViewBindings.findChildViewById(rootView, id);
      if (headingTextview == null) {
        break missingId;
      }

      // The XML id places_recycler_view_chat_pop maps to the field placesRecyclerViewChatPop, so
      // this lookup must use the underscore form.
      id = R.id.places_recycler_view_chat_pop;
      RecyclerView placesRecyclerViewChatPop = ViewBindings.findChildViewById(rootView, id);
      if (placesRecyclerViewChatPop == null) {
        break missingId;
      }

      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.selectPointsLayout;
      RelativeLayout selectPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPointsLayout == null) {
        break missingId;
      }

      id = R.id.updateAnsButton;
      AppCompatButton updateAnsButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAnsButton == null) {
        break missingId;
      }

      return new PopupChatUserInputBinding((RelativeLayout) rootView, answerInputEditText,
          closeButton, container, headingTextview, placesRecyclerViewChatPop, popupBox,
          questionText, selectPointsLayout, updateAnsButton);
    }
    // Produces the failing view's full package:id/entry resource name. If the resources do not
    // know the id, this throws Resources.NotFoundException before the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
