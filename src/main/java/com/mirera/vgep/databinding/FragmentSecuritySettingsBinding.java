/*
 * Binds the personal-safety settings screen and refuses to build unless every expected view is
 * present. inflate creates the layout detached, attaches it to a parent if asked, and passes its
 * root to bind. bind looks up the twenty child ids in a fixed order and tracks the current id. At
 * the first miss it breaks out of a labelled block and throws with that id's resource name. Only a
 * complete set reaches the private constructor, so no field of a built binding is null.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/** View binding of res/layout/fragment_security_settings.xml (written by hand, as the build runs no binding generator). */
public final class FragmentSecuritySettingsBinding implements ViewBinding {
  /**
   * Must match the layout's root element, because bind casts the inflated root to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;
  public final ImageView ivBack;
  public final TextView tvPersonalSafety;
  public final NestedScrollView scrollViewSecurity;
  public final SwitchCompat switchSilentAlarm;
  public final ConstraintLayout clKeywordContainer;
  public final TextView tvKeyword;
  public final EditText etKeyword;
  public final ImageView btnMicKeyword;
  public final TextView tvKeywordInstruction;
  public final EditText etPhoneNumber;
  public final TextView tvPhoneInstruction;
  public final RadioGroup rgContactMethod;
  public final RadioButton rbSms;
  public final RadioButton rbCall;
  public final RadioButton rbBoth;
  public final LinearLayout llEmergencyMessageContainer;
  public final TextView tvEmergencyMessageInstruction;
  public final EditText etEmergencyMessage;
  public final TextView tvCharacterCount;
  public final Button btnSave;

  /**
   * Private, so only bind calls it, after every argument has been checked non-null. It stores them
   * unchanged.
   */
  private FragmentSecuritySettingsBinding(ConstraintLayout rootView, ImageView ivBack, TextView tvPersonalSafety, NestedScrollView scrollViewSecurity, SwitchCompat switchSilentAlarm, ConstraintLayout clKeywordContainer, TextView tvKeyword, EditText etKeyword, ImageView btnMicKeyword, TextView tvKeywordInstruction, EditText etPhoneNumber, TextView tvPhoneInstruction, RadioGroup rgContactMethod, RadioButton rbSms, RadioButton rbCall, RadioButton rbBoth, LinearLayout llEmergencyMessageContainer, TextView tvEmergencyMessageInstruction, EditText etEmergencyMessage, TextView tvCharacterCount, Button btnSave) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvPersonalSafety = tvPersonalSafety;
    this.scrollViewSecurity = scrollViewSecurity;
    this.switchSilentAlarm = switchSilentAlarm;
    this.clKeywordContainer = clKeywordContainer;
    this.tvKeyword = tvKeyword;
    this.etKeyword = etKeyword;
    this.btnMicKeyword = btnMicKeyword;
    this.tvKeywordInstruction = tvKeywordInstruction;
    this.etPhoneNumber = etPhoneNumber;
    this.tvPhoneInstruction = tvPhoneInstruction;
    this.rgContactMethod = rgContactMethod;
    this.rbSms = rbSms;
    this.rbCall = rbCall;
    this.rbBoth = rbBoth;
    this.llEmergencyMessageContainer = llEmergencyMessageContainer;
    this.tvEmergencyMessageInstruction = tvEmergencyMessageInstruction;
    this.etEmergencyMessage = etEmergencyMessage;
    this.tvCharacterCount = tvCharacterCount;
    this.btnSave = btnSave;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSecuritySettingsBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  public static FragmentSecuritySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Asking the inflater to attach would make it return the parent,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_security_settings, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSecuritySettingsBinding bind(View rootView) {
    // Updated before each lookup, so when the block is left early it still holds the id that was
    // not found.
    int id;
    // Labelled block used as an early exit: a break skips all later lookups and the constructor
    // and lands on the error path after the block.
    missingId: {
      id = R.id.iv_back;
      // ViewBindings.findChildViewById walks the root's descendants only and returns null on no
      // match. A view with this id but another class throws ClassCastException at the assignment
      // instead of reaching the null check.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tv_personal_safety;
      TextView tvPersonalSafety = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalSafety == null) {
        break missingId;
      }
      id = R.id.scroll_view_security;
      NestedScrollView scrollViewSecurity = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSecurity == null) {
        break missingId;
      }
      id = R.id.switch_silent_alarm;
      SwitchCompat switchSilentAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchSilentAlarm == null) {
        break missingId;
      }
      id = R.id.cl_keyword_container;
      ConstraintLayout clKeywordContainer = ViewBindings.findChildViewById(rootView, id);
      if (clKeywordContainer == null) {
        break missingId;
      }
      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }
      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }
      id = R.id.btn_mic_keyword;
      ImageView btnMicKeyword = ViewBindings.findChildViewById(rootView, id);
      if (btnMicKeyword == null) {
        break missingId;
      }
      id = R.id.tv_keyword_instruction;
      TextView tvKeywordInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvKeywordInstruction == null) {
        break missingId;
      }
      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }
      id = R.id.tv_phone_instruction;
      TextView tvPhoneInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInstruction == null) {
        break missingId;
      }
      id = R.id.rg_contact_method;
      // The radio group and its three buttons are each looked up from the root, not from the
      // group, so each only needs to exist somewhere below the root.
      RadioGroup rgContactMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgContactMethod == null) {
        break missingId;
      }
      id = R.id.rb_sms;
      RadioButton rbSms = ViewBindings.findChildViewById(rootView, id);
      if (rbSms == null) {
        break missingId;
      }
      id = R.id.rb_call;
      RadioButton rbCall = ViewBindings.findChildViewById(rootView, id);
      if (rbCall == null) {
        break missingId;
      }
      id = R.id.rb_both;
      RadioButton rbBoth = ViewBindings.findChildViewById(rootView, id);
      if (rbBoth == null) {
        break missingId;
      }
      id = R.id.ll_emergency_message_container;
      LinearLayout llEmergencyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmergencyMessageContainer == null) {
        break missingId;
      }
      id = R.id.tv_emergency_message_instruction;
      TextView tvEmergencyMessageInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyMessageInstruction == null) {
        break missingId;
      }
      id = R.id.et_emergency_message;
      EditText etEmergencyMessage = ViewBindings.findChildViewById(rootView, id);
      if (etEmergencyMessage == null) {
        break missingId;
      }
      id = R.id.tv_character_count;
      TextView tvCharacterCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterCount == null) {
        break missingId;
      }
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      // Reached only with all twenty views found. The root cast comes last, so a root that is not
      // a ConstraintLayout fails with ClassCastException only after every child lookup has passed.
      return new FragmentSecuritySettingsBinding((ConstraintLayout) rootView, ivBack, tvPersonalSafety, scrollViewSecurity, switchSilentAlarm, clKeywordContainer, tvKeyword, etKeyword, btnMicKeyword, tvKeywordInstruction, etPhoneNumber, tvPhoneInstruction, rgContactMethod, rbSms, rbCall, rbBoth, llEmergencyMessageContainer, tvEmergencyMessageInstruction, etEmergencyMessage, tvCharacterCount, btnSave);
    }
    // Example: if rb_call is missing, rg_contact_method and rb_sms were already found, id holds
    // R.id.rb_call, and getResourceName yields package:id/rb_call for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException whose message names the one
    // missing view. Views after it in the order are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
