/*
 * Holds direct references to the manage-subscription screen's views, so callers don't repeat
 * lookups. Either inflate overload builds the layout, optionally adds it to a parent, and hands
 * the root to bind. bind wraps the root through the private constructor, where every field is
 * filled once and then stays fixed. The lookups are not checked, so a view absent from the layout
 * leaves its field null.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of activity_manage_subscription: the held plan's details, or the no-plan box.
 */
public final class ActivityManageSubscriptionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBack;
  public final ProgressBar spvLoader;
  public final TextView chipSubscriptionStatus;
  public final LinearLayout clSubscriptionDetailsContainer;
  public final LinearLayout clNoneActiveSubscriptionContainer;
  public final TextView tvSubscriptionName;
  public final TextView tvPrice;
  public final TextView tvBillingPeriod;
  public final TextView tvStartDate;
  public final TextView tvExpiryDate;
  public final TextView tvDiscount;
  public final TextView tvTotalPrice;
  public final Button btnSubscribeNow;
  public final Button btnCancelSubscription;

  /**
   * findViewById also matches the root itself. A view with a matching id but another class throws
   * ClassCastException at the assignment.
   */
  private ActivityManageSubscriptionBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.ivBack);
    this.spvLoader = rootView.findViewById(R.id.spvLoader);
    this.chipSubscriptionStatus = rootView.findViewById(R.id.chipSubscriptionStatus);
    this.clSubscriptionDetailsContainer = rootView.findViewById(R.id.clSubscriptionDetailsContainer);
    this.clNoneActiveSubscriptionContainer = rootView.findViewById(R.id.clNoneActiveSubscriptionContainer);
    this.tvSubscriptionName = rootView.findViewById(R.id.tvSubscriptionName);
    this.tvPrice = rootView.findViewById(R.id.tvPrice);
    this.tvBillingPeriod = rootView.findViewById(R.id.tvBillingPeriod);
    this.tvStartDate = rootView.findViewById(R.id.tvStartDate);
    this.tvExpiryDate = rootView.findViewById(R.id.tvExpiryDate);
    this.tvDiscount = rootView.findViewById(R.id.tvDiscount);
    this.tvTotalPrice = rootView.findViewById(R.id.tvTotalPrice);
    this.btnSubscribeNow = rootView.findViewById(R.id.btnSubscribeNow);
    this.btnCancelSubscription = rootView.findViewById(R.id.btnCancelSubscription);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityManageSubscriptionBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  public static ActivityManageSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means bind always receives the layout's own
    // root. When attaching, inflate would return the parent instead. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_manage_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityManageSubscriptionBinding bind(View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityManageSubscriptionBinding((LinearLayout) rootView);
  }
}
