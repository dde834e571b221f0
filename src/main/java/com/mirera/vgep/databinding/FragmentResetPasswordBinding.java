/*
 * Keeps references to the reset-password screen's seven views under its LinearLayout root. inflate
 * builds fragment_reset_password, attaches it only when asked, and passes the root to bind, which
 * casts it and runs the constructor. The lookups are unchecked, so an absent id gives a null
 * field.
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
 * View binding of fragment_reset_password: new password and its confirmation.
 */
public final class FragmentResetPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBackButton;
  public final TextView tvTitle;
  public final EditText etNewPassword;
  public final EditText etConfirmPassword;
  public final ConstraintLayout clResetButton;
  public final TextView tvResetText;
  public final ProgressBar cpiLoader;

  /**
   * findViewById also checks the root itself and returns the first match in the tree. A missing id
   * yields null.
   */
  private FragmentResetPasswordBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.etNewPassword = rootView.findViewById(R.id.et_new_password);
    this.etConfirmPassword = rootView.findViewById(R.id.et_confirm_password);
    this.clResetButton = rootView.findViewById(R.id.cl_reset_button);
    this.tvResetText = rootView.findViewById(R.id.tv_reset_text);
    this.cpiLoader = rootView.findViewById(R.id.cpi_loader);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentResetPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root, not the parent. When attachToParent is
    // true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentResetPasswordBinding bind(View rootView) {
    return new FragmentResetPasswordBinding((LinearLayout) rootView);
  }
}
