/*
 * Abstract base holding a card list's CardView, RecyclerView and LinearLayout as final fields. A
 * subclass picks them out of its mapped view array and passes them in with the component, root and
 * field count, which go on to ViewDataBinding.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardListBaseBinding
extends ViewDataBinding {
    public final CardView cardView;
    public final RecyclerView recyclerView;
    public final LinearLayout linearLayout;

    public CardListBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, RecyclerView recyclerView, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
    }
}
