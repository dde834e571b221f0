/*
 * Binds the refer-and-earn intro layout: its top app bar, back arrow, and two button areas under a
 * LinearLayout root. The inflate overloads inflate the layout detached, attach it on request, and
 * call bind. bind only casts the root, and the constructor looks up the children without checking
 * them. A missing ID therefore leaves its field null instead of throwing as the checked bindings
 * do.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_refer_and_earn_intro: the signed-out introduction to referrals.
 */
public final class ReferAndEarnIntroBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ConstraintLayout clReferAndEarnIntroTopAppbar;
  public final ImageView ivBack;
  public final ConstraintLayout clSignUpToStartEarningButton;
  public final ConstraintLayout clAlreadyHaveAnAccountButton;

  /**
   * None of these lookups is checked, so a field is null whenever the layout lacks its ID, and the
   * failure appears only when a caller uses that field.
   */
  private ReferAndEarnIntroBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.clReferAndEarnIntroTopAppbar = rootView.findViewById(R.id.cl_refer_and_earn_intro_top_appbar);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.clSignUpToStartEarningButton = rootView.findViewById(R.id.cl_sign_up_to_start_earning_button);
    this.clAlreadyHaveAnAccountButton = rootView.findViewById(R.id.cl_already_have_an_account_button);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from XML are not applied.
   */
  public static ReferAndEarnIntroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  public static ReferAndEarnIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_refer_and_earn_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReferAndEarnIntroBinding bind(View rootView) {
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new ReferAndEarnIntroBinding((LinearLayout) rootView);
  }
}
