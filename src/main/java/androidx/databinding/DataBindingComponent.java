package androidx.databinding;

/**
 * The component interface that data binding generates for each app. This app declares no binding
 * adapters on instances, so it has no members; the bindings pass it through to the adapters.
 */
public interface DataBindingComponent {
}
