// Stand-in for the data-binding mapper of the maker's pick-a-spot library (com.mindbodyonline.android.pas),
// which can't be had: none of that library's layouts are in this build, so it binds none.
package com.mindbodyonline.android.pas;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null for every layout id here, unlike a generated mapper, which returns a binding for
        // each layout of its own module.
        return null;
    }
}
