/*
 * Inflates fragment_domain_bypass and maps its five views, whose layout IDs are snake_case, onto
 * camelCase fields. bind does plain findViewById lookups with no check, so an ID missing from the
 * layout yields a null field rather than an exception. Only a root that is not a ConstraintLayout
 * fails, with a ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_domain_bypass: domain input, add button, list and empty-list icon. */
public final class FragmentDomainBypassBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button addDomainButton;
    public final TextView bypassLinksText;
    public final ConstraintLayout clNoDomainsIcon;
    public final EditText domainInput;
    public final RecyclerView domainRecyclerView;

    private FragmentDomainBypassBinding(ConstraintLayout rootView, Button addDomainButton, TextView bypassLinksText,
            ConstraintLayout clNoDomainsIcon, EditText domainInput, RecyclerView domainRecyclerView) {
        this.rootView = rootView;
        this.addDomainButton = addDomainButton;
        this.bypassLinksText = bypassLinksText;
        this.clNoDomainsIcon = clNoDomainsIcon;
        this.domainInput = domainInput;
        this.domainRecyclerView = domainRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentDomainBypassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_domain_bypass, parent, false);
        // attachToParent true requires a non-null parent; the inflate above uses attach false, so
        // the parent only supplies layout params.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDomainBypassBinding bind(View rootView) {
        // Each findViewById result is typed by the constructor parameter it fills, so a view of
        // another class under one of these IDs throws ClassCastException here.
        return new FragmentDomainBypassBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.add_domain_button), rootView.findViewById(R.id.bypass_links_text),
                rootView.findViewById(R.id.cl_no_domains_icon), rootView.findViewById(R.id.domain_input),
                rootView.findViewById(R.id.domain_recycler_view));
    }
}
