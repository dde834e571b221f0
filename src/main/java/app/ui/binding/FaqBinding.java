/*
 * Holds the FAQ screen's search field and its label, the back button, the list and the no-results
 * text, each found once when the binding is built. inflate is the only way in, since the
 * constructor is private and there is no bind method.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

/** View binding of fragment_faq: search field and label, back button, list, no-result text. */
public final class FaqBinding {
    public final ConstraintLayout root;
    public final SearchView searchView;
    public final TextView tvSearchFaq;
    public final ImageView backButton;
    public final RecyclerView faqRecyclerView;
    public final TextView tvSearchQueryNoResultsFound;

    /**
     * A missing ID leaves its field null. The root cast throws if the layout's root is not a
     * ConstraintLayout.
     */
    private FaqBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.searchView = root.findViewById(R.id.searchView);
        this.tvSearchFaq = root.findViewById(R.id.tvSearchFaq);
        this.backButton = root.findViewById(R.id.backButton);
        this.faqRecyclerView = root.findViewById(R.id.faqRecyclerView);
        this.tvSearchQueryNoResultsFound = root.findViewById(R.id.tvSearchQueryNoResultsFound);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_faq, parent, false);
        // Attaching happens only when a parent is also given, so attachToParent with a null parent
        // just returns an unattached root.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FaqBinding(root);
    }
}
