package androidx.databinding;

/**
 * The component that a data-binding build generates for the app's binding adapters. The app's
 * layouts use only the library's static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
