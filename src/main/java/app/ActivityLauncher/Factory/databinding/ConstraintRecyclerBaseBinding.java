/*
 * Abstract base for a binding over a ConstraintLayout, a RecyclerView and a LinearLayout. Its
 * constructor takes all three but keeps only the LinearLayout, passing component, root and field
 * count to ViewDataBinding.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConstraintRecyclerBaseBinding
extends ViewDataBinding {
    public final LinearLayout linearLayout;

    public ConstraintRecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout constraintLayout, RecyclerView recyclerView, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
    }
}
