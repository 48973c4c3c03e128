/*
 * Holds typed references to the proxy_listing layout, whose root is a LinearLayout containing an
 * add button, a back button, a FrameLayout content area, a no_record container and a RecyclerView.
 * inflate builds the tree and passes its root to bind. bind looks up the five children by id in
 * order and returns a holder that never changes, or throws naming the first missing view.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ProxyListingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addProxyButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final RecyclerView proxyRecycler;

  private ProxyListingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addProxyButton, @NonNull ImageButton backButton,
      @NonNull FrameLayout content, @NonNull LinearLayout noRecord,
      @NonNull RecyclerView proxyRecycler) {
    this.rootView = rootView;
    this.addProxyButton = addProxyButton;
    this.backButton = backButton;
    this.content = content;
    this.noRecord = noRecord;
    this.proxyRecycler = proxyRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, the inflater returns the layout root for bind to use. A
    // non-null parent only supplies layout params unless attachToParent is true, and then the
    // parent must not be null.
    View root = inflater.inflate(R.layout.proxy_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyListingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Only the first missing view in this order is reported. For example, if content and
    // proxyRecycler are both absent, the message names content.
    missingId: {
      id = R.id.addProxyButton;
      AppCompatButton addProxyButton = ViewBindings.findChildViewById(rootView, id);
      if (addProxyButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The id no_record maps to the field noRecord.
      id = R.id.no_record;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.proxyRecycler;
      RecyclerView proxyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (proxyRecycler == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only here, after all five lookups have succeeded,
      // so a root of another type fails with ClassCastException.
      return new ProxyListingBinding((LinearLayout) rootView, addProxyButton, backButton, content,
          noRecord, proxyRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the view that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
