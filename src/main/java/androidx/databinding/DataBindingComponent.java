package androidx.databinding;

/**
 * Written by the data binding compiler into every app (the runtime references it but doesn't ship
 * it). Empty: the app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
