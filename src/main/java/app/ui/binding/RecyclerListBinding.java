/*
 * Holds a LinearLayout root and its RecyclerView, both final and assigned once in the constructor.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding {

    public final RecyclerView recyclerView;

    public final LinearLayout rootLayout;

    public RecyclerListBinding(LinearLayout linearLayout, RecyclerView recyclerView2) {
        this.rootLayout = linearLayout;
        this.recyclerView = recyclerView2;
    }
}
