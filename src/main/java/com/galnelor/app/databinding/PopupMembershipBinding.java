/*
 * Inflates or wraps the popup_membership layout and gives callers final, typed fields for its
 * close button, text views, RecyclerView, Switch and join button. Calls flow from inflate to bind
 * to the private constructor. bind resolves twelve ids below the root and casts the root itself to
 * RelativeLayout for both rootView and container. It throws as soon as an id cannot be found. A
 * finished binding holds only non-null references and never reassigns them.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * Instances exist only through the static factories, and each one wraps exactly one inflated tree.
 */
public final class PopupMembershipBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RelativeLayout container;

    /**
     * bind only locates this view and sets no adapter on it, so anything it displays has to be
     * supplied by the caller.
     */
    @NonNull
    public final RecyclerView descriptionRecycler;

    @NonNull
    public final TextView descriptionTittleText;

    @NonNull
    public final AppCompatButton joinButton;

    @NonNull
    public final TextView offerText;

    /**
     * Declared as android.widget.Switch. The view under R.id.paymentSwitch must be a Switch or a
     * subclass of it, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Switch paymentSwitch;

    @NonNull
    public final TextView paymentTypeSwitchText;

    /**
     * Bound to R.id.popup_box, whose name differs from the field name. Renaming the field alone
     * leaves the lookup unchanged.
     */
    @NonNull
    public final LinearLayout popupBox;

    @NonNull
    public final TextView subTitleText;

    @NonNull
    public final TextView subscriptionAmountText;

    @NonNull
    public final TextView subscriptionTitleText;

    @NonNull
    public final TextView titleText;

    /**
     * The parameter order must match the argument order in bind. Many parameters share the
     * TextView type, so a swap would still compile but wire fields to the wrong views.
     */
    private PopupMembershipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
            @NonNull RelativeLayout container, @NonNull RecyclerView descriptionRecycler,
            @NonNull TextView descriptionTittleText, @NonNull AppCompatButton joinButton,
            @NonNull TextView offerText, @NonNull Switch paymentSwitch, @NonNull TextView paymentTypeSwitchText,
            @NonNull LinearLayout popupBox, @NonNull TextView subTitleText,
            @NonNull TextView subscriptionAmountText, @NonNull TextView subscriptionTitleText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.container = container;
        this.descriptionRecycler = descriptionRecycler;
        this.descriptionTittleText = descriptionTittleText;
        this.joinButton = joinButton;
        this.offerText = offerText;
        this.paymentSwitch = paymentSwitch;
        this.paymentTypeSwitchText = paymentTypeSwitchText;
        this.popupBox = popupBox;
        this.subTitleText = subTitleText;
        this.subscriptionAmountText = subscriptionAmountText;
        this.subscriptionTitleText = subscriptionTitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent. The returned root is unattached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static PopupMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMembershipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed so the inflater returns the new root rather than the parent. The parent,
        // if given, still shapes the root's layout params.
        View root = inflater.inflate(R.layout.popup_membership, parent, false);
        // Requires a non-null parent when attachToParent is true. The root joins the parent before
        // bind searches it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view that was inflated elsewhere from this layout and builds the same binding that
     * inflate would.
     */
    @NonNull
    public static PopupMembershipBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed lookup jumps straight to the throw below with id left at the failing value.
        // closeButton is checked first, so if it and titleText were both absent, only closeButton
        // would be reported.
        missingId: {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root doubles as container without an id lookup. Any root other than a
            // RelativeLayout throws ClassCastException here.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.descriptionRecycler;
            RecyclerView descriptionRecycler = ViewBindings.findChildViewById(rootView, id);
            if (descriptionRecycler == null) {
                break missingId;
            }

            id = R.id.descriptionTittleText;
            TextView descriptionTittleText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTittleText == null) {
                break missingId;
            }

            id = R.id.joinButton;
            AppCompatButton joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) {
                break missingId;
            }

            id = R.id.offerText;
            TextView offerText = ViewBindings.findChildViewById(rootView, id);
            if (offerText == null) {
                break missingId;
            }

            id = R.id.paymentSwitch;
            Switch paymentSwitch = ViewBindings.findChildViewById(rootView, id);
            if (paymentSwitch == null) {
                break missingId;
            }

            id = R.id.paymentTypeSwitchText;
            TextView paymentTypeSwitchText = ViewBindings.findChildViewById(rootView, id);
            if (paymentTypeSwitchText == null) {
                break missingId;
            }

            id = R.id.popup_box;
            LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
            if (popupBox == null) {
                break missingId;
            }

            id = R.id.subTitleText;
            TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subTitleText == null) {
                break missingId;
            }

            id = R.id.subscriptionAmountText;
            TextView subscriptionAmountText = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionAmountText == null) {
                break missingId;
            }

            id = R.id.subscriptionTitleText;
            TextView subscriptionTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTitleText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // All twelve lookups found views. The root cast is repeated for rootView, making it
            // the same object as container.
            return new PopupMembershipBinding((RelativeLayout) rootView, closeButton, container, descriptionRecycler,
                    descriptionTittleText, joinButton, offerText, paymentSwitch, paymentTypeSwitchText, popupBox,
                    subTitleText, subscriptionAmountText, subscriptionTitleText, titleText);
        }
        // Converts the int id into a readable package:type/name string, so the message names the
        // layout entry rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout lacks a view this binding requires. No
        // binding object is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
