// Stand-in for the data-binding runtime's DataBindingUtil: inflates or binds a binding layout and
// creates its generated binding through the app's layout-id-to-binding mapper.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.DataBinderMapper;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapper();

    /** The component handed to bindings made without one: the app configures none. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        int childCount = parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, inflate returns the parent; the layout's root is the child it added.
        if (parent != null && attachToParent) {
            // Binds only the first added child; the library binds every root a merge layout adds.
            view = parent.getChildAt(childCount);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /** Returns the binding of a layout root, creating it when the root has none yet. */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        String tag = (String) root.getTag();
        String layoutName = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        int layoutId = root.getResources().getIdentifier(layoutName, "layout", root.getContext().getPackageName());
        return bind(getDefaultComponent(), root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
