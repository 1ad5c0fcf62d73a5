// Stand-in for the data-binding runtime's Observable: an object that reports property changes.
package android.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId is a BR id, or 0 when every property may have changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
