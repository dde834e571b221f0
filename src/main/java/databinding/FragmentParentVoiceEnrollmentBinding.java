/*
 * Inflates fragment_parent_voice_enrollment and binds all twenty-two of its named views, each one
 * required. Every inflate path ends in bind, which resolves each ID through find, so a layout
 * lacking any of them throws at bind time naming the missing resource. A root that is not a
 * ConstraintLayout throws ClassCastException on the first cast. The binding sets no visibility,
 * text or listener, so switching between the recording, success and button containers is left to
 * the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.widget.RecordingBarsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_parent_voice_enrollment: the two-step recording of the parent voice. */
public final class FragmentParentVoiceEnrollmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivBackButton;
    public final TextView tvTopAppBarTitle;
    public final TextView tvStepCount;
    public final ImageView ivConfirmVoiceIcon;
    public final TextView tvSpeakThePhrase;
    public final TextView tvPleaseSayThePhrase;
    public final TextView tvSayThisPhrase;
    public final TextView tvBlueRocketSeven;
    public final ImageView ivVoiceEnrollmentMicrophone;
    public final ConstraintLayout clVoiceInfoContainer;
    public final TextView tvSpeakNaturallyAtNormalVolume;
    public final ConstraintLayout clRecordingContainer;
    /**
     * RecordingBarsView is a custom view class; the layout must declare that class under this ID,
     * or the cast in bind throws ClassCastException.
     */
    public final RecordingBarsView recordingBarsView;
    public final ConstraintLayout clDoneRecordingButton;
    public final TextView tvDoneRecording;
    public final ConstraintLayout clRecordingSuccessfulContainer;
    public final TextView tvRecordingSuccessful;
    public final TextView tvVoiceSampleCaptured;
    public final ConstraintLayout clContinueToConfirmationButton;
    public final TextView tvContinue;
    public final ConstraintLayout clBackupSetupButton;
    public final TextView tvBackupSetup;

    /**
     * Twenty-three parameters in the same order as the fields; bind must pass them in exactly this
     * order, and swapping two of the same type, such as two TextViews, compiles but binds the
     * wrong view.
     */
    private FragmentParentVoiceEnrollmentBinding(ConstraintLayout rootView, ImageView ivBackButton, TextView tvTopAppBarTitle, TextView tvStepCount, ImageView ivConfirmVoiceIcon, TextView tvSpeakThePhrase, TextView tvPleaseSayThePhrase, TextView tvSayThisPhrase, TextView tvBlueRocketSeven, ImageView ivVoiceEnrollmentMicrophone, ConstraintLayout clVoiceInfoContainer, TextView tvSpeakNaturallyAtNormalVolume, ConstraintLayout clRecordingContainer, RecordingBarsView recordingBarsView, ConstraintLayout clDoneRecordingButton, TextView tvDoneRecording, ConstraintLayout clRecordingSuccessfulContainer, TextView tvRecordingSuccessful, TextView tvVoiceSampleCaptured, ConstraintLayout clContinueToConfirmationButton, TextView tvContinue, ConstraintLayout clBackupSetupButton, TextView tvBackupSetup) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.tvTopAppBarTitle = tvTopAppBarTitle;
        this.tvStepCount = tvStepCount;
        this.ivConfirmVoiceIcon = ivConfirmVoiceIcon;
        this.tvSpeakThePhrase = tvSpeakThePhrase;
        this.tvPleaseSayThePhrase = tvPleaseSayThePhrase;
        this.tvSayThisPhrase = tvSayThisPhrase;
        this.tvBlueRocketSeven = tvBlueRocketSeven;
        this.ivVoiceEnrollmentMicrophone = ivVoiceEnrollmentMicrophone;
        this.clVoiceInfoContainer = clVoiceInfoContainer;
        this.tvSpeakNaturallyAtNormalVolume = tvSpeakNaturallyAtNormalVolume;
        this.clRecordingContainer = clRecordingContainer;
        this.recordingBarsView = recordingBarsView;
        this.clDoneRecordingButton = clDoneRecordingButton;
        this.tvDoneRecording = tvDoneRecording;
        this.clRecordingSuccessfulContainer = clRecordingSuccessfulContainer;
        this.tvRecordingSuccessful = tvRecordingSuccessful;
        this.tvVoiceSampleCaptured = tvVoiceSampleCaptured;
        this.clContinueToConfirmationButton = clContinueToConfirmationButton;
        this.tvContinue = tvContinue;
        this.clBackupSetupButton = clBackupSetupButton;
        this.tvBackupSetup = tvBackupSetup;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true needs a non-null parent; inflation always uses attach false, so the
     * parent only supplies layout params before the root is added by hand.
     */
    public static FragmentParentVoiceEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parent_voice_enrollment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * With no parent, the root's XML layout_ attributes are ignored and the caller adds the root
     * itself.
     */
    public static FragmentParentVoiceEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentParentVoiceEnrollmentBinding bind(@NonNull View root) {
        // find runs once per argument from left to right, so with several views missing the back
        // button is reported first, then the title, and so on down to tvBackupSetup. A view found
        // under the right ID but of the wrong class fails at its cast instead.
        return new FragmentParentVoiceEnrollmentBinding((ConstraintLayout) root,
                (ImageView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvTopAppBarTitle),
                (TextView) find(root, R.id.tvStepCount),
                (ImageView) find(root, R.id.ivConfirmVoiceIcon),
                (TextView) find(root, R.id.tvSpeakThePhrase),
                (TextView) find(root, R.id.tvPleaseSayThePhrase),
                (TextView) find(root, R.id.tvSayThisPhrase),
                (TextView) find(root, R.id.tvBlueRocketSeven),
                (ImageView) find(root, R.id.ivVoiceEnrollmentMicrophone),
                (ConstraintLayout) find(root, R.id.clVoiceInfoContainer),
                (TextView) find(root, R.id.tvSpeakNaturallyAtNormalVolume),
                (ConstraintLayout) find(root, R.id.clRecordingContainer),
                (RecordingBarsView) find(root, R.id.recordingBarsView),
                (ConstraintLayout) find(root, R.id.clDoneRecordingButton),
                (TextView) find(root, R.id.tvDoneRecording),
                (ConstraintLayout) find(root, R.id.clRecordingSuccessfulContainer),
                (TextView) find(root, R.id.tvRecordingSuccessful),
                (TextView) find(root, R.id.tvVoiceSampleCaptured),
                (ConstraintLayout) find(root, R.id.clContinueToConfirmationButton),
                (TextView) find(root, R.id.tvContinue),
                (ConstraintLayout) find(root, R.id.clBackupSetupButton),
                (TextView) find(root, R.id.tvBackupSetup));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // For example, a layout without tvContinue makes bind throw NullPointerException with
        // tvContinue's full resource name, pointing at the layout ID to restore.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
