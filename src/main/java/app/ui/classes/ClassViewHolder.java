/*
 * Binds one of three kinds of class data (a single class, a recurring schedule or a schedule item)
 * into one shared row layout. The constructor looks up every child view once from the row root and
 * keeps it in a field. Each bind method then writes text, color and visibility onto those same
 * views, steered by the client account's display settings. The class path binds domain staff
 * directly, while the two other paths first convert model staff, and all three share one staff
 * routine that also makes a tap on the instructor picture open the staff bio screen.
 */
package app.ui.classes;

import converter.ClassDataConverter;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.navigation.Navigation;

import imageoptions.ImageRequestOptions;

import app.settings2.LocationSessionStore;

import com.weldaza.fma.util.DateFormatUtils;
import com.weldaza.fma.util.DateFormats;

import com.weldaza.fma.GlobalDirections;
import com.bumptech.glide.Glide;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.SessionType;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import app.account.ClientAccount;

import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Date;

/**
 * Helper class for setting up a {@link ClassTypeObject}, {@link ClassSchedule}, or
 * {@link ScheduleItem} for display.
 */
public class ClassViewHolder {
    /**
     * Taken from the root view and used for resources, Glide loads and the location session store.
     */
    private Context context;
    private View root;
    private ViewGroup profileInfo;
    private ViewGroup instructorInfo;
    private TextView instructorName;
    private ImageView instructorPic;
    private TextView className;
    private TextView classDate;
    private TextView classTime;
    private TextView classLength;
    private TextView classRoom;
    private TextView classType;
    private ViewGroup checkInBox;

    /**
     * Every looked-up id must exist in the inflated layout, and the check-in icon must be present
     * because its color is set right away, from the success color passed through
     * ColorUtils.getReadableColor.
     */
    public ClassViewHolder(View root) {
        this.root = root;
        this.context = root.getContext();
        profileInfo = root.findViewById(R.id.profile_info);
        instructorInfo = root.findViewById(R.id.instructor_info);
        instructorName = root.findViewById(R.id.class_instructor);
        instructorPic = root.findViewById(R.id.instructor_pic);
        className = root.findViewById(R.id.className);
        classDate = root.findViewById(R.id.classDate);
        classTime = root.findViewById(R.id.classTime);
        classLength = root.findViewById(R.id.classLengthSpacesLeft);
        classRoom = root.findViewById(R.id.classRoom);
        classType = root.findViewById(R.id.classType);
        checkInBox = root.findViewById(R.id.checkInBox);

        IconTextView checkInIcon = root.findViewById(R.id.checkInIcon);

        checkInIcon.setTextColor(ColorUtils.getReadableColor(ContextCompat.getColor(context, R.color.successAction)));
    }

    /**
     * Navigates only when the bio is non-null and non-empty, so a tap on staff without a bio does
     * nothing. The controller is found from the row root, so the row must sit inside a navigation
     * host, and the gym id is passed as a String.
     */
    private void navigateToStaffBio(Staff staff, View view){
        if (staff.getBio() != null && !staff.getBio().isEmpty()) {
            Navigation.findNavController(root).navigate(GlobalDirections.GlobalDirectionsFactory.actionGlobalStaffActivity(staff.getId(), String.valueOf(LocationSessionStore.getInstance(context).getGymId())));
        }
    }

    /**
     * Converts model staff to the domain type so that schedules and schedule items reuse the class
     * binding. Callers here pass false for substitute, cancelled and my-classes, so the name
     * always gets the default color on these paths.
     */
    private void bindStaff(com.weldaza.fma.model.Staff staff, boolean instructorInfoVisible,
                           boolean substitute, boolean isCancelled, boolean showingMyClasses) {
        Staff dmStaff = ClassDataConverter.toDomainStaff(staff);
        bindStaffDetails(dmStaff, instructorInfoVisible, substitute, isCancelled, showingMyClasses);
    }

    private void bindStaffDetails(Staff staff, boolean instructorInfoVisible,
                           boolean substitute, boolean isCancelled, boolean showingMyClasses) {

        // A null or masked staff member, or instructor display turned off, hides the block and
        // also clears the name and tap listener, so a reused row cannot open the previous
        // instructor's bio.
        if (staff == null || staff.isMasked() || !instructorInfoVisible) {
            instructorInfo.setVisibility(View.GONE);
            instructorName.setText(null);
            instructorPic.setOnClickListener(null);
        } else {
            instructorInfo.setVisibility(View.VISIBLE);
            String image = staff.getImageUrl();
            if (image != null) {
                Glide.with(context)
                        .load(image)
                        .placeholder(R.color.classDetailTextColor)
                        .apply(ImageRequestOptions.defaultOptions())
                        .into(instructorPic);
            }
            if (isCancelled) {
                instructorName.setText(R.string.class_cancelled);
            } else {
                // Red is used only when both flags hold. Otherwise the default color is set again,
                // so that a reused row does not keep red from an earlier bind.
                if (substitute && showingMyClasses) {
                    instructorName.setTextColor(ContextCompat.getColor(instructorName.getContext(), R.color.substituteRed));
                } else {
                    instructorName.setTextColor(ContextCompat.getColor(instructorName.getContext(), R.color.classDetailTextColor));
                }
                String staffName = staff.getName();
                // Names are parsed as HTML in legacy mode, and a null name is shown as empty text.
                instructorName.setText(staffName != null ? HtmlCompat.fromHtml(staffName, HtmlCompat.FROM_HTML_MODE_LEGACY) : "");
            }
            instructorPic.setOnClickListener(v -> navigateToStaffBio(staff, v));
        }
    }

