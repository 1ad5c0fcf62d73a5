// Stand-in for the data-binding runtime's InverseBindingListener: told when a view's value changed
// so that a two-way binding can write it back.
package android.databinding;

public interface InverseBindingListener {
    void onChange();
}
