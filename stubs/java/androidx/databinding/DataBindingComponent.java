// Stand-in for androidx.databinding's runtime (DataBindingComponent), which no registry serves: the component
// that the generated bindings pass along (the app uses none).
package androidx.databinding;

public interface DataBindingComponent {
}
