package android.databinding;

import android.view.View;

import isz.io.landlords.R;
import isz.io.landlords.binding.ActivityHrDetailsLayoutBinding;
import isz.io.landlords.binding.FragmentAddLandlordsBinding;

/**
 * The class the data binding library (DataBindingUtil, ViewDataBinding) expects the app to hold:
 * it maps the app's two data-binding layouts to their binding classes.
 */
class DataBinderMapper {
    /**
     * The minimum SDK level this mapper was generated for.
     */
    static final int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_hr_details_layout) {
            return ActivityHrDetailsLayoutBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_add_landlords) {
            return FragmentAddLandlordsBinding.bind(view, bindingComponent);
        }
        // Any other id is not one of this app's binding layouts; null tells the library there is
        // no binding for it.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Neither layout has a <merge> root, so no binding spans several root views.
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/activity_hr_details_layout_0".equals(tag)) {
            return R.layout.activity_hr_details_layout;
        }
        if ("layout/fragment_add_landlords_0".equals(tag)) {
            return R.layout.fragment_add_landlords;
        }
        // 0 is never a valid resource id, so it marks a tag that matches neither layout.
        return 0;
    }

    String convertBrIdToString(int id) {
        // The layouts declare no variables: BR holds only "_all" (0).
        return id == 0 ? "_all" : null;
    }
}
