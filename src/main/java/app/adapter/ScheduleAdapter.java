/*
 * Lists bookable schedule slots grouped under date headings. Each row shows a time range and, when
 * the account allows it, the staff member's name. The base adapter receives the items and a
 * function that turns each item into its section label, then calls back into createItemHolder,
 * getItemLayoutRes and bindItem to build the rows. The location's time zone is read once at
 * construction and reused for every row.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Staff;
import com.weldaza.spineandextremetiescenter.R;

import app.account.ClientAccount;
import com.weldaza.fma.util.DateFormatUtils;
import com.weldaza.fma.util.DateFormats;
import app.settings2.LocationSessionStore;

import java.util.List;
import java.util.Locale;

public class ScheduleAdapter extends BaseListAdapter<ScheduleItem> {

    private final ClientAccount settings;
    private final String timeZoneId;

    public ScheduleAdapter(Context context, List<ScheduleItem> scheduleItems, ClientAccount settings) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, scheduleItems,
                ScheduleAdapter::sectionName);
        this.settings = settings;
        // Read only here, so a time zone change in the session after construction never reaches
        // this adapter's rows.
        timeZoneId = LocationSessionStore.getInstance(context).getTimezoneId2();
    }

    private static String sectionName(ScheduleItem item) {
        // Items without a local start time all fall into the section labelled with the empty
        // string.
        String sectionName = "";
        if (item.getLocalStartDateTime() != null) {
            // Others are labelled with the section date format, upper-cased in the device's
            // default locale.
            sectionName = DateFormats.sectionDateFormat().format(item.getLocalStartDateTime()).toUpperCase(Locale.getDefault());
        }
        return sectionName;
    }

    @Override
    protected ScheduleViewHolder createItemHolder(int position, View view) {
        return new ScheduleViewHolder(view);
    }

    @Override
    protected void bindItem(int groupPosition, RecyclerView.ViewHolder itemHolder, int itemPosition) {
        ScheduleItem item = getItem(groupPosition);
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) itemHolder;
        viewHolder.titleView.setText(DateFormatUtils.formatTimeRange(
                item.getLocalStartDateTime(), item.getLocalEndDateTime(), timeZoneId));

        Staff staff = item.getStaff();
        // The subtitle is hidden when there is no staff record, when the name is null or only
        // whitespace, or when the account turns staff names off. INVISIBLE, unlike GONE, keeps the
        // subtitle's space in the layout.
        if (staff == null || staff.getName() == null || "".equals(staff.getName().trim()) ||
                !settings.shouldShowStaffName()) {
            viewHolder.subtitleView.setVisibility(View.INVISIBLE);
        } else {
            // Names pass through Html.fromHtml, so markup or entities in a name are rendered
            // rather than shown literally.
            viewHolder.subtitleView.setText(Html.fromHtml(staff.getName()));
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return getContext().getResources().getString(R.string.no_slots_available);
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return R.layout.appointment_bookable_items_row;
    }

    private class ScheduleViewHolder extends ItemViewHolder {

        TextView titleView;
        TextView subtitleView;

        public ScheduleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
        }
    }
}
