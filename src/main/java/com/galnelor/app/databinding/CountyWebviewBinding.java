/*
 * Holds typed references to a layout with a RelativeLayout root containing a heading text, back
 * and close image buttons, a get-started button, a heading layout and a WebView. inflate creates
 * the tree from R.layout.county_webview and hands the root to bind. bind resolves six children by
 * id, in the order of the fields, before building the immutable holder. The first child that is
 * not found ends binding with an exception naming its id, so a returned binding always has every
 * field set.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class CountyWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView HeadingText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppCompatButton getStartedButton;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final WebView webViewCommon;

  private CountyWebviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView HeadingText,
      @NonNull ImageButton backButton, @NonNull ImageButton closeButton,
      @NonNull AppCompatButton getStartedButton, @NonNull RelativeLayout headingLayout,
      @NonNull WebView webViewCommon) {
    this.rootView = rootView;
    this.HeadingText = HeadingText;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.getStartedButton = getStartedButton;
    this.headingLayout = headingLayout;
    this.webViewCommon = webViewCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the inflated root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountyWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step that needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.county_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountyWebviewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set.
    int id;
    // A failed lookup leaves this block early with id holding the id that was not found; later ids
    // are not checked.
    missingId: {
      id = R.id.HeadingText;
      TextView HeadingText = ViewBindings.findChildViewById(rootView, id);
      if (HeadingText == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.getStartedButton;
      AppCompatButton getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.headingLayout;
      RelativeLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      // This is the last lookup, so a missing WebView is reported only when the other five views
      // were found.
      id = R.id.webViewCommon;
      WebView webViewCommon = ViewBindings.findChildViewById(rootView, id);
      if (webViewCommon == null) {
        break missingId;
      }

      // The cast of the root happens only after all lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new CountyWebviewBinding((RelativeLayout) rootView, HeadingText, backButton,
          closeButton, getStartedButton, headingLayout, webViewCommon);
    }
    // For example, a missing closeButton leaves id as R.id.closeButton, and its resource name, of
    // the form package:id/closeButton, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
