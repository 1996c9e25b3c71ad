// Stand-in for the data binding runtime's DataBindingComponent (not served): the app declares no
// binding adapters of its own, so the component has no members and is passed as null.
package android.databinding;

/**
 * Memberless interface; DataBindingUtil passes it as null.
 */
public interface DataBindingComponent {
}
