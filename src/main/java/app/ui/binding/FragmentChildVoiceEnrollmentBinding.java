/*
 * Wraps the child voice enrollment screen: back button, step counter, title, the phrase text,
 * microphone icon, the RecordingBarsView, the step buttons, and a save button with its progress
 * bar. bind resolves all ten children through find before the private constructor runs, so a
 * half-built binding never exists. A missing view throws at bind time with its resource name. Both
 * inflate overloads go through bind, so they share that check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.widget.RecordingBarsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_child_voice_enrollment: two recordings of the child, then save. */
public final class FragmentChildVoiceEnrollmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivBackButton;
    public final TextView tvStepCount;
    public final TextView tvTitle;
    public final TextView tvPhrase;
    public final ImageView ivMicrophone;
    public final RecordingBarsView recordingBarsView;
    public final Button btnDone;
    public final Button btnStepOneComplete;
    public final Button btnSave;
    public final ProgressBar progressSaving;

    /**
     * Stores the views exactly as bind passes them, by position. Reordering the parameters needs
     * the same reorder in bind, and because several share the TextView or Button type, a mismatch
     * would still compile.
     */
    private FragmentChildVoiceEnrollmentBinding(ConstraintLayout rootView, ImageView ivBackButton, TextView tvStepCount, TextView tvTitle, TextView tvPhrase, ImageView ivMicrophone, RecordingBarsView recordingBarsView, Button btnDone, Button btnStepOneComplete, Button btnSave, ProgressBar progressSaving) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.tvStepCount = tvStepCount;
        this.tvTitle = tvTitle;
        this.tvPhrase = tvPhrase;
        this.ivMicrophone = ivMicrophone;
        this.recordingBarsView = recordingBarsView;
        this.btnDone = btnDone;
        this.btnStepOneComplete = btnStepOneComplete;
        this.btnSave = btnSave;
        this.progressSaving = progressSaving;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentChildVoiceEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_voice_enrollment, parent, false);
        if (attachToParent) parent.addView(root);
        // With attachToParent true the parent must be non-null; with false the root is returned
        // detached.
        return bind(root);
    }

    public static FragmentChildVoiceEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentChildVoiceEnrollmentBinding bind(@NonNull View root) {
        // The first failing find in argument order stops the build, so tvStepCount is reported
        // before tvTitle when both are absent. The RecordingBarsView cast fails if that ID belongs
        // to a different view type.
        return new FragmentChildVoiceEnrollmentBinding((ConstraintLayout) root,
                (ImageView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvStepCount),
                (TextView) find(root, R.id.tvTitle),
                (TextView) find(root, R.id.tvPhrase),
                (ImageView) find(root, R.id.ivMicrophone),
                (RecordingBarsView) find(root, R.id.recordingBarsView),
                (Button) find(root, R.id.btnDone),
                (Button) find(root, R.id.btnStepOneComplete),
                (Button) find(root, R.id.btnSave),
                (ProgressBar) find(root, R.id.progressSaving));
    }

    /**
     * Looks the ID up under root and throws with the resource name if nothing matches, so the
     * result is never null.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
