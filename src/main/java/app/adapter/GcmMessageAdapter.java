/*
 * Shows received push messages in a list, each with a long-form date, a location, the message text
 * and, for recent messages, a relative time-ago label. getView inflates a row and attaches a
 * RowHolder only when no view is recycled, and bindView then fills that holder for every position.
 * The date format and a 10dp top padding are computed once in the constructor and reused for all
 * rows.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.fma.model.GCMMessage;
import com.weldaza.spineandextremetiescenter.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GcmMessageAdapter extends ArrayAdapter<GCMMessage> {
    private int paddingTop;
    private DateFormat dateFormat;
    private Context context;

    public GcmMessageAdapter(Context context, List<GCMMessage> messages) {
        super(context, R.layout.gcm_message_row, messages);
        this.context = context;
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        // dip to pixel
        paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
    }

    protected void bindView(int position, View view, ViewGroup parent) {
        GCMMessage message = getItem(position);
        Resources res = context.getResources();

        RowHolder holder = (RowHolder) view.getTag();
        Date createdDate = message.getDateCreated();
        long now = Calendar.getInstance().getTimeInMillis();
        // Age in milliseconds; a creation date in the future gives a negative diff and is treated
        // like one under a day.
        long diff = now - createdDate.getTime();

        // Messages a week old or older hide the relative label and show only the long date.
        if (diff >= DateUtils.WEEK_IN_MILLIS) {

            holder.sinceView.setVisibility(View.GONE);
        } else {

            holder.sinceView.setVisibility(View.VISIBLE);
            // Under a day, e.g. 3 hours, the label uses notificationLabelTimeAgo; from one day to
            // under a week, e.g. 3 days, it uses the class_row_text state list.
            if (diff < DateUtils.DAY_IN_MILLIS) {
                int textColor = ContextCompat.getColor(getContext(), R.color.notificationLabelTimeAgo);
                holder.sinceView.setTextColor(textColor);
            } else {
                ColorStateList stateList = ContextCompat.getColorStateList(getContext(), R.color.class_row_text);
                holder.sinceView.setTextColor(stateList);
            }

            // Counted at minute resolution with abbreviated units.
            CharSequence since = DateUtils.getRelativeTimeSpanString(message.getDateCreated().getTime(),
                    Calendar.getInstance().getTimeInMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL);
            holder.sinceView.setText(since);
        }
        holder.dateView.setText(dateFormat.format(message.getDateCreated()));
        holder.locationView.setText(message.getLocation());
        holder.messageView.setText(message.getText());
        // The first row has no top gap; later rows get the precomputed padding, e.g. 10dp at
        // density 2.0 is 20 pixels.
        view.setPadding(0, position == 0 ? 0 : paddingTop, 0, 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // ViewHolder caching
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.gcm_message_row, parent, false);
            // Only a newly inflated view gets a holder; recycled views keep the one already set as
            // their tag.
            createHolder(view);
        }
        bindView(position, view, parent);
        return view;
    }


    private void createHolder(View view) {
        RowHolder holder = new RowHolder();
        holder.dateView = (TextView) view.findViewById(R.id.notification_date);
        holder.sinceView = (TextView) view.findViewById(R.id.notification_since);
        holder.locationView = (TextView) view.findViewById(R.id.notification_location);
        holder.messageView = (TextView) view.findViewById(R.id.notification_message);
        view.setTag(holder);
    }

    private class RowHolder {
        TextView dateView;
        TextView sinceView;
        TextView locationView;
        TextView messageView;
    }
}
