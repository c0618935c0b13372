// Stand-in for the obfuscated name android.databinding.d of data binding's DataBindingComponent
// (com.android.databinding:library), as isz/io/landlords/binding/*.java use it.
package android.databinding;

public interface d extends DataBindingComponent {
}
