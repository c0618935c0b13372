package android.databinding;

/**
 * The component interface the data binding library expects the app to hold; this app binds no
 * adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
