/*
 * Wraps the forgot-password layout: a top bar with a back button, and a scrolling form with the
 * e-mail label and field. The form also holds a send button built from a ConstraintLayout with its
 * text and loader, and the sign-in text. Both inflate overloads end in bind, which casts the root
 * and lets the constructor find each child by ID.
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
import com.mirera.vgep.R;

/**
 * View binding of fragment_forgot_password: the e-mail form that requests a reset code.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ConstraintLayout clTopAppbar;
  public final ImageView ivBackButton;
  public final ScrollView scrollView;
  public final TextView tvEmailLabel;
  public final EditText etEmailAddress;
  public final ConstraintLayout clSendOtpButton;
  public final TextView tvSendOtpText;
  public final ProgressBar cpiLoader;
  public final TextView tvSignInInsteadText;

  /**
   * No lookup is checked, so a child missing from the layout stays null and fails only when used.
   */
  private ForgotPasswordBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.clTopAppbar = rootView.findViewById(R.id.cl_top_appbar);
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.scrollView = rootView.findViewById(R.id.scroll_view);
    this.tvEmailLabel = rootView.findViewById(R.id.tv_email_label);
    this.etEmailAddress = rootView.findViewById(R.id.et_email_address);
    this.clSendOtpButton = rootView.findViewById(R.id.cl_send_otp_button);
    this.tvSendOtpText = rootView.findViewById(R.id.tv_send_otp_text);
    this.cpiLoader = rootView.findViewById(R.id.cpi_loader);
    this.tvSignInInsteadText = rootView.findViewById(R.id.tv_sign_in_instead_text);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is used here without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ForgotPasswordBinding bind(View rootView) {
    return new ForgotPasswordBinding((LinearLayout) rootView);
  }
}
