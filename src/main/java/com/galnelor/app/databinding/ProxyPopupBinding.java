/*
 * Holds typed references to the proxy_popup layout, whose RelativeLayout root contains a blurView
 * layer, a popup_box container, message text, and close and add buttons. inflate builds the tree
 * and passes its root to bind. bind looks up five children by id in order, takes container from
 * the root itself, and either returns an unchanging holder or throws naming the first missing id.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Because the constructor is private, instances come only from bind.
 */
public final class ProxyPopupBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addProxyButton;

  @NonNull
  public final RelativeLayout blurView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final LinearLayout popupBox;

  private ProxyPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addProxyButton, @NonNull RelativeLayout blurView,
      @NonNull ImageView closeButton, @NonNull RelativeLayout container,
      @NonNull TextView mainText, @NonNull LinearLayout popupBox) {
    this.rootView = rootView;
    this.addProxyButton = addProxyButton;
    this.blurView = blurView;
    this.closeButton = closeButton;
    this.container = container;
    this.mainText = mainText;
    this.popupBox = popupBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root rather than the parent. Passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.proxy_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // When several views are missing, only the first in this order is named. For example, if
    // closeButton and mainText are both absent, the message names closeButton.
    missingId: {
      id = R.id.addProxyButton;
      AppCompatButton addProxyButton = ViewBindings.findChildViewById(rootView, id);
      if (addProxyButton == null) {
        break missingId;
      }

      id = R.id.blurView;
      RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // container is the root itself, so it cannot be missing. This cast runs before mainText and
      // popup_box are searched, so a root of another type throws ClassCastException even if they
      // are also absent.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // The id popup_box maps to the field popupBox.
      id = R.id.popup_box;
      LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
      if (popupBox == null) {
        break missingId;
      }

      // rootView and container receive the same object, so getRoot() and the container field point
      // to one view.
      return new ProxyPopupBinding((RelativeLayout) rootView, addProxyButton, blurView, closeButton,
          container, mainText, popupBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
