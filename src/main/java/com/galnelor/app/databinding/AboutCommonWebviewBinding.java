/*
 * Binds the views of a screen that shows content in a WebView below a heading bar, which holds a
 * back button and a heading text inside its own RelativeLayout. Inflating produces the layout,
 * bind resolves the four children by id in order, and the private constructor stores them as final
 * fields, so a returned binding always has every view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class AboutCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView HeadingText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final WebView webViewCommon;

  private AboutCommonWebviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView HeadingText,
      @NonNull ImageButton backButton, @NonNull RelativeLayout headingLayout,
      @NonNull WebView webViewCommon) {
    this.rootView = rootView;
    this.HeadingText = HeadingText;
    this.backButton = backButton;
    this.headingLayout = headingLayout;
    this.webViewCommon = webViewCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters. Setting attachToParent to true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.about_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutCommonWebviewBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id left at the failed view's id, so the
    // message below names that view. Views after it are never looked up.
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

      id = R.id.headingLayout;
      RelativeLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.webViewCommon;
      WebView webViewCommon = ViewBindings.findChildViewById(rootView, id);
      if (webViewCommon == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes bind is given the root of this layout; any other view
      // type throws ClassCastException.
      return new AboutCommonWebviewBinding((RelativeLayout) rootView, HeadingText, backButton,
          headingLayout, webViewCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
