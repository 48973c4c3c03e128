/*
 * Inflates or wraps the popup_proxyinfo layout and exposes its views as final typed fields. Most
 * of them are EditText views, with the rest buttons, text views, nested layouts and a
 * RecyclerView. inflate creates the tree and attaches it on request. bind then resolves twenty ids
 * below the root in alphabetical order of id name and passes them, with the root, to the private
 * constructor. For the first id it cannot find, it throws instead. The root appears twice, as
 * rootView and container, and no binding ever holds a null view.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Fields are read directly by callers and never reassigned, so a binding tracks one inflated tree
 * for its whole life.
 */
public final class PopupProxyinfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Eleven fields share the EditText type. They differ only by the id bind used to find them, so
     * the compiler cannot catch two of them being mixed up.
     */
    @NonNull
    public final EditText addressEditText;

    /**
     * A RelativeLayout found by R.id.blurView, and a different object from the root RelativeLayout
     * held in rootView and container.
     */
    @NonNull
    public final RelativeLayout blurView;

    @NonNull
    public final EditText cityEditText;

    @NonNull
    public final ImageView closeButton;

    /**
     * The same object as rootView, filled in bind by casting the root rather than by an id lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatButton continueButton;

    @NonNull
    public final TextView heading;

    @NonNull
    public final EditText lastNameEditText;

    @NonNull
    public final EditText nameEditText;

    /**
     * A FrameLayout under R.id.needs. needsRecycler is located separately by its own id.
     */
    @NonNull
    public final FrameLayout needs;

    @NonNull
    public final RecyclerView needsRecycler;

    @NonNull
    public final EditText nickNameEditText;

    @NonNull
    public final EditText other;

    @NonNull
    public final TextView othersTextView;

    @NonNull
    public final EditText phoneEditText;

    /**
     * Found with R.id.popup_box, an id spelled differently from the field. Lookups follow the id,
     * not the field name.
     */
    @NonNull
    public final LinearLayout popupBox;

    @NonNull
    public final EditText relationOther;

    @NonNull
    public final EditText relationship;

    @NonNull
    public final RelativeLayout relatioshipLayer;

    @NonNull
    public final EditText stateEditTExt;

    @NonNull
    public final EditText zipEditText;

    /**
     * The parameter order must equal the argument order in bind. Swapping two EditText arguments
     * would compile cleanly but assign, for example, the city field the view meant for the state
     * field.
     */
    private PopupProxyinfoBinding(@NonNull RelativeLayout rootView, @NonNull EditText addressEditText,
            @NonNull RelativeLayout blurView, @NonNull EditText cityEditText, @NonNull ImageView closeButton,
            @NonNull RelativeLayout container, @NonNull AppCompatButton continueButton, @NonNull TextView heading,
            @NonNull EditText lastNameEditText, @NonNull EditText nameEditText, @NonNull FrameLayout needs,
            @NonNull RecyclerView needsRecycler, @NonNull EditText nickNameEditText, @NonNull EditText other,
            @NonNull TextView othersTextView, @NonNull EditText phoneEditText, @NonNull LinearLayout popupBox,
            @NonNull EditText relationOther, @NonNull EditText relationship,
            @NonNull RelativeLayout relatioshipLayer, @NonNull EditText stateEditTExt,
            @NonNull EditText zipEditText) {
        this.rootView = rootView;
        this.addressEditText = addressEditText;
        this.blurView = blurView;
        this.cityEditText = cityEditText;
        this.closeButton = closeButton;
        this.container = container;
        this.continueButton = continueButton;
        this.heading = heading;
        this.lastNameEditText = lastNameEditText;
        this.nameEditText = nameEditText;
        this.needs = needs;
        this.needsRecycler = needsRecycler;
        this.nickNameEditText = nickNameEditText;
        this.other = other;
        this.othersTextView = othersTextView;
        this.phoneEditText = phoneEditText;
        this.popupBox = popupBox;
        this.relationOther = relationOther;
        this.relationship = relationship;
        this.relatioshipLayer = relatioshipLayer;
        this.stateEditTExt = stateEditTExt;
        this.zipEditText = zipEditText;
    }

    /**
     * Returns the root with the RelativeLayout type that bind cast it to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment. The caller must place getRoot() in a
     * hierarchy.
     */
    @NonNull
    public static PopupProxyinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupProxyinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false so the inflater returns the popup's own root, the view bind must
        // search. With true it would return the parent instead.
        View root = inflater.inflate(R.layout.popup_proxyinfo, parent, false);
        // A true flag with a null parent makes this call throw a NullPointerException. The root is
        // added before the lookups run.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere from this layout, and gives the same result as
     * inflate.
     */
    @NonNull
    public static PopupProxyinfoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed check breaks to the throw while id keeps the failing value. With both
        // cityEditText and zipEditText absent, cityEditText comes first alphabetically, so only
        // R.id.cityEditText would be named.
        missingId: {
            id = R.id.addressEditText;
            // Returns null when no view below the root carries the id. The generic result is cast
            // at this assignment, so a different view type under this id throws ClassCastException
            // instead.
            EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
            if (addressEditText == null) {
                break missingId;
            }

            id = R.id.blurView;
            RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) {
                break missingId;
            }

            id = R.id.cityEditText;
            EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
            if (cityEditText == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root is taken as container without a lookup. A root other than a RelativeLayout
            // fails here with ClassCastException rather than with the missing-view message.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.continueButton;
            AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.lastNameEditText;
            EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (lastNameEditText == null) {
                break missingId;
            }

            id = R.id.nameEditText;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.needs;
            FrameLayout needs = ViewBindings.findChildViewById(rootView, id);
            if (needs == null) {
                break missingId;
            }

            id = R.id.needsRecycler;
            // Only located, not configured: bind sets no adapter or layout manager on it.
            RecyclerView needsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (needsRecycler == null) {
                break missingId;
            }

            id = R.id.nickNameEditText;
            EditText nickNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nickNameEditText == null) {
                break missingId;
            }

            id = R.id.other;
            EditText other = ViewBindings.findChildViewById(rootView, id);
            if (other == null) {
                break missingId;
            }

            id = R.id.othersTextView;
            TextView othersTextView = ViewBindings.findChildViewById(rootView, id);
            if (othersTextView == null) {
                break missingId;
            }

            id = R.id.phoneEditText;
            EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneEditText == null) {
                break missingId;
            }

            id = R.id.popup_box;
            LinearLayout popupBox = ViewBindings.findChildViewById(rootView, id);
            if (popupBox == null) {
                break missingId;
            }

            id = R.id.relationOther;
            EditText relationOther = ViewBindings.findChildViewById(rootView, id);
            if (relationOther == null) {
                break missingId;
            }

            id = R.id.relationship;
            EditText relationship = ViewBindings.findChildViewById(rootView, id);
            if (relationship == null) {
                break missingId;
            }

            id = R.id.relatioshipLayer;
            RelativeLayout relatioshipLayer = ViewBindings.findChildViewById(rootView, id);
            if (relatioshipLayer == null) {
                break missingId;
            }

            id = R.id.stateEditTExt;
            EditText stateEditTExt = ViewBindings.findChildViewById(rootView, id);
            if (stateEditTExt == null) {
                break missingId;
            }

            id = R.id.zipEditText;
            EditText zipEditText = ViewBindings.findChildViewById(rootView, id);
            if (zipEditText == null) {
                break missingId;
            }

            // Reached once all twenty lookups succeed. The second cast of the root makes rootView
            // and container one object.
            return new PopupProxyinfoBinding((RelativeLayout) rootView, addressEditText, blurView, cityEditText,
                    closeButton, container, continueButton, heading, lastNameEditText, nameEditText, needs,
                    needsRecycler, nickNameEditText, other, othersTextView, phoneEditText, popupBox, relationOther,
                    relationship, relatioshipLayer, stateEditTExt, zipEditText);
        }
        // getResourceName yields the package:type/name form of the failing id. It throws
        // Resources.NotFoundException if the id is not in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller receives no partial binding: a missing view always ends in this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
