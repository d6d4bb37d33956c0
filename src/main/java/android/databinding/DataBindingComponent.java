package android.databinding;

/**
 * The app's binding component. No layout uses an instance binding adapter, so it offers none.
 */
public interface DataBindingComponent {
}
