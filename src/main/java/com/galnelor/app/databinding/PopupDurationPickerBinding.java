/*
 * Inflates or wraps the popup_duration_picker layout and exposes typed, final references to its
 * views, so callers need no repeated findViewById calls or casts. Both inflate overloads end in
 * bind. bind looks up each required view below the root in a fixed order. It then either builds
 * the binding through the private constructor or throws on the first absent id. Every instance
 * therefore holds views that existed when bind ran, and getRoot hands back the RelativeLayout that
 * callers put on screen.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

/**
 * After construction it holds no logic of its own. Every field is final and set once, so a binding
 * stays tied to the single view tree it was built from.
 */
public final class PopupDurationPickerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Like every public field here it is non-null once the constructor has run, because bind
     * throws instead of passing a null lookup result.
     */
    @NonNull
    public final TextView amountTextView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final AppCompatButton confirmButton;

    /**
     * Same object as rootView: bind fills it by casting the root rather than by an id lookup, so
     * it can never be the view reported as missing.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout daysPickerLayout;

    @NonNull
    public final NumberPicker durationDaysPicker;

    @NonNull
    public final NumberPicker durationHoursPicker;

    @NonNull
    public final NumberPicker durationMinsPicker;

    @NonNull
    public final LinearLayout durationPickerLayout;

    @NonNull
    public final TextView headingTextView;

    @NonNull
    public final LinearLayout hoursPickerLayout;

    @NonNull
    public final LinearLayout minsPickerLayout;

    /**
     * Looked up with R.id.popup_box, the only id in this class whose name differs from its field.
     * A rename must change the id used in bind, not just the field.
     */
    @NonNull
    public final LinearLayout popupBox;

    @NonNull
    public final LinearLayout totalPointsLinearLayout;

    /**
     * Private, so instances come only from bind, directly or through inflate. bind guarantees that
     * no argument is null, and the constructor stores each reference without checking it.
     */
    private PopupDurationPickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView amountTextView,
            @NonNull ImageView closeButton, @NonNull AppCompatButton confirmButton,
            @NonNull RelativeLayout container, @NonNull LinearLayout daysPickerLayout,
            @NonNull NumberPicker durationDaysPicker, @NonNull NumberPicker durationHoursPicker,
            @NonNull NumberPicker durationMinsPicker, @NonNull LinearLayout durationPickerLayout,
            @NonNull TextView headingTextView, @NonNull LinearLayout hoursPickerLayout,
            @NonNull LinearLayout minsPickerLayout, @NonNull LinearLayout popupBox,
            @NonNull LinearLayout totalPointsLinearLayout) {
        this.rootView = rootView;
        this.amountTextView = amountTextView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.container = container;
        this.daysPickerLayout = daysPickerLayout;
        this.durationDaysPicker = durationDaysPicker;
        this.durationHoursPicker = durationHoursPicker;
        this.durationMinsPicker = durationMinsPicker;
        this.durationPickerLayout = durationPickerLayout;
        this.headingTextView = headingTextView;
        this.hoursPickerLayout = hoursPickerLayout;
        this.minsPickerLayout = minsPickerLayout;
        this.popupBox = popupBox;
        this.totalPointsLinearLayout = totalPointsLinearLayout;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, the same type bind casts the root to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Supplies no parent and no attachment, so the caller must add getRoot() to a hierarchy
     * itself. Without a parent the inflater has no parent type to build the root's layout params
     * from.
     */
    @NonNull
    public static PopupDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupDurationPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater, even when attachToParent is true. The inflater then
        // returns the new root rather than the parent, which is what bind must search. The parent
        // is still passed so the root's layout params match the parent's type.
        View root = inflater.inflate(R.layout.popup_duration_picker, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException. The root is attached before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from this layout, not only on one created by inflate.
     */
    @NonNull
    public static PopupDurationPickerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A failed check breaks out of this labelled block, skipping the return and landing on the
        // throw below while id still holds the failing id. Checks run in alphabetical order of id
        // name. If both durationHoursPicker and popup_box were absent, id would be
        // R.id.durationHoursPicker, and only that name would reach the message.
        missingId: {
            id = R.id.amountTextView;
            // Returns null when no view below the root carries the id. The generic result is cast
            // at this assignment, so a view of another type under this id throws
            // ClassCastException here.
            TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountTextView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as container. A root that is not a
            // RelativeLayout throws ClassCastException at this line instead of the missing-view
            // exception.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.daysPickerLayout;
            LinearLayout daysPickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (daysPickerLayout == null) {
                break missingId;
            }

            id = R.id.durationDaysPicker;
            NumberPicker durationDaysPicker = ViewBindings.findChildViewById(rootView, id);
            if (durationDaysPicker == null) {
                break missingId;
            }

            id = R.id.durationHoursPicker;
            NumberPicker durationHoursPicker = ViewBindings.findChildViewById(rootView, id);
            if (durationHoursPicker == null) {
                break missingId;
            }

            id = R.id.durationMinsPicker;
            NumberPicker durationMinsPicker = ViewBindings.findChildViewById(rootView, id);
            if (durationMinsPicker == null) {
                break missingId;
            }

            id = R.id.durationPickerLayout;
            LinearLayout durationPickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (durationPickerLayout == null) {
                break missingId;
            }

            id = R.id.headingTextView;
            TextView headingTextView = ViewBindings.findChildViewById(rootView, id);
            if (headingTextView == null) {
                break missingId;
            }

            id = R.id.hoursPickerLayout;
            LinearLayout hoursPickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (hoursPickerLayout == null) {
                break missingId;
            }

            id = R.id.minsPickerLayout;
            LinearLayout minsPickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (minsPickerLayout == null) {
                break missingId;
            }

            id = R.id.popup_box;
            LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
            if (popupBox == null) {
                break missingId;
            }

            id = R.id.totalPointsLinearLayout;
            LinearLayout totalPointsLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (totalPointsLinearLayout == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast again for the rootView
            // argument, so rootView and container refer to one object.
            return new PopupDurationPickerBinding((RelativeLayout) rootView, amountTextView, closeButton,
                    confirmButton, container, daysPickerLayout, durationDaysPicker, durationHoursPicker,
                    durationMinsPicker, durationPickerLayout, headingTextView, hoursPickerLayout, minsPickerLayout,
                    popupBox, totalPointsLinearLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller gets either a complete binding or this exception, never a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
