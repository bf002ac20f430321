package androidx.databinding;

/**
 * The binding-component interface the data-binding processor generates per app. The app declares
 * no binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
