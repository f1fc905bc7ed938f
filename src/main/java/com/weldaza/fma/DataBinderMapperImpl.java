/*
 * Turns Android layout resource ids and root-view tags into the binding objects that wrap inflated
 * layouts, and answers the reverse and name lookups the data binding library asks of a mapper.
 * getDataBinder converts a resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals the expected
 * "layout/<name>_0" string before constructing the matching binding class. getLayoutId goes the
 * other way, from tag to resource id, and convertBrIdToString turns integer property ids into
 * names. All three tables are static, filled once by static initializers, and this class only
 * reads them afterwards.
 */
package com.weldaza.fma;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;

import app.binding.ContentBookingBinding;
import app.binding.AppToolbarDataBinding2;
import app.binding.CheckInBinding;
import app.binding.ClassDetailBinding;
import app.binding.DialogBookingConfirmedBindingImpl;
import app.binding.DialogReviewDetailBinding2;
import app.binding.EmptyScreenLayoutBinding2;
import app.binding.HomeFragmentBindingImpl;
import app.binding.LoadingIconDataBinding;
import app.binding.LastVisitBinding;
import app.binding.LocationBindingImpl;
import app.binding.ModulesContentBinding;
import app.binding.NewVideosModuleBindingImpl;
import app.binding.NextVisitCardBinding;
import app.binding.NoUpcomingVisitModuleBindingImpl;
import app.binding.RatingRowBinding;
import app.binding.SelectSpotBinding;
import app.binding.StaffDetailBinding2;
import app.binding.StaffProfileBinding;
import app.binding.UpcomingClassesBinding;
import app.binding.VideoCardBindingImpl;
import app.binding.ViewClassDescriptionBinding;
import app.binding.ViewCustomMessageModuleBinding;
import app.binding.ViewMoreTextViewBinding;
import app.binding.ViewUpcomingClassBinding;
import app.binding.VideoThumbnailBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's own layouts; layouts it does not know fall through to null, and
 * collectDependencies supplies further mappers for layouts defined elsewhere.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run densely from 1 to 25. None may be 0, because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not one of ours". Each value must
   * be unique, since it selects exactly one switch case.
   */
  private static final int LAYOUT_APPTOOLBARDATA = 1;

  private static final int LAYOUT_DIALOGBOOKINGCONFIRMED = 2;

  private static final int LAYOUT_DIALOGREVIEWDETAIL = 3;

  private static final int LAYOUT_EMPTYSCREENLAYOUT = 4;

  private static final int LAYOUT_FRAGMENTCLASSDETAIL = 5;

  private static final int LAYOUT_FRAGMENTHOME = 6;

  private static final int LAYOUT_FRAGMENTSTAFFDETAIL = 7;

  private static final int LAYOUT_LOADINGOVERLAYDATA = 8;

  private static final int LAYOUT_REVIEWHEADER = 9;

  private static final int LAYOUT_VIEWCLASSCHECKEDIN = 10;

  private static final int LAYOUT_VIEWCLASSDESCRIPTION = 11;

  private static final int LAYOUT_VIEWCLASSHEADER = 12;

  private static final int LAYOUT_VIEWCLASSLOCATION = 13;

  private static final int LAYOUT_VIEWCLASSSPOTRESERVATION = 14;

  private static final int LAYOUT_VIEWCLASSSTAFF = 15;

  private static final int LAYOUT_VIEWCUSTOMMESSAGEMODULE = 16;

  private static final int LAYOUT_VIEWFRAGMENTHOMESHIMMER = 17;

  private static final int LAYOUT_VIEWLASTVISITMODULE = 18;

  private static final int LAYOUT_VIEWMORETEXTVIEW = 19;

  private static final int LAYOUT_VIEWNEWVIDEOSMODULE = 20;

  private static final int LAYOUT_VIEWNEXTVISITMODULE = 21;

  private static final int LAYOUT_VIEWNOUPCOMINGVISITMODULE = 22;

  private static final int LAYOUT_VIEWUPCOMINGCLASS = 23;

  private static final int LAYOUT_VIEWUPCOMINGCLASSESMODULE = 24;

  private static final int LAYOUT_VIEWVIDEOTHUMBNAIL = 25;

  /**
   * Sized for the 25 layouts registered below. Keys are R.layout resource ids and values are the
   * local constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Adding a layout takes four matching edits: a new constant, an entry here, a switch case in
    // getDataBinder, and its tag string in InnerLayoutIdLookup. Leaving one out makes that layout
    // return null or throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_toolbar_data, LAYOUT_APPTOOLBARDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_booking_confirmed, LAYOUT_DIALOGBOOKINGCONFIRMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_review_detail, LAYOUT_DIALOGREVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_screen_layout, LAYOUT_EMPTYSCREENLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_class_detail, LAYOUT_FRAGMENTCLASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_staff_detail, LAYOUT_FRAGMENTSTAFFDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_overlay_data, LAYOUT_LOADINGOVERLAYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.review_header, LAYOUT_REVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_checked_in, LAYOUT_VIEWCLASSCHECKEDIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_description, LAYOUT_VIEWCLASSDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_header, LAYOUT_VIEWCLASSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_location, LAYOUT_VIEWCLASSLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_spot_reservation, LAYOUT_VIEWCLASSSPOTRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_staff, LAYOUT_VIEWCLASSSTAFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_message_module, LAYOUT_VIEWCUSTOMMESSAGEMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fragment_home_shimmer, LAYOUT_VIEWFRAGMENTHOMESHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_last_visit_module, LAYOUT_VIEWLASTVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_more_text_view, LAYOUT_VIEWMORETEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_new_videos_module, LAYOUT_VIEWNEWVIDEOSMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_next_visit_module, LAYOUT_VIEWNEXTVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_upcoming_visit_module, LAYOUT_VIEWNOUPCOMINGVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upcoming_class, LAYOUT_VIEWUPCOMINGCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upcoming_classes_module, LAYOUT_VIEWUPCOMINGCLASSESMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_thumbnail, LAYOUT_VIEWVIDEOTHUMBNAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home yields 6 (LAYOUT_FRAGMENTHOME), while an id never put in the
    // table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only registered layouts are handled; any other id skips the tag check and ends at the final
    // null.
    if(localizedLayoutId > 0) {
      // The tag on the inflated root view records which layout variant produced it, so it is
      // checked before a binding class is chosen.
      final Object tag = view.getTag();
      // A registered layout whose root has no tag cannot be matched, so this fails hard instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Binding class names do not follow layout names here; for example, fragment_class_detail
      // gets ContentBookingBinding. The case body, not the class name, tells which binding a
      // layout receives.
      switch(localizedLayoutId) {
        case  LAYOUT_APPTOOLBARDATA: {
          // The constant is the receiver of equals, so a tag of any type is compared without a
          // cast, and a non-String tag simply fails the match. Only the "_0" variant of each
          // layout is accepted.
          if("layout/app_toolbar_data_0".equals(tag)) {
            return new AppToolbarDataBinding2(component, view);
          }
          // Reached when the resource id is known but the tag names another layout or variant; the
          // received tag is put in the message to show what was found.
          throw new IllegalArgumentException("The tag for app_toolbar_data is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOOKINGCONFIRMED: {
          if("layout/dialog_booking_confirmed_0".equals(tag)) {
            return new DialogBookingConfirmedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_booking_confirmed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREVIEWDETAIL: {
          if("layout/dialog_review_detail_0".equals(tag)) {
            return new DialogReviewDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_review_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSCREENLAYOUT: {
          if("layout/empty_screen_layout_0".equals(tag)) {
            return new EmptyScreenLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_screen_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSDETAIL: {
          if("layout/fragment_class_detail_0".equals(tag)) {
            return new ContentBookingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_class_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTAFFDETAIL: {
          if("layout/fragment_staff_detail_0".equals(tag)) {
            return new StaffDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_staff_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGOVERLAYDATA: {
          if("layout/loading_overlay_data_0".equals(tag)) {
            return new LoadingIconDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_overlay_data is invalid. Received: " + tag);
        }
        case  LAYOUT_REVIEWHEADER: {
          if("layout/review_header_0".equals(tag)) {
            return new RatingRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for review_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSCHECKEDIN: {
          if("layout/view_class_checked_in_0".equals(tag)) {
            return new CheckInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_checked_in is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSDESCRIPTION: {
          if("layout/view_class_description_0".equals(tag)) {
            return new ViewClassDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_description is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSHEADER: {
          if("layout/view_class_header_0".equals(tag)) {
            return new ClassDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSLOCATION: {
          if("layout/view_class_location_0".equals(tag)) {
            return new LocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_location is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSSPOTRESERVATION: {
          if("layout/view_class_spot_reservation_0".equals(tag)) {
            return new SelectSpotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_spot_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSSTAFF: {
          if("layout/view_class_staff_0".equals(tag)) {
            return new StaffProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_staff is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCUSTOMMESSAGEMODULE: {
          if("layout/view_custom_message_module_0".equals(tag)) {
            return new ViewCustomMessageModuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_message_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFRAGMENTHOMESHIMMER: {
          if("layout/view_fragment_home_shimmer_0".equals(tag)) {
            return new ModulesContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fragment_home_shimmer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLASTVISITMODULE: {
          if("layout/view_last_visit_module_0".equals(tag)) {
            return new LastVisitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_last_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMORETEXTVIEW: {
          if("layout/view_more_text_view_0".equals(tag)) {
            return new ViewMoreTextViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_text_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNEWVIDEOSMODULE: {
          if("layout/view_new_videos_module_0".equals(tag)) {
            return new NewVideosModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_new_videos_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNEXTVISITMODULE: {
          if("layout/view_next_visit_module_0".equals(tag)) {
            return new NextVisitCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_next_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNOUPCOMINGVISITMODULE: {
          if("layout/view_no_upcoming_visit_module_0".equals(tag)) {
            return new NoUpcomingVisitModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_upcoming_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUPCOMINGCLASS: {
          if("layout/view_upcoming_class_0".equals(tag)) {
            return new ViewUpcomingClassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_upcoming_class is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUPCOMINGCLASSESMODULE: {
          if("layout/view_upcoming_classes_module_0".equals(tag)) {
            return new UpcomingClassesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_upcoming_classes_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOTHUMBNAIL: {
          if("layout/view_video_thumbnail_0".equals(tag)) {
            return new VideoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_thumbnail is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for a known id whose constant has no case in the switch, so every constant
    // needs a case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root view to inspect, so it yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as the single-view overload, with 0 again meaning an
    // unregistered layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. For a registered layout a missing tag throws, and a
      // present tag changes nothing.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here is bound from an array of root views. Once the tag check passes, every input
    // ends here with null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the value returned for any unknown tag, rather than being passed to
    // the map.
    if (tag == null) {
      return 0;
    }
    // Keys are the same "layout/<name>_0" strings that getDataBinder compares against. For
    // example, "layout/view_upcoming_class_0" gives R.layout.view_upcoming_class.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded so a missing key returns 0 instead of throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 8, so callers receive null for unknown
    // property ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity matches the two mappers added below. The list is rebuilt on each call, and every
    // call creates new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Adds the data binding library's base adapter mapper, which covers ids that this module's
    // tables do not contain.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Adds a mapper from another module's package, so that module's layouts can also be resolved
    // through this one.
    result.add(new com.mindbodyonline.android.pas.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps integer property ids 0 to 8 to their property names, and is read only by
   * convertBrIdToString. Id 0, "_all", is the entry the data binding library uses to stand for
   * every property at once.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 9 matches the nine entries; the ids must stay in step with the numbering the
     * binding classes use for the same properties.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "error");
      sKeys.put(2, "loading");
      sKeys.put(3, "roomLayoutDescription");
      sKeys.put(4, "roomLayoutName");
      sKeys.put(5, "text");
      sKeys.put(6, "title");
      sKeys.put(7, "viewModel");
      sKeys.put(8, "viewState");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each expected root-view tag string leads back to
   * its R.layout id. Held in a nested class, so the map is built only when getLayoutId first
   * touches it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 25 entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP. A tag string here must
     * match the one in the switch character for character, or getLayoutId and getDataBinder will
     * disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/app_toolbar_data_0", R.layout.app_toolbar_data);
      sKeys.put("layout/dialog_booking_confirmed_0", R.layout.dialog_booking_confirmed);
      sKeys.put("layout/dialog_review_detail_0", R.layout.dialog_review_detail);
      sKeys.put("layout/empty_screen_layout_0", R.layout.empty_screen_layout);
      sKeys.put("layout/fragment_class_detail_0", R.layout.fragment_class_detail);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_staff_detail_0", R.layout.fragment_staff_detail);
      sKeys.put("layout/loading_overlay_data_0", R.layout.loading_overlay_data);
      sKeys.put("layout/review_header_0", R.layout.review_header);
      sKeys.put("layout/view_class_checked_in_0", R.layout.view_class_checked_in);
      sKeys.put("layout/view_class_description_0", R.layout.view_class_description);
      sKeys.put("layout/view_class_header_0", R.layout.view_class_header);
      sKeys.put("layout/view_class_location_0", R.layout.view_class_location);
      sKeys.put("layout/view_class_spot_reservation_0", R.layout.view_class_spot_reservation);
      sKeys.put("layout/view_class_staff_0", R.layout.view_class_staff);
      sKeys.put("layout/view_custom_message_module_0", R.layout.view_custom_message_module);
      sKeys.put("layout/view_fragment_home_shimmer_0", R.layout.view_fragment_home_shimmer);
      sKeys.put("layout/view_last_visit_module_0", R.layout.view_last_visit_module);
      sKeys.put("layout/view_more_text_view_0", R.layout.view_more_text_view);
      sKeys.put("layout/view_new_videos_module_0", R.layout.view_new_videos_module);
      sKeys.put("layout/view_next_visit_module_0", R.layout.view_next_visit_module);
      sKeys.put("layout/view_no_upcoming_visit_module_0", R.layout.view_no_upcoming_visit_module);
      sKeys.put("layout/view_upcoming_class_0", R.layout.view_upcoming_class);
      sKeys.put("layout/view_upcoming_classes_module_0", R.layout.view_upcoming_classes_module);
      sKeys.put("layout/view_video_thumbnail_0", R.layout.view_video_thumbnail);
    }
  }
}
