/*
 * Keeps references to the sign-up form's views, read once from the inflated layout. inflate turns
 * fragment_create_account into views, attaches them to a parent if asked, and passes the root to
 * bind. bind only casts the root and runs the constructor. No lookup is checked, so an id the
 * layout lacks leaves that field null.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_create_account: the sign-up form.
 */
public final class FragmentCreateAccountBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBackButton;
  public final TextView tvTitle;
  public final EditText etName;
  public final EditText etEmailAddress;
  public final EditText etPassword;
  public final TextView tvPasswordRule;
  public final CheckBox cbTerms;
  public final TextView tvTermsOfUse;
  public final TextView tvPrivacyPolicy;
  public final ConstraintLayout clCreateAccountButton;
  public final TextView tvCreateAccountText;
  public final ProgressBar cpiLoader;
  public final ConstraintLayout clGoogleSignUpButton;
  public final TextView tvSignInInstead;

  /**
   * Each field is read with findViewById, which searches the root and all its descendants and
   * returns the first match. The inferred cast happens at assignment, so a same-id view of another
   * class throws ClassCastException here.
   */
  private FragmentCreateAccountBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.etName = rootView.findViewById(R.id.et_name);
    this.etEmailAddress = rootView.findViewById(R.id.et_email_address);
    this.etPassword = rootView.findViewById(R.id.et_password);
    this.tvPasswordRule = rootView.findViewById(R.id.tv_password_rule);
    this.cbTerms = rootView.findViewById(R.id.cb_terms);
    this.tvTermsOfUse = rootView.findViewById(R.id.tv_terms_of_use);
    this.tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
    this.clCreateAccountButton = rootView.findViewById(R.id.cl_create_account_button);
    this.tvCreateAccountText = rootView.findViewById(R.id.tv_create_account_text);
    this.cpiLoader = rootView.findViewById(R.id.cpi_loader);
    this.clGoogleSignUpButton = rootView.findViewById(R.id.cl_google_sign_up_button);
    this.tvSignInInstead = rootView.findViewById(R.id.tv_sign_in_instead);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCreateAccountBinding inflate(LayoutInflater inflater) {
    // Detached inflate with no parent. The caller adds the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static FragmentCreateAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach stays false so bind gets the layout root rather than the parent. The explicit addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreateAccountBinding bind(View rootView) {
    // Throws ClassCastException for any view that is not a LinearLayout, such as a child of the
    // layout passed instead of its root.
    return new FragmentCreateAccountBinding((LinearLayout) rootView);
  }
}
