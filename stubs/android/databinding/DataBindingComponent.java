// Stand-in for the data binding runtime's DataBindingComponent: what a binding is built with (the app supplies no adapters of its own).
package android.databinding;

public interface DataBindingComponent {
}
