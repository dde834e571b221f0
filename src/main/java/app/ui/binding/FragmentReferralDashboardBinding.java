/*
 * Wraps the referral dashboard. Inside a scroll view sit the back button and title, the user's own
 * code with copy and share actions, and a progress summary and bar. It also holds the tier list
 * and redeem action, the applied code or an entry form for a friend's code with its apply button
 * and loader, and a subscription action. Last come the in-progress, completed and redeemed state
 * groups and a ProgressButton. Both inflate overloads route through bind, which casts the root to
 * LinearLayout; the constructor finds all thirty-three children once with unchecked lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.ui.widget.ProgressButton;
import com.mirera.vgep.R;

/**
 * View binding of fragment_referral_dashboard: the user's code, tiers and progress, applying a friend's code and redeeming.
 */
public final class FragmentReferralDashboardBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ScrollView svReferralDashboard;
  public final ImageView ivBack;
  public final TextView tvTitle;
  public final TextView tvYourCodeLabel;
  public final TextView tvReferralCode;
  public final LinearLayout llShare;
  /**
   * Typed as TextView, so the layout may use a Button or any other TextView subclass for these
   * without breaking the binding.
   */
  public final TextView btnCopyReferral;
  public final TextView btnShareReferral;
  public final TextView tvProgressSummary;
  public final ProgressBar pbReferralProgress;
  public final LinearLayout llTiers;
  public final TextView btnRedeem;
  public final TextView tvAppliedReferral;
  public final LinearLayout llApplyReferral;
  public final TextView tvEnterCodeLabel;
  public final EditText etReferralCode;
  /**
   * The apply action is typed as a ConstraintLayout, so it is handled as a plain container view;
   * its label and loader are separate fields.
   */
  public final ConstraintLayout btnApplyReferral;
  public final TextView tvApplyReferralText;
  public final ProgressBar cpiApplyLoader;
  public final TextView btnSubscription;
  /**
   * The in-progress and completed groups are each split into top, middle and bottom containers,
   * with their title and description as separate fields.
   */
  public final TextView inProgressTitle;
  public final ConstraintLayout inProgressTopContainer;
  public final TextView inProgressDescription;
  public final LinearLayout inProgressMiddleContainer;
  public final LinearLayout inProgressBottomContainer;
  public final ImageView completedImage;
  public final TextView completedTitle;
  public final TextView completedDescription;
  public final LinearLayout completedTopContainer;
  public final LinearLayout completedMiddleContainer;
  public final LinearLayout completedBottomContainer;
  public final ConstraintLayout clRedeemedContainer;
  /**
   * The lookup result is cast to ProgressButton on assignment, so a view of another type under
   * progress_button throws ClassCastException in the constructor.
   */
  public final ProgressButton progressButton;

  private FragmentReferralDashboardBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups run once and are unchecked, so a missing ID leaves its field null.
    this.svReferralDashboard = rootView.findViewById(R.id.sv_referral_dashboard);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvYourCodeLabel = rootView.findViewById(R.id.tv_your_code_label);
    this.tvReferralCode = rootView.findViewById(R.id.tv_referral_code);
    this.llShare = rootView.findViewById(R.id.ll_share);
    this.btnCopyReferral = rootView.findViewById(R.id.btn_copy_referral);
    this.btnShareReferral = rootView.findViewById(R.id.btn_share_referral);
    this.tvProgressSummary = rootView.findViewById(R.id.tv_progress_summary);
    this.pbReferralProgress = rootView.findViewById(R.id.pb_referral_progress);
    this.llTiers = rootView.findViewById(R.id.ll_tiers);
    this.btnRedeem = rootView.findViewById(R.id.btn_redeem);
    this.tvAppliedReferral = rootView.findViewById(R.id.tv_applied_referral);
    this.llApplyReferral = rootView.findViewById(R.id.ll_apply_referral);
    this.tvEnterCodeLabel = rootView.findViewById(R.id.tv_enter_code_label);
    this.etReferralCode = rootView.findViewById(R.id.et_referral_code);
    this.btnApplyReferral = rootView.findViewById(R.id.btn_apply_referral);
    this.tvApplyReferralText = rootView.findViewById(R.id.tv_apply_referral_text);
    this.cpiApplyLoader = rootView.findViewById(R.id.cpi_apply_loader);
    this.btnSubscription = rootView.findViewById(R.id.btn_subscription);
    this.inProgressTitle = rootView.findViewById(R.id.in_progress_title);
    this.inProgressTopContainer = rootView.findViewById(R.id.in_progress_top_container);
    this.inProgressDescription = rootView.findViewById(R.id.in_progress_description);
    this.inProgressMiddleContainer = rootView.findViewById(R.id.in_progress_middle_container);
    this.inProgressBottomContainer = rootView.findViewById(R.id.in_progress_bottom_container);
    this.completedImage = rootView.findViewById(R.id.completed_image);
    this.completedTitle = rootView.findViewById(R.id.completed_title);
    this.completedDescription = rootView.findViewById(R.id.completed_description);
    this.completedTopContainer = rootView.findViewById(R.id.completed_top_container);
    this.completedMiddleContainer = rootView.findViewById(R.id.completed_middle_container);
    this.completedBottomContainer = rootView.findViewById(R.id.completed_bottom_container);
    this.clRedeemedContainer = rootView.findViewById(R.id.cl_redeemed_container);
    this.progressButton = rootView.findViewById(R.id.progress_button);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentReferralDashboardBinding inflate(LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is returned detached with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  public static FragmentReferralDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_referral_dashboard, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReferralDashboardBinding bind(View rootView) {
    // The cast throws ClassCastException if the layout root is not a LinearLayout, before any
    // child lookup runs.
    return new FragmentReferralDashboardBinding((LinearLayout) rootView);
  }
}
