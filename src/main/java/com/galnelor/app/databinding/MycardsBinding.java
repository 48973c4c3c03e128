/*
 * Binds the cards screen layout, R.layout.mycards, to typed fields. inflate builds the tree, bind
 * finds each child by id, and the private constructor stores them. After one call the toolbar
 * area, the list, the empty-state container and the add action are all reachable, with container
 * being the root itself. A missing child or a root that is not a LinearLayout makes bind throw
 * instead of returning a partial binding.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MycardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewCard;

  @NonNull
  public final ImageButton backButton;

  /**
   * Same object as the root: bind casts rootView into this field instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RelativeLayout homeToolbar;

  @NonNull
  public final TextView myCardsHeading;

  /**
   * Only located here; this class sets no adapter or layout manager on it, so the caller must
   * configure it before it can show rows.
   */
  @NonNull
  public final RecyclerView mycardsRecycler;

  /**
   * Found by R.id.no_record; the field name is only the camel-case form of that id.
   */
  @NonNull
  public final LinearLayout noRecord;

  private MycardsBinding(@NonNull LinearLayout rootView, @NonNull TextView addNewCard,
      @NonNull ImageButton backButton, @NonNull LinearLayout container,
      @NonNull FrameLayout content, @NonNull RelativeLayout homeToolbar,
      @NonNull TextView myCardsHeading, @NonNull RecyclerView mycardsRecycler,
      @NonNull LinearLayout noRecord) {
    this.rootView = rootView;
    this.addNewCard = addNewCard;
    this.backButton = backButton;
    this.container = container;
    this.content = content;
    this.homeToolbar = homeToolbar;
    this.myCardsHeading = myCardsHeading;
    this.mycardsRecycler = mycardsRecycler;
    this.noRecord = noRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the screen root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the mycards root rather than the parent. The parent
    // only provides layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mycards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycardsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup leaves this labeled block with id naming the child that was not found.
    missingId: {
      id = R.id.addNewCard;
      TextView addNewCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewCard == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type fails only after addNewCard and
      // backButton were found, and it fails with ClassCastException rather than the missing-view
      // message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      RelativeLayout homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.myCardsHeading;
      TextView myCardsHeading = ViewBindings.findChildViewById(rootView, id);
      if (myCardsHeading == null) {
        break missingId;
      }

      id = R.id.mycardsRecycler;
      RecyclerView mycardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mycardsRecycler == null) {
        break missingId;
      }

      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      // At this point all seven id lookups have succeeded.
      return new MycardsBinding((LinearLayout) rootView, addNewCard, backButton, container, content,
          homeToolbar, myCardsHeading, mycardsRecycler, noRecord);
    }
    // For example, if the list is absent, id is still R.id.mycardsRecycler and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
