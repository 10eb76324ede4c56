package androidx.databinding;

/**
 * The component interface the data-binding compiler generates. The app's layouts use no
 * BindingAdapter instances, so it declares no getters.
 */
public interface DataBindingComponent {
}
