/*
 * Collects the login screen's views into one object so a fragment can reach each one through a
 * field. The static inflate methods build fragment_login and pass its root to bind, which wraps it
 * through the private constructor. Each field is looked up once and stays fixed. Nothing verifies
 * the lookups, so a missing id yields a null field.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_login: e-mail and password, Google sign-in, guest and the links to the other account screens.
 */
public final class FragmentLoginBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBackButton;
  public final TextView tvTitle;
  public final TextView tvEmailLabel;
  public final EditText etEmailAddress;
  public final TextView tvPasswordLabel;
  public final LinearLayout llPassword;
  public final EditText etPassword;
  public final ImageView ivPasswordToggle;
  public final TextView tvForgotPassword;
  public final ConstraintLayout clLoginButton;
  public final TextView tvLoginText;
  public final ProgressBar cpiLoader;
  public final ConstraintLayout clGoogleSignInButton;
  public final TextView tvContinueAsGuest;
  public final TextView tvCreateAccount;

  /**
   * Lookups run once here, in field order. With plain findViewById, a missing id gives null, while
   * a matching view of the wrong class throws ClassCastException at once.
   */
  private FragmentLoginBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvEmailLabel = rootView.findViewById(R.id.tv_email_label);
    this.etEmailAddress = rootView.findViewById(R.id.et_email_address);
    this.tvPasswordLabel = rootView.findViewById(R.id.tv_password_label);
    this.llPassword = rootView.findViewById(R.id.ll_password);
    this.etPassword = rootView.findViewById(R.id.et_password);
    this.ivPasswordToggle = rootView.findViewById(R.id.iv_password_toggle);
    this.tvForgotPassword = rootView.findViewById(R.id.tv_forgot_password);
    this.clLoginButton = rootView.findViewById(R.id.cl_login_button);
    this.tvLoginText = rootView.findViewById(R.id.tv_login_text);
    this.cpiLoader = rootView.findViewById(R.id.cpi_loader);
    this.clGoogleSignInButton = rootView.findViewById(R.id.cl_google_sign_in_button);
    this.tvContinueAsGuest = rootView.findViewById(R.id.tv_continue_as_guest);
    this.tvCreateAccount = rootView.findViewById(R.id.tv_create_account);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind sees the layout's root. Attaching is left to
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBinding bind(View rootView) {
    // The view passed in must be fragment_login's LinearLayout root, or the cast throws
    // ClassCastException.
    return new FragmentLoginBinding((LinearLayout) rootView);
  }
}