    public void setProfileEnabled(boolean enabled) {
        profileInfo.setEnabled(enabled);
    }

    /**
     * A null room-hidden flag counts as not hidden, while instructor visibility needs an explicit
     * Boolean.TRUE, so null hides the instructor.
     */
    public void bindClass(ClassTypeObject classObject, ClientAccount clientAccount, boolean showingMyClasses) {
        boolean roomHidden = clientAccount.isRoomHidden() != null&& clientAccount.isRoomHidden();
        boolean isCancelledClass = classObject.isCancelled();

        Staff staff = classObject.getStaff();

        //Class Name
        className.setText(classObject.getName());

        //Instructor Name and image
        bindStaffDetails(staff, clientAccount.isInstructorVisible() == Boolean.TRUE,
                classObject.getSubstitute(), isCancelledClass, showingMyClasses);

        // Collects length and availability parts, which are joined with " | " into the single
        // length view.
        ArrayList<String> secondaryInfoList = new ArrayList<>();
        // Length
        if (clientAccount.isShowLength() == Boolean.TRUE && classObject.getStartDateTime() != null
                && classObject.getEndDateTime() != null) {
            // Whole minutes between start and end, for example 09:00 to 10:15 gives 75. A zero or
            // negative span adds no length part.
            long duration = ChronoUnit.MINUTES.between(classObject.getStartDateTime(), classObject.getEndDateTime());
            if (duration > 0) {
                secondaryInfoList.add(context.getString(R.string.classDuration, duration));
            }
        }
        // A null show-spaces setting counts as off, and a capacity of zero also suppresses the
        // spaces and waitlist parts.
        boolean noCapacity = !Boolean.TRUE.equals(clientAccount.isShowSpaces()) ||
                classObject.getCapacity() == 0;
        int capacity = classObject.getCapacity();
        int registered = classObject.getNumberRegistered();
        int spaces = capacity - registered;
        // Overbooking clamps to zero, so capacity 20 with 22 registered gives 0 spaces rather than
        // -2.
        spaces = spaces >= 0 ? spaces : 0;
        // The first matching case wins. With capacity 20 and 15 registered, a plural with 5 is
        // shown. At 20 of 20, a waitlistable class not already booked shows the waitlist text, and
        // otherwise it shows full. The full case does not check noCapacity, so it can appear even
        // when spaces display is off.
        if (!noCapacity && spaces > 0) {
            // Spaces left
            secondaryInfoList.add(context.getResources().getQuantityString(R.plurals.pluralSpaceAvailable, spaces, spaces));
        } else if (!noCapacity && classObject.isWaitlistable() && !classObject.isBooked()) {
            // Waitlist
            secondaryInfoList.add(context.getString(R.string.class_wait_list));
        } else if (capacity > 0 && spaces == 0) {
            // Full but not waitlistable
            secondaryInfoList.add(context.getString(R.string.class_full));
        }

        String joinedSecondaryInfo =
                StringUtils.join(secondaryInfoList.toArray(new String[secondaryInfoList.size()]), " | ");
        classLength.setText(joinedSecondaryInfo);

        // Class Date
        classDate.setText(DateFormatUtils.formatDate(classObject.getStartDateTime()));

        // Time
        if (classObject.isClassTimeTBD()) {
            classTime.setText(R.string.enrollment_time_tbd);
        } else {
            classTime.setText(DateFormatUtils.formatTimeRange(
                    classObject.getStartDateTime(), classObject.getEndDateTime()));
        }

        // Room
        if (roomHidden || classObject.getRoom() == null ||
                StringUtils.isEmpty(classObject.getRoom().getName())) {
            // The room is hidden when the account hides rooms, no room is set, or its name is
            // empty.
            classRoom.setVisibility(View.GONE);
        } else {
            // The room name is parsed as HTML and placed into the class_room format string.
            Spanned room = HtmlCompat.fromHtml(classObject.getRoom().getName(), HtmlCompat.FROM_HTML_MODE_LEGACY);

            classRoom.setText(context.getString(R.string.class_room, room));
            classRoom.setVisibility(View.VISIBLE);
        }

        // Check-In
        if (classObject.getVisits() != null && classObject.getVisits().length > 0 &&
                classObject.getVisits()[0].isSignedIn()) {
            // Only the first visit is checked, and any later visits are ignored.
            checkInBox.setVisibility(View.VISIBLE);
        } else {
            checkInBox.setVisibility(View.GONE);
        }

        // Type
        classType.setVisibility(View.GONE);
    }

