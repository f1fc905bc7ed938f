/*
 * Lists class schedules with their name, trainer, date range, time range or TBD, and the days of
 * the week. The location's time-zone ID is read once from LocationSessionStore at construction and
 * used only for the time range. A row is clickable and enabled only when its schedule is
 * available. Each holder shows or hides the trainer from the application's location config when it
 * is built.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.Application;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;

import app.settings2.LocationSessionStore;

import com.weldaza.fma.util.DateFormatUtils;
import app.account.ClientAccount;

import java.util.List;

public class EnrollmentAdapter extends BaseListAdapter<ClassSchedule> {

    /**
     * Time-zone ID captured once per adapter, so later changes in the store don't affect it.
     */
    private final String timeZone;

    public EnrollmentAdapter(Context context, List<ClassSchedule> list) {
        // Passes no header formatter to the base class.
        super(context, list, null);
        timeZone = LocationSessionStore.getInstance(context).getTimezoneId2();
    }

    @Override
    public boolean isItemClickable(int position) {
        ClassSchedule schedule = getItem(position);

        return schedule.isAvailable();
    }

    @Override
    protected EnrollmentViewHolder createItemHolder(int viewType, View convertView) {
        return new EnrollmentViewHolder(convertView);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int viewType) {
        ClassSchedule item = getItem(position);
        EnrollmentViewHolder classHolder = (EnrollmentViewHolder) holder;

        // A disabled row matches isItemClickable, which depends only on the schedule being
        // available.
        classHolder.enrollmentRow.setEnabled(isItemClickable(position));

        ClassDescription classDescription = item.getClassDescription();
        if (classDescription != null) {
            classHolder.enrollmentName.setText(item.getClassDescription().getName());
        } else {
            // Cleared explicitly because holders are recycled and would otherwise keep an earlier
            // name.
            classHolder.enrollmentName.setText(null);
        }

        classHolder.enrollmentDateRange.setText(DateFormatUtils.formatDateRange(item.getLocalStartDate(), item.getLocalEndDate()));
        if (item.isTbd()) {
            classHolder.enrollmentTime.setText(getContext().getString(R.string.enrollment_time_tbd));
        } else {
            // The start uses the full start date-time while the end uses the local end time, and
            // both are formatted in the location time zone.
            String time = DateFormatUtils.formatTimeRange(item.getStartDateTime(), item.getLocalEndTime(), timeZone);
            classHolder.enrollmentTime.setText(time);
        }

        Staff trainer = item.getStaff();
        String trainerName = null;
        if (trainer != null) {
            // The one-argument Html.fromHtml strips markup from the name, and a missing trainer
            // leaves the text null.
            trainerName = Html.fromHtml(trainer.getName()).toString();
        }
        classHolder.enrollmentTrainer.setText(trainerName);

        // Visible days are the keys of the short-name map joined with " - ". Screen readers get
        // the full-name keys joined with "-". Both follow the maps' iteration order.
        String[] array = item.getDaysOfWeekString().keySet().toArray(new String[0]);
        String daysOfWeek = StringUtils.join(
                array, " - ");
        classHolder.enrollmentDaysOfWeek.setText(daysOfWeek);
        String dayOfWeekTalkback = StringUtils.join(
                item.getFullDaysOfWeekString().keySet().toArray(new String[0]),
                "-");
        classHolder.enrollmentDaysOfWeek.setContentDescription(
                dayOfWeekTalkback);
    }

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.enrollment_row;
    }

    public class EnrollmentViewHolder extends ItemViewHolder {

        TextView enrollmentName;
        TextView enrollmentTrainer;
        TextView enrollmentDateRange;
        TextView enrollmentTime;
        TextView enrollmentDaysOfWeek;
        View enrollmentRow;

        public EnrollmentViewHolder(View itemView) {
            super(itemView);

            enrollmentName = itemView.findViewById(R.id.enrollment_name);
            enrollmentTrainer = itemView.findViewById(R.id.enrollment_trainer);
            enrollmentDateRange = itemView.findViewById(R.id.enrollment_date_range);
            enrollmentTime = itemView.findViewById(R.id.enrollment_time);
            enrollmentDaysOfWeek = itemView.findViewById(R.id.enrollment_days_of_week);
            enrollmentRow = itemView.findViewById(R.id.class_row);

            ClientAccount session = Application.getApplication().getCredentialsManager().getLocationConfig();
            // The trainer is shown only when show-staff is TRUE; a null config or a null flag
            // hides it. INVISIBLE keeps the layout space.
            boolean staffView = session != null && Boolean.TRUE.equals(session.getShowStaff());

            enrollmentTrainer.setVisibility(staffView ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
