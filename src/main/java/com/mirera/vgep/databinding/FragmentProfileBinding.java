/*
 * Gives typed access to the profile screen's views. inflate builds fragment_profile and hands its
 * root to bind, and the private constructor fills every field with one unchecked findViewById
 * call. The binding holds nothing beyond these references, so binding the same root again yields
 * references to the same views.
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
 * View binding of fragment_profile: the account's details, avatar, edit form and account actions.
 */
public final class FragmentProfileBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBackButton;
  public final ImageView ivProfileImage;
  public final TextView tvUserName;
  public final TextView tvUserEmail;
  public final TextView tvJoinedDate;
  public final TextView tvMemberDuration;
  public final LinearLayout llProfileDetails;
  public final TextView btnEditProfile;
  public final TextView btnDeleteAccount;
  public final TextView btnSignOut;
  public final LinearLayout llEditProfile;
  public final EditText etFirstName;
  public final EditText etLastName;
  public final ConstraintLayout updateProfileButton;
  public final TextView tvUpdateProfileText;
  public final ProgressBar cpiProfileUpdateLoader;
  public final TextView btnCancelEdit;

  /**
   * A missing id leaves its field null instead of failing, so a field such as etFirstName is
   * non-null only while the layout keeps that id. A same-id view of another class throws
   * ClassCastException at the assignment.
   */
  private FragmentProfileBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.ivProfileImage = rootView.findViewById(R.id.iv_profile_image);
    this.tvUserName = rootView.findViewById(R.id.tv_user_name);
    this.tvUserEmail = rootView.findViewById(R.id.tv_user_email);
    this.tvJoinedDate = rootView.findViewById(R.id.tv_joined_date);
    this.tvMemberDuration = rootView.findViewById(R.id.tv_member_duration);
    this.llProfileDetails = rootView.findViewById(R.id.ll_profile_details);
    this.btnEditProfile = rootView.findViewById(R.id.btn_edit_profile);
    this.btnDeleteAccount = rootView.findViewById(R.id.btn_delete_account);
    this.btnSignOut = rootView.findViewById(R.id.btn_sign_out);
    this.llEditProfile = rootView.findViewById(R.id.ll_edit_profile);
    this.etFirstName = rootView.findViewById(R.id.et_first_name);
    this.etLastName = rootView.findViewById(R.id.et_last_name);
    this.updateProfileButton = rootView.findViewById(R.id.update_profile_button);
    this.tvUpdateProfileText = rootView.findViewById(R.id.tv_update_profile_text);
    this.cpiProfileUpdateLoader = rootView.findViewById(R.id.cpi_profile_update_loader);
    this.btnCancelEdit = rootView.findViewById(R.id.btn_cancel_edit);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater) {
    // Detached inflate with no parent. The caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the inflater's return value as the layout root, which bind needs.
    // Attaching happens just below instead.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileBinding bind(View rootView) {
    // Casts without checking, so any root that is not a LinearLayout throws ClassCastException
    // before a binding exists.
    return new FragmentProfileBinding((LinearLayout) rootView);
  }
}
