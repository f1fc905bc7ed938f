/*
 * Shows classes as rows grouped under upper-cased start-date headers, with each row showing the
 * start time, name, instructor or status text, capacity and waitlist position. getItemViewType
 * derives a row type from the class status code, whether the class has ended, the account's
 * can-open-classes flag and the waitlist ID. bindStatus turns that type into icons, a bar colour
 * and a shared colour state list, and bindClassRow then fills in text and visibilities on top of
 * it. setStaffFilter stores a staff list and runs the Filter, which asks the base class to refresh
 * its sections; filterItems keeps only classes whose staff ID is in that list. The ClientAccount
 * session, replaceable through setSession, controls staff and capacity display and is also read
 * when each view holder is built.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.util.ColorUtils;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.fma.views.widgets.TintedLayerDrawable;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import com.weldaza.fma.util.DateFormatUtils;
import com.weldaza.fma.util.DateFormats;
import app.datetime.DayDateFormat;
import app.account.ClientAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassListAdapter extends BaseListAdapter<ClassTypeObject> {

    /**
     * Wrapper row type for the late-cancel setting button. getItemViewType returns it unchanged
     * and findFirstAvailablePosition skips it.
     */
    private static final int VIEW_TYPE_ADJUST_LATE_CANCEL_SETTING = -55;

    /**
     * Staff filter used by filterItems. When it is null or empty, every class passes.
     */
    private List<Staff> staffs;
    /**
     * Account settings that decide staff display, capacity display and whether classes can be
     * opened. ClassViewHolder's constructor dereferences it, so it must be set before rows are
     * created.
     */
    private ClientAccount session;
    private Filter filter;
    private final boolean canShowSubstitutes;

    public ClassListAdapter(Context context, List<ClassTypeObject> classes, ClientAccount session,
            boolean canShowSubstitutes) {
        // Headers use collapsible_header_row with their text taken from formatHeader, while item
        // rows use class_row through getItemLayoutRes.
        super(context, R.layout.collapsible_header_row, android.R.id.text1, classes, ClassListAdapter::formatHeader);
        this.session = session;
        this.canShowSubstitutes = canShowSubstitutes;
    }

    /**
     * Formats the start date in the header date format and upper-cases it in the default locale. A
     * missing start date or a null formatted result yields "", so headers never receive null.
     */
    private static String formatHeader(ClassTypeObject object) {
        String headerTitle = null;
        if (object.getStartDateTime() != null) {
            headerTitle = DateFormatUtils.formatDate(object.getStartDateTime(), DateFormats.getHeaderDateFormat());
            if (headerTitle != null) {
                headerTitle = headerTitle.toUpperCase(Locale.getDefault());
            }
        }
        return headerTitle == null ? "" : headerTitle;
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int viewType) {
        ClassTypeObject classItem = getItem(position);
        bindClassRow((ClassViewHolder) holder, classItem, viewType);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.class_row;
    }

    @Override
    protected ClassViewHolder createItemHolder(int viewType, View convertView) {
        return new ClassViewHolder(convertView);
    }

    @Override
    protected ArrayList<ClassTypeObject> filterItems(ArrayList<ClassTypeObject> items) {
        ArrayList<ClassTypeObject> mFilteredObjects = new ArrayList<>();
        for (ClassTypeObject classItem : items) {
            // With no staff list, inStaffFilter starts true and the class is kept. With a list, a
            // class is kept only when its staff ID equals one entry, so a class with no staff is
            // dropped. Example: for filter IDs {3, 7}, a class taught by staff 7 is kept and one
            // taught by staff 5 is not.
            boolean isStaffFiltered = staffs != null && staffs.size() > 0;

            boolean inStaffFilter = !isStaffFiltered;
            // Check Staff Filter
            if (isStaffFiltered) {
                Staff staffItem = classItem.getStaff();
                if (staffItem != null) {
                    for (Staff staffFilter : staffs) {
                        if (staffItem.getId() == staffFilter.getId()) {
                            inStaffFilter = true;
                            break;
                        }
                    }
                }
            }

            if (inStaffFilter) {
                mFilteredObjects.add(classItem);
            }
        }
        return mFilteredObjects;
    }

    /**
     * bindStatus runs first so its colours and icons are in place, and the capacity visibility set
     * below then replaces whatever bindStatus chose for totalBooked. The actionable flag only
     * turns false for type 9.
     */
    public void bindClassRow(ClassViewHolder holder, ClassTypeObject item, int viewType) {

        boolean actionable = isActionable(viewType);
        boolean opened = false;
        bindStatus(holder, item, viewType);
        Context context = getContext();
        // Holders are recycled, so the status text is cleared here; it is refilled only when the
        // class has a waitlist ID.
        holder.userStatusIcon.setText("");

        boolean isCancelled = item.isCancelled();

        holder.classRow.setEnabled(actionable);
        holder.rowArrow.setVisibility(actionable ? View.VISIBLE : View.INVISIBLE);

        // Capacity is hidden when the user is booked or waitlisted, when capacity is 0, or when
        // the account explicitly sets show-capacity to FALSE. A null setting leaves capacity
        // shown.
        boolean hasCapacity = item.isBooked() || item.onTheWaitlist()
                || item.getCapacity() == 0 || Boolean.FALSE.equals(session.getShowClassCapacity());
        holder.totalBookedIcon.setVisibility(hasCapacity ? View.GONE : View.VISIBLE);
        holder.totalBooked.setVisibility(hasCapacity ? View.GONE : View.VISIBLE);

        boolean isDirectionRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        // The row chevron points in the reading direction: left for right-to-left locales, right
        // otherwise.
        FontAwesomeIcons iconAwesome = isDirectionRtl ? FontAwesomeIcons.fa_chevron_left
                : FontAwesomeIcons.fa_chevron_right;

        // Wrapping the icon key in braces is Iconify's markup, which IconTextView renders as the
        // glyph.
        holder.rowArrow.setText(String.format(Locale.US, "{%1$s}", iconAwesome.key()));

        String formattedTime = DateFormatUtils.formatDateTime(item.getStartDateTime(), DateFormats.getTimeFormat(), false);
        // When the formatted time contains "am" or "pm" in any case, it is split on spaces. The
        // first piece goes to classHour and the second to classAmPm, so "7:30 PM" becomes "7:30"
        // and "PM". Otherwise the whole string stays in classHour and the AM/PM view is hidden.
        String[] timeSplit = formattedTime.split(" ");

        if (formattedTime.toLowerCase(Locale.ROOT).contains("am") ||
                formattedTime.toLowerCase(Locale.ROOT).contains("pm")) {

            opened = true;
        }

        // For TBD classes, the hour view shows the TBD string in place of a time and no AM/PM
        // part.
        if (item.isClassTimeTBD()) {
            formattedTime = context.getString(R.string.enrollment_time_tbd);
            opened = false;
        }
        holder.classHour.setText(opened ? timeSplit[0] : formattedTime);
        holder.classAmPm.setText(opened ? timeSplit[1] : "");
        holder.classAmPm.setVisibility(opened ? View.VISIBLE : View.GONE);
        String timeZone = DayDateFormat.getTimeZoneLabel(item.getStartDateTime());
        holder.classTimeZone.setText(timeZone);
        // For TBD rows, the time-zone label is measured even though it is hidden below. This makes
        // the hour view at least as wide as that label would be.
        if (item.isClassTimeTBD()) {
            holder.classTimeZone.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            holder.classHour.setMinimumWidth(holder.classTimeZone.getMeasuredWidth());
        }
        holder.classTimeZone.setVisibility(!item.isClassTimeTBD() && timeZone != null ? View.VISIBLE : View.GONE);

        holder.liveStreamIcon.setVisibility(item.isMindbodyLiveStream() ? View.VISIBLE : View.GONE);

        // The class name may carry HTML markup; flag 0 selects the legacy parsing mode.
        holder.className.setText(HtmlCompat.fromHtml(item.getName(), 0));

        // Only one branch adds text: cancelled wins over full, and full wins over the staff name.
        // The staff name is used only when show-staff is TRUE.
        List<String> instructorText = new ArrayList<>();
        if (isCancelled) {
            instructorText.add(context.getString(R.string.class_cancelled));
        } else if (item.isFull()) {
            instructorText.add(context.getString(R.string.class_full));
        } else if (Boolean.TRUE.equals(session.getShowStaff())) {
            String name = "";
            Staff staff = item.getStaff();
            // A substitute, when substitutes may be shown, appears as the staff's short name
            // inside the substitute string, in the substitute red colour. Otherwise the full name
            // is shown, using the colour state list that bindStatus gave classHour.
            if (item.getSubstitute() && canShowSubstitutes) {
                if (staff != null) {
                    name = HtmlCompat.fromHtml(staff.getName(), 0).toString();
                }
                name = context.getString(R.string.staff_substitute, name);
                holder.instructor.setTextColor(ContextCompat.getColor(context, R.color.substituteRed));
            } else {
                if (staff != null) {
                    name = HtmlCompat.fromHtml(staff.getFullName(), 0).toString();
                }
                holder.instructor.setTextColor(holder.classHour.getTextColors());
            }
            instructorText.add(name);
        }

        // More than one entry would be joined with " | ". With a single entry, that text is set as
        // is.
        if (instructorText.size() > 1) {
            String[] strings = new String[instructorText.size()];
            holder.instructor.setText(StringUtils.join(instructorText.toArray(strings), " | "));
        } else if (instructorText.size() == 1) {
            holder.instructor.setText(instructorText.get(0));
        }

        // A positive waitlist ID shows the position, e.g. "#3", plus a spoken description of that
        // position.
        if (item.getWaitlistID() > 0) {
            holder.userStatusIcon.setText(String.format(Locale.getDefault(), "#%1$d", item.getWaitlistPosition()));
            holder.userStatusIcon.setContentDescription(getContext().getString(R.string.waitlist_position, item.getWaitlistPosition()));
        }

        // Counts are filled only when the capacity views stayed visible and capacity is positive.
        // Example: capacity 20 with 15 registered gives spaceRemaining 5. The text is then
        // class_space_left with (15, 20), and the plural description is picked by 5. When no space
        // remains, the text is the waitlist label if the class is waitlistable, and the full label
        // otherwise.
        if (holder.totalBooked.getVisibility() == View.VISIBLE && item.getCapacity() > 0) {
            String spantext = "";
            int capacity = item.getCapacity();
            int numberRegistered = item.getNumberRegistered();
            int spaceRemaining = capacity - numberRegistered;
            boolean isWaitlistAvailable = item.isWaitlistable();

            if (spaceRemaining > 0) {
                spantext = context.getString(R.string.class_space_left,
                        numberRegistered, capacity);

                holder.totalBooked.setContentDescription(
                        context.getResources().getQuantityString(R.plurals.pluralClassSpaceLeftDescription,
                                spaceRemaining, spaceRemaining, capacity, capacity));
            } else {
                spantext = isWaitlistAvailable ?context.getString(R.string.class_wait_list) : context.getString(R.string.class_full);
            }

            holder.totalBooked.setText(spantext);
        }
    }

    /**
     * Starts from a white bar, primary text colour and a hidden status icon, then lets the view
     * type change those. Afterwards it builds one colour state list and applies it to every text
     * and icon in the row.
     */
    private void bindStatus(ClassViewHolder holder, ClassTypeObject item, int viewType) {
        Context context = getContext();
        int barColorID = R.color.white;
        int textColorID = R.color.primaryTextColor;

        holder.userStatusIcon.setVisibility(View.GONE);

        switch (viewType) {
            // These type codes hide the counts and give the status icon a 25dp check-circle
            // background, shown only when actionable. They also switch to the booked label and
            // background colours.
            case 2:
            case 12:
            case 14:
            case 16:
                holder.totalBookedIcon.setVisibility(View.GONE);
                holder.totalBooked.setVisibility(View.GONE);
                holder.userStatusIcon.setVisibility(isActionable(viewType)
                        ? View.VISIBLE
                        : View.GONE);

                IconDrawable checkCircleIcon = new IconDrawable(context, FontAwesomeIcons.fa_check_circle_o)
                        .colorRes(R.color.scheduleLabelBooked)
                        .sizeDp(25);
                holder.userStatusIcon.setContentDescription(context.getString(R.string.booked));
                ViewCompat.setBackground(holder.userStatusIcon, checkCircleIcon);
                textColorID = R.color.scheduleLabelBooked;
                barColorID = R.color.scheduleBackgroundBooked;
                break;
            // These types tint all three layers of the people icon in the primary text colour for
            // the counts icon, keeping the default bar.
            case 1:
            case 6:
            case 19:
                TintedLayerDrawable layerDrawable = new TintedLayerDrawable(new Drawable[]{
                        ContextCompat.getDrawable(context, R.drawable.cell_people)});

                int peopleIconTint = ContextCompat.getColor(context, R.color.primaryTextColor);
                layerDrawable.setPrimaryColor(peopleIconTint);
                layerDrawable.setSecondaryColor(peopleIconTint);
                layerDrawable.setTertiaryColor(peopleIconTint);
                holder.totalBookedIcon.setImageDrawable(layerDrawable);

                break;

            // Types 9 and 11 only hide the counts and keep the default colours.
            case 9:
            case 11:
                holder.totalBookedIcon.setVisibility(View.GONE);
                holder.totalBooked.setVisibility(View.GONE);
                break;

            // Type 13 is assigned in getItemViewType for status 4 with a waitlist ID. It shows the
            // waitlist icon as the status background, with its first layer in the waitlisted
            // colour, and uses the waitlisted bar and text colours.
            case 13:
                layerDrawable = new TintedLayerDrawable(new Drawable[]{
                        ContextCompat.getDrawable(context, R.drawable.cell_waitlist)});
                holder.totalBookedIcon.setVisibility(View.GONE);
                holder.totalBooked.setVisibility(View.GONE);
                holder.userStatusIcon.setVisibility(isActionable(viewType) ? View.VISIBLE : View.GONE);
                layerDrawable.setPrimaryColor(ContextCompat.getColor(context, R.color.scheduleLabelWaitlisted));
                int primaryColor = ContextCompat.getColor(context, R.color.primaryTextColor);
                layerDrawable.setSecondaryColor(primaryColor);
                layerDrawable.setTertiaryColor(primaryColor);
                ViewCompat.setBackground(holder.userStatusIcon, layerDrawable);
                barColorID = R.color.scheduleBackgroundWaitlisted;
                textColorID = R.color.scheduleLabelWaitlisted;
                break;

            default:
                break;
        }
        setBarColor(holder, ContextCompat.getColor(context, barColorID));
        // ColorStateList picks the first spec that matches, so the order matters. Disabled views
        // get primary text at 30% alpha, pressed views get plain primary text, and enabled views
        // get the type's text colour.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { android.R.attr.state_pressed },  // pressed
                new int[] { android.R.attr.state_enabled }   // enabled
        };
        int[] colors = new int[] {
                ColorUtils.adjustAlpha(ContextCompat.getColor(context, R.color.primaryTextColor), .3f),
                ContextCompat.getColor(context, R.color.primaryTextColor),
                ContextCompat.getColor(context, textColorID)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // This tints whatever drawable the counts icon currently holds, which is the people layer
        // drawable for types 1, 6 and 19.
        DrawableCompat.setTintList(holder.totalBookedIcon.getDrawable(), colorStateList);
        holder.totalBooked.setTextColor(colorStateList);
        holder.instructor.setTextColor(colorStateList);
        holder.liveStreamIcon.setImageTintList(colorStateList);
        holder.className.setTextColor(colorStateList);
        holder.classHour.setTextColor(colorStateList);
        holder.classAmPm.setTextColor(colorStateList);
        holder.classTimeZone.setTextColor(colorStateList);
        holder.rowArrow.setTextColor(colorStateList);
        holder.userStatusIcon.setTextColor(colorStateList);
    }

    private void setBarColor(ClassViewHolder holder, @ColorInt int barColor) {
        // rowBackground is this holder's mutated enabled-state layer, so recolouring it changes
        // only this row's bar.
        holder.rowBackground.setColor(barColor);
    }

    /**
     * The filter text is ignored. Filtering runs through the Filter, whose results publish a
     * notifyDataSetChanged. An empty list also notifies at once, without waiting for the filter.
     */
    public void setStaffFilter(List<Staff> staffs) {
        this.staffs = staffs;
        getFilter().filter("");
        if (staffs.isEmpty()) {
            notifyDataSetChanged();
        }

    }

    // Rows of type 9 belong to classes that have already ended.
    private boolean isActionable(int viewType) {
        // Only type 9 rows are disabled and lose the row arrow.
        return viewType != 9;
    }

    /**
     * Returns the index of the first row whose class is available. It skips late-cancel button
     * rows and type 0, which getItemViewType returns for a null item. If no row qualifies, the
     * loop ends and getItemCount() is returned.
     */
    public int findFirstAvailablePosition() {
        int position = 0;
        for (; position < getItemCount(); position++) {
            int viewType = getItemViewType(position);
            if (viewType ==  VIEW_TYPE_ADJUST_LATE_CANCEL_SETTING || viewType == 0) {
                continue;
            }

            ClassTypeObject item = getItem(position);
            if (item.isAvailable()) {
                break;
            }
        }
        return position;
    }

    public void setSession(ClientAccount session) {
        this.session = session;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created once and reused. performFiltering ignores its text, calls
            // refreshVisibleSections on the filter's worker thread and returns empty results.
            // publishResults only notifies the adapter.
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    refreshVisibleSections();
                    return new FilterResults();
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    notifyDataSetChanged();
                }
            };
        }

        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        int wrapperViewType = super.getItemViewType(position);
        if (wrapperViewType == ClassListAdapter.VIEW_TYPE_ADJUST_LATE_CANCEL_SETTING) {
            // This is the Adjust Late Cancel Setting button
            return ClassListAdapter.VIEW_TYPE_ADJUST_LATE_CANCEL_SETTING;
        } else if (wrapperViewType == -56) {
            // Row type supplied by the base adapter; passed through unchanged.
            return -56;
        } else {
            ClassTypeObject classItem = getItem(position);
            if (classItem == null) {
                return 0;
            }
            boolean canOpenClasses = false;

            // canOpenClasses stays false when the session or its flag is null.
            if (session != null && session.getCanOpenClasses() != null) {
                canOpenClasses = session.getCanOpenClasses();
            }

            // The type starts as the status code, and an ended class becomes 9. The 11 rule runs
            // afterwards, so an available, not full, not waitlisted class becomes 11 when classes
            // can't be opened, even if it had ended. Finally, status 4 with a waitlist ID becomes
            // 13. Example: status 4, waitlist ID 12, not ended gives 13.
            int viewType = classItem.getStatus().getCode();
            if (classItem.hasClassEnded()) {
                viewType = 9;
            }

            if ((classItem.isBooked() || classItem.getStatus().getCode() == 4)
                    && classItem.hasClassEnded()) {
                viewType = 9;
            }

            if (!canOpenClasses && classItem.isAvailable() && !classItem.isFull()
                    && !classItem.onTheWaitlist()) {
                viewType = 11;
            }
            if (viewType == 4 && classItem.getWaitlistID() > 0) {
                viewType = 13;
            }
            return viewType;
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return getContext().getString(R.string.no_classes);
    }

    /**
     * Looks up the row views once per holder and prepares the colour bar that setBarColor
     * recolours.
     */
    private class ClassViewHolder extends ItemViewHolder {
        TextView classHour;
        TextView classAmPm;
        TextView classTimeZone;
        ImageView liveStreamIcon;
        TextView className;
        TextView instructor;

        ImageView totalBookedIcon;
        TextView totalBooked;
        TextView userStatusIcon;
        View classRow;
        IconTextView rowArrow;
        ColorDrawable rowBackground;

        public ClassViewHolder(View itemView) {
            super(itemView);

            classHour = itemView.findViewById(R.id.class_hour);
            classAmPm = itemView.findViewById(R.id.class_ampm);
            classTimeZone = itemView.findViewById(R.id.class_time_zone);
            liveStreamIcon = itemView.findViewById(R.id.live_stream_icon);
            className = itemView.findViewById(R.id.class_name);
            instructor = itemView.findViewById(R.id.class_instructor);

            totalBookedIcon = itemView.findViewById(R.id.class_total_booked_icon);
            totalBooked = itemView.findViewById(R.id.class_total_booked);
            userStatusIcon = itemView.findViewById(R.id.user_status_icon);
            rowArrow = itemView.findViewById(R.id.row_arrow);
            classRow = itemView.findViewById(R.id.class_row);

            // Add a background to the class row.
            StateListDrawable rowBg = (StateListDrawable) ContextCompat.getDrawable(getContext(), R.drawable.class_row_bg);
            if (rowBg != null) {
                ViewCompat.setBackground(classRow, rowBg);

                // Save the class color bar color to use when binding the row.
                int[] currentState = rowBg.getState();
                rowBg.setState(new int[]{ android.R.attr.state_enabled });
                rowBackground = (ColorDrawable) (rowBg.getCurrent().mutate());
                rowBg.setState(currentState);
            }

            // Instructor visibility is fixed when the holder is built. INVISIBLE keeps the space
            // in the layout.
            if (session.getShowStaff() != null && session.getShowStaff()) {
                instructor.setVisibility(View.VISIBLE);
            } else {
                instructor.setVisibility(View.INVISIBLE);
            }
        }
    }
}
