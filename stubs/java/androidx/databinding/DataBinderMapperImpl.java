// Stand-in for the mapper that the data-binding compiler generates into androidx.databinding, which merges the
// app's own mappers: it makes the binding class of a data-binding layout from the tag of its root view. The app's
// own mapper (com.weldaza.fma.DataBinderMapperImpl) names layouts whose bindings are not in the build yet, so the
// layouts in the build are listed here until it comes in.
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import app.binding.DialogReviewDetailBinding2;
import app.binding.HomeFragmentBindingImpl;
import app.binding.LastVisitBinding;
import app.binding.ModulesContentBinding;
import app.binding.NewVideosModuleBindingImpl;
import app.binding.NextVisitCardBinding;
import app.binding.NoUpcomingVisitModuleBindingImpl;
import app.binding.RatingRowBinding;
import app.binding.UpcomingClassesBinding;
import app.binding.ViewCustomMessageModuleBinding;
import app.binding.AppToolbarDataBinding2;
import app.binding.CheckInBinding;
import app.binding.ClassDetailBinding;
import app.binding.ContentBookingBinding;
import app.binding.DialogBookingConfirmedBindingImpl;
import app.binding.EmptyScreenLayoutBinding2;
import app.binding.LoadingIconDataBinding;
import app.binding.LocationBindingImpl;
import app.binding.SelectSpotBinding;
import app.binding.StaffProfileBinding;
import app.binding.ViewClassDescriptionBinding;
import app.binding.StaffDetailBinding2;

class DataBinderMapperImpl extends DataBinderMapper {
    private static final Map<String, BiFunction<DataBindingComponent, View, ViewDataBinding>> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("layout/fragment_home_0", HomeFragmentBindingImpl::new);
        BINDINGS.put("layout/view_fragment_home_shimmer_0", ModulesContentBinding::new);
        BINDINGS.put("layout/view_custom_message_module_0", ViewCustomMessageModuleBinding::new);
        BINDINGS.put("layout/view_next_visit_module_0", NextVisitCardBinding::new);
        BINDINGS.put("layout/view_no_upcoming_visit_module_0", NoUpcomingVisitModuleBindingImpl::new);
        BINDINGS.put("layout/view_upcoming_classes_module_0", UpcomingClassesBinding::new);
        BINDINGS.put("layout/view_last_visit_module_0", LastVisitBinding::new);
        BINDINGS.put("layout/view_new_videos_module_0", NewVideosModuleBindingImpl::new);
        BINDINGS.put("layout/app_toolbar_data_0", AppToolbarDataBinding2::new);
        BINDINGS.put("layout/loading_overlay_data_0", LoadingIconDataBinding::new);
        BINDINGS.put("layout/empty_screen_layout_0", EmptyScreenLayoutBinding2::new);
        BINDINGS.put("layout/fragment_staff_detail_0", StaffDetailBinding2::new);
        BINDINGS.put("layout/dialog_review_detail_0", DialogReviewDetailBinding2::new);
        BINDINGS.put("layout/review_header_0", RatingRowBinding::new);
        BINDINGS.put("layout/fragment_class_detail_0", ContentBookingBinding::new);
        BINDINGS.put("layout/app_toolbar_data_0", AppToolbarDataBinding2::new);
        BINDINGS.put("layout/loading_overlay_data_0", LoadingIconDataBinding::new);
        BINDINGS.put("layout/empty_screen_layout_0", EmptyScreenLayoutBinding2::new);
        BINDINGS.put("layout/view_class_header_0", ClassDetailBinding::new);
        BINDINGS.put("layout/view_class_staff_0", StaffProfileBinding::new);
        BINDINGS.put("layout/view_class_location_0", LocationBindingImpl::new);
        BINDINGS.put("layout/view_class_spot_reservation_0", SelectSpotBinding::new);
        BINDINGS.put("layout/view_class_checked_in_0", CheckInBinding::new);
        BINDINGS.put("layout/view_class_description_0", ViewClassDescriptionBinding::new);
        BINDINGS.put("layout/dialog_booking_confirmed_0", DialogBookingConfirmedBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        BiFunction<DataBindingComponent, View, ViewDataBinding> binding = BINDINGS.get(String.valueOf(view.getTag()));
        return binding == null ? null : binding.apply(bindingComponent, view);
    }
}
