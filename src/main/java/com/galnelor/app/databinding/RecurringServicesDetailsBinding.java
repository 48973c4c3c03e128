/*
 * Binds the recurring_services_details layout, whose root is a LinearLayout exposed both through
 * getRoot and as mainContentLayout. bind runs through thirty child views in field-name order, each
 * required. It returns a binding only when every lookup succeeds, so all public fields are
 * non-null. The first absent id stops the search and is reported by full resource name in a
 * NullPointerException. inflate only creates the view tree and hands it to bind.
 */
package com.galnelor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelor.app.R;

public final class RecurringServicesDetailsBinding implements ViewBinding {
  /**
   * The same object as mainContentLayout, because bind casts the given root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView cancelledLabel;

  @NonNull
  public final LinearLayout cancelledLayer;

  @NonNull
  public final FrameLayout content;

  /**
   * The row fields come as layer, label and value groups. The names differ inside one group
   * (endAtLayer beside endsAtLabel and endsAtValue, hoursTakenLayer beside hoursLabel), so match
   * them by exact name.
   */
  @NonNull
  public final LinearLayout endAtLayer;

  @NonNull
  public final TextView endsAtLabel;

  @NonNull
  public final TextView endsAtValue;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView hourlyRateLabel;

  @NonNull
  public final LinearLayout hourlyRateLayer;

  @NonNull
  public final TextView hourlyRateValue;

  @NonNull
  public final TextView hoursLabel;

  @NonNull
  public final LinearLayout hoursTakenLayer;

  @NonNull
  public final TextView hoursValue;

  /**
   * Not looked up by id: bind casts the root view into this field, so mainContentLayout ==
   * getRoot().
   */
  @NonNull
  public final LinearLayout mainContentLayout;

