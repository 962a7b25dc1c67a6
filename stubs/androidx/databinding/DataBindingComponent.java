// Stand-in for AndroidX data binding's runtime (androidx.databinding), which no registry here serves.
package androidx.databinding;

/** Passed through to the bindings; no component is used. */
public interface DataBindingComponent {
}
