/*
 * Abstract base holding a layout's header LinearLayout, RecyclerView and footer LinearLayout as
 * final fields, set once in the constructor. The constructor also passes the binding component,
 * root and local field count on to ViewDataBinding.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TwoListBaseBinding
extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout footerLayout;

    public TwoListBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout headerLayout, RecyclerView recyclerView, LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }
}