  /**
   * A separate LinearLayout found by R.id.mainLayout among the root's descendants, distinct from
   * the root and from mainContentLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView repeatOnLabel;

  @NonNull
  public final LinearLayout repeatOnLayer;

  @NonNull
  public final TextView repeatOnValue;

  @NonNull
  public final TextView repeatServiceLabel;

  @NonNull
  public final LinearLayout repeatServiceLayer;

  @NonNull
  public final TextView repeatServiceValue;

  @NonNull
  public final TextView serviceNameText;

  @NonNull
  public final TextView startAtLabel;

  @NonNull
  public final TextView startAtValue;

  @NonNull
  public final LinearLayout startsLayer;

  @NonNull
  public final TextView subCategoryText;

  @NonNull
  public final TextView subHeadingText;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to build an instance. The thirty-one parameters follow field
   * order, and many share the TextView type, so a swapped argument in bind still compiles but
   * binds the wrong view.
   */
  private RecurringServicesDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull AppCompatButton cancelButton,
      @NonNull TextView cancelledLabel, @NonNull LinearLayout cancelledLayer,
      @NonNull FrameLayout content, @NonNull LinearLayout endAtLayer,
      @NonNull TextView endsAtLabel, @NonNull TextView endsAtValue, @NonNull TextView headingText,
      @NonNull TextView hourlyRateLabel, @NonNull LinearLayout hourlyRateLayer,
      @NonNull TextView hourlyRateValue, @NonNull TextView hoursLabel,
      @NonNull LinearLayout hoursTakenLayer, @NonNull TextView hoursValue,
      @NonNull LinearLayout mainContentLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView repeatOnLabel, @NonNull LinearLayout repeatOnLayer,
      @NonNull TextView repeatOnValue, @NonNull TextView repeatServiceLabel,
      @NonNull LinearLayout repeatServiceLayer, @NonNull TextView repeatServiceValue,
      @NonNull TextView serviceNameText, @NonNull TextView startAtLabel,
      @NonNull TextView startAtValue, @NonNull LinearLayout startsLayer,
      @NonNull TextView subCategoryText, @NonNull TextView subHeadingText,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.cancelledLabel = cancelledLabel;
    this.cancelledLayer = cancelledLayer;
    this.content = content;
    this.endAtLayer = endAtLayer;
    this.endsAtLabel = endsAtLabel;
    this.endsAtValue = endsAtValue;
    this.headingText = headingText;
    this.hourlyRateLabel = hourlyRateLabel;
    this.hourlyRateLayer = hourlyRateLayer;
    this.hourlyRateValue = hourlyRateValue;
    this.hoursLabel = hoursLabel;
    this.hoursTakenLayer = hoursTakenLayer;
    this.hoursValue = hoursValue;
    this.mainContentLayout = mainContentLayout;
    this.mainLayout = mainLayout;
    this.repeatOnLabel = repeatOnLabel;
    this.repeatOnLayer = repeatOnLayer;
    this.repeatOnValue = repeatOnValue;
    this.repeatServiceLabel = repeatServiceLabel;
    this.repeatServiceLayer = repeatServiceLayer;
    this.repeatServiceValue = repeatServiceValue;
    this.serviceNameText = serviceNameText;
    this.startAtLabel = startAtLabel;
    this.startAtValue = startAtValue;
    this.startsLayer = startsLayer;
    this.subCategoryText = subCategoryText;
    this.subHeadingText = subHeadingText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringServicesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringServicesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false makes the inflater take layout params from parent, and the
    // attach happens below. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.recurring_services_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringServicesDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of lookups decides which id a failure reports: with both cancelButton and
    // titleTextView absent, the loop stops at cancelButton and titleTextView is never checked.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      // findChildViewById is generic, so the cast to AppCompatButton happens at this assignment. A
      // view with this id of another class throws ClassCastException rather than breaking to the
      // missing-id path.
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelledLabel;
      TextView cancelledLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLabel == null) {
        break missingId;
      }

      id = R.id.cancelledLayer;
      LinearLayout cancelledLayer = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLayer == null) {
        break missingId;
      }

      id = R.id.content;
      // content must be a FrameLayout; the same assignment-site cast applies to every typed lookup
      // in this block.
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.endAtLayer;
      LinearLayout endAtLayer = ViewBindings.findChildViewById(rootView, id);
      if (endAtLayer == null) {
        break missingId;
      }

      id = R.id.endsAtLabel;
      TextView endsAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (endsAtLabel == null) {
        break missingId;
      }

      id = R.id.endsAtValue;
      TextView endsAtValue = ViewBindings.findChildViewById(rootView, id);
      if (endsAtValue == null) {
        break missingId;
      }

      id = R.id.headingText;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.hourlyRateLabel;
      TextView hourlyRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourlyRateLabel == null) {
        break missingId;
      }

      id = R.id.hourlyRateLayer;
      LinearLayout hourlyRateLayer = ViewBindings.findChildViewById(rootView, id);
      if (hourlyRateLayer == null) {
        break missingId;
      }

      id = R.id.hourlyRateValue;
      TextView hourlyRateValue = ViewBindings.findChildViewById(rootView, id);
      if (hourlyRateValue == null) {
        break missingId;
      }

      id = R.id.hoursLabel;
      TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLabel == null) {
        break missingId;
      }

      id = R.id.hoursTakenLayer;
      LinearLayout hoursTakenLayer = ViewBindings.findChildViewById(rootView, id);
      if (hoursTakenLayer == null) {
        break missingId;
      }

      id = R.id.hoursValue;
      TextView hoursValue = ViewBindings.findChildViewById(rootView, id);
      if (hoursValue == null) {
        break missingId;
      }

      // Needs no lookup and leaves id untouched, so a missing mainLayout on the next step is still
      // reported under R.id.mainLayout.
      LinearLayout mainContentLayout = (LinearLayout) rootView;

      id = R.id.mainLayout;
      // findChildViewById searches the root's descendants and not the root itself, so the root's
      // own id cannot satisfy this lookup; the layout needs a nested view with this id.
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.repeatOnLabel;
      TextView repeatOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatOnLabel == null) {
        break missingId;
      }

      id = R.id.repeatOnLayer;
      LinearLayout repeatOnLayer = ViewBindings.findChildViewById(rootView, id);
      if (repeatOnLayer == null) {
        break missingId;
      }

      id = R.id.repeatOnValue;
      TextView repeatOnValue = ViewBindings.findChildViewById(rootView, id);
      if (repeatOnValue == null) {
        break missingId;
      }

      id = R.id.repeatServiceLabel;
      TextView repeatServiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatServiceLabel == null) {
        break missingId;
      }

      id = R.id.repeatServiceLayer;
      LinearLayout repeatServiceLayer = ViewBindings.findChildViewById(rootView, id);
      if (repeatServiceLayer == null) {
        break missingId;
      }

      id = R.id.repeatServiceValue;
      TextView repeatServiceValue = ViewBindings.findChildViewById(rootView, id);
      if (repeatServiceValue == null) {
        break missingId;
      }

      id = R.id.serviceNameText;
      TextView serviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (serviceNameText == null) {
        break missingId;
      }

      id = R.id.startAtLabel;
      TextView startAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (startAtLabel == null) {
        break missingId;
      }

      id = R.id.startAtValue;
      TextView startAtValue = ViewBindings.findChildViewById(rootView, id);
      if (startAtValue == null) {
        break missingId;
      }

      id = R.id.startsLayer;
      LinearLayout startsLayer = ViewBindings.findChildViewById(rootView, id);
      if (startsLayer == null) {
        break missingId;
      }

      id = R.id.subCategoryText;
      TextView subCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryText == null) {
        break missingId;
      }

      id = R.id.subHeadingText;
      TextView subHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (subHeadingText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The cast requires a LinearLayout
      // root; arguments must keep the constructor's field order.
      return new RecurringServicesDetailsBinding((LinearLayout) rootView, backButton, cancelButton,
          cancelledLabel, cancelledLayer, content, endAtLayer, endsAtLabel, endsAtValue, headingText,
          hourlyRateLabel, hourlyRateLayer, hourlyRateValue, hoursLabel, hoursTakenLayer, hoursValue,
          mainContentLayout, mainLayout, repeatOnLabel, repeatOnLayer, repeatOnValue,
          repeatServiceLabel, repeatServiceLayer, repeatServiceValue, serviceNameText, startAtLabel,
          startAtValue, startsLayer, subCategoryText, subHeadingText, titleTextView);
    }
    // getResourceName yields "package:type/entry", e.g. com.galnelor.app:id/cancelButton. If the
    // id is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Worked case: if startsLayer alone were absent, the checks through startAtValue pass, id
    // becomes R.id.startsLayer, the break fires, and the message ends in that entry's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
