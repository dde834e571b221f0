/*
 * Binds the verify email screen: back arrow, title, subtitle, a row of six code fields, the verify
 * button area with its text and loader, the countdown, and the resend text. inflate inflates the
 * layout detached, attaches it on request, and passes the root to bind, which casts it to
 * LinearLayout. The constructor then looks up every child without checking, so an absent ID yields
 * a null field rather than an exception. The six code fields are separate fields, etOtp1 through
 * etOtp6, not an array, so code that walks them must name each one.
 */
package app.ui.binding;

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
 * View binding of fragment_verify_email: six one-digit code fields, verify, and resend with its countdown.
 */
public final class VerifyEmailBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBackButton;
  public final TextView tvTitle;
  public final TextView tvSubtitle;
  public final LinearLayout llOtp;
  public final EditText etOtp1;
  public final EditText etOtp2;
  public final EditText etOtp3;
  public final EditText etOtp4;
  public final EditText etOtp5;
  public final EditText etOtp6;
  public final ConstraintLayout clVerifyButton;
  public final TextView tvVerifyText;
  /**
   * The layout's view with this ID must be a ProgressBar or a subclass of it; otherwise the
   * lookup's cast fails.
   */
  public final ProgressBar cpiLoader;
  public final TextView tvCountdown;
  public final TextView resendButton;

  /**
   * Lookups run in field order and none is checked; a missing ID leaves that field null.
   */
  private VerifyEmailBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBackButton = rootView.findViewById(R.id.iv_back_button);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    this.llOtp = rootView.findViewById(R.id.ll_otp);
    this.etOtp1 = rootView.findViewById(R.id.et_otp_1);
    this.etOtp2 = rootView.findViewById(R.id.et_otp_2);
    this.etOtp3 = rootView.findViewById(R.id.et_otp_3);
    this.etOtp4 = rootView.findViewById(R.id.et_otp_4);
    this.etOtp5 = rootView.findViewById(R.id.et_otp_5);
    this.etOtp6 = rootView.findViewById(R.id.et_otp_6);
    this.clVerifyButton = rootView.findViewById(R.id.cl_verify_button);
    this.tvVerifyText = rootView.findViewById(R.id.tv_verify_text);
    this.cpiLoader = rootView.findViewById(R.id.cpi_loader);
    this.tvCountdown = rootView.findViewById(R.id.tv_countdown);
    this.resendButton = rootView.findViewById(R.id.resend_button);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not applied.
   */
  public static VerifyEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  public static VerifyEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VerifyEmailBinding bind(View rootView) {
    // A root that is not a LinearLayout fails with ClassCastException.
    return new VerifyEmailBinding((LinearLayout) rootView);
  }
}
