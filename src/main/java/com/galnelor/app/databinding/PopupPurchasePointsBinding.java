/*
 * Inflates or wraps the popup_purchase_points layout and exposes its close button, two text views,
 * popup box and three buttons as final typed fields. inflate builds the tree, optionally attaches
 * it, and hands it to bind. bind finds seven ids below the root and casts the root for both
 * rootView and container. It then passes everything to the private constructor, or throws for the
 * first id that is absent.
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
 * Holds references only. Listeners and text are set by callers through the public fields.
 */
public final class PopupPurchasePointsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView heading;

    /**
     * One of three AppCompatButton fields. They are told apart only by the id bind used to find
     * them.
     */
    @NonNull
    public final AppCompatButton oneTimeButton;

    @NonNull
    public final LinearLayout popupBox;

    @NonNull
    public final AppCompatButton purchasePointsButton;

    @NonNull
    public final AppCompatButton purchaseSubscriptionButton;

    /**
     * Arguments are positional and several share a type, so their order must match the call in
     * bind exactly.
     */
    private PopupPurchasePointsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
            @NonNull RelativeLayout container, @NonNull TextView description, @NonNull TextView heading,
            @NonNull AppCompatButton oneTimeButton, @NonNull LinearLayout popupBox,
            @NonNull AppCompatButton purchasePointsButton, @NonNull AppCompatButton purchaseSubscriptionButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.container = container;
        this.description = description;
        this.heading = heading;
        this.oneTimeButton = oneTimeButton;
        this.popupBox = popupBox;
        this.purchasePointsButton = purchasePointsButton;
        this.purchaseSubscriptionButton = purchaseSubscriptionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving the root unattached for the caller to place.
     */
    @NonNull
    public static PopupPurchasePointsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupPurchasePointsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed so the returned view is the popup root rather than the parent. A
        // given parent still determines the root's layout params.
        View root = inflater.inflate(R.layout.popup_purchase_points, parent, false);
        // Needs a non-null parent when attachToParent is true. The root is attached before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupPurchasePointsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A failed lookup breaks to the throw with id still set to it. With description and
        // heading both absent, only R.id.description would be reported, since it is checked first.
        missingId: {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root is used as container without a lookup. A root of another type throws
            // ClassCastException here.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.oneTimeButton;
            AppCompatButton oneTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (oneTimeButton == null) {
                break missingId;
            }

            id = R.id.popup_box;
            LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
            if (popupBox == null) {
                break missingId;
            }

            id = R.id.purchasePointsButton;
            AppCompatButton purchasePointsButton = ViewBindings.findChildViewById(rootView, id);
            if (purchasePointsButton == null) {
                break missingId;
            }

            id = R.id.purchaseSubscriptionButton;
            AppCompatButton purchaseSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseSubscriptionButton == null) {
                break missingId;
            }

            // All seven lookups succeeded. rootView and container receive the same root object.
            return new PopupPurchasePointsBinding((RelativeLayout) rootView, closeButton, container, description,
                    heading, oneTimeButton, popupBox, purchasePointsButton, purchaseSubscriptionButton);
        }
        // Turns the failing numeric id into its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