    /**
     * Fills the date with the schedule's local start-to-end date range, and the time with a TBD
     * placeholder or the class time formatted with the location's time zone.
     */
    public void bindSchedule(ClassSchedule schedule, ClientAccount clientAccount) {

        // Staff (Instructor)
        bindStaff(schedule.getStaff(), clientAccount.isInstructorVisible() == Boolean.TRUE,
                false, false, false);

        // Class Name
        className.setText(schedule.getClassDescription() != null ? schedule.getClassDescription().getName() : null);

        // Dates, Time, DaysofWeek
        classDate.setText(DateFormatUtils.formatDateRange(schedule.getLocalStartDate(), schedule.getLocalEndDate()));
        if (schedule.isTbd()) {
            classTime.setText(R.string.enrollment_time_tbd);
        } else {
            String timeZoneId = LocationSessionStore.getInstance(context).getTimezoneId2();
            classTime.setText(DateFormatUtils.formatClassTime(
                    schedule.getStartDateTime(), schedule.getLocalEndTime(), timeZoneId));
        }
        // The days of the week are written into the room view's text, not into a separate view.
        bindDaysOfWeek(schedule);

        // Length
        if (clientAccount.isShowLength() == Boolean.TRUE) {
            // A missing local start or end time counts as zero, which hides the length. For
            // example, 18:00 to 18:45 gives 45 minutes.
            long duration = (schedule.getLocalStartTime() == null || schedule.getLocalEndTime() == null) ? 0 :
                    ChronoUnit.MINUTES.between(schedule.getLocalStartTime(), schedule.getLocalEndTime());
            if (duration > 0) {
                classLength.setText(context.getString(R.string.classDuration, duration));
                classLength.setVisibility(View.VISIBLE);
            } else {
                classLength.setText(null);
                classLength.setVisibility(View.GONE);
            }
        } else {
            classLength.setText(null);
            classLength.setVisibility(View.GONE);
        }

        // Type
        classType.setVisibility(View.GONE);
    }

    /**
     * Unlike bindClass, this path reads a length-hidden flag, where null means the length is
     * shown.
     */
    public void bindScheduleItem(ScheduleItem item, ClientAccount clientAccount, Date minDate, Date maxDate) {
        com.weldaza.fma.model.Staff staff = item.getStaff();

        boolean hideLength = clientAccount.isLengthHidden() != null && clientAccount.isLengthHidden();

        bindStaff(staff, clientAccount.isInstructorVisible() == Boolean.TRUE, false, false, false);

        className.setText(item.getSessionType() != null ? item.getSessionType().getName() : null);

        // Times
        classDate.setText(DateFormatUtils.formatDateTime(item.getLocalStartDateTime(), DateFormats.getDateFormat()));
        // The time zone id comes from the location session store and is passed to the range
        // formatter along with the item's local start and end.
        String timeZoneId = LocationSessionStore.getInstance(context).getTimezoneId2();
        classTime.setText(DateFormatUtils.formatTimeRangeInZone(
                item.getLocalStartDateTime(), item.getLocalEndDateTime(), timeZoneId));

        // Schedule items never show a room or a type.
        classRoom.setVisibility(View.GONE);
        classType.setVisibility(View.GONE);
        if (!hideLength) {
            // The session type's default length takes priority over the actual times. A default of
            // 60 gives 60 whatever the times are. With no default, 14:00 to 14:30 gives 30.
            long duration = 0;
            SessionType type = item.getSessionType();
            if (type != null && type.getDefaultTimeLength() != null) {
                duration = type.getDefaultTimeLength();
            }
            if (duration == 0) {
                duration = ChronoUnit.MINUTES.between(item.getLocalStartDateTime(), item.getLocalEndDateTime());
            }
            if (duration > 0) {
                classLength.setText(context.getString(R.string.classDuration, duration));
                classLength.setVisibility(View.VISIBLE);
            } else {
                classLength.setText(null);
                classLength.setVisibility(View.GONE);
            }
        } else {
            classLength.setText(null);
            classLength.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the keys of the days-of-week map with " - ", in the order its key set returns them.
     * The map's values are not used.
     */
    protected void bindDaysOfWeek(ClassSchedule schedule) {
        String[] subArray = schedule.getDaysOfWeekString().keySet().toArray(new String[0]);
        String daysOfWeek = StringUtils.join(subArray, " - ");
        classRoom.setText(daysOfWeek);
    }
}
