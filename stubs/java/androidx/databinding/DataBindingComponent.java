// Stand-in for the interface the data-binding compiler generates in every app module (the build
// here runs no data-binding compiler): the app declares no instance @BindingAdapter methods, so it
// has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
