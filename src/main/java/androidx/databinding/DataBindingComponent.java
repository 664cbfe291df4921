package androidx.databinding;

/**
 * The component type that the data-binding classes take. The app's layouts use no binding
 * adapters that need an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
