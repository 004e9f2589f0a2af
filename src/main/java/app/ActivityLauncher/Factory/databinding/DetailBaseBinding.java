/*
 * Abstract base that exposes a detail layout's views as final fields, set once from the values a
 * subclass pulls out of its mapped array. The constructor receives three TextViews and stores the
 * first two. The component, root and local field count go to ViewDataBinding.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DetailBaseBinding
extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;
    public final RecyclerView recyclerView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout linearLayout;

    public DetailBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView firstTextView, TextView secondTextView, TextView thirdTextView, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.linearLayout = linearLayout;
    }
}
