/*
 * Shows reservation detail cells in a list, each with a title, a text and an optional right arrow.
 * getView inflates reservation_row and attaches a holder only when no view is recycled, then
 * bindView fills it. A cell is clickable only when it shows its arrow.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class ReservationAdapter extends ArrayAdapter<ReservationCellInfo> {

    private static class ReservationHolder {
        TextView titleView;
        TextView textView;
        IconTextView arrowView;
    }

    public ReservationAdapter(Context context, List<ReservationCellInfo> data) {
        // The resource id 0 is never inflated by ArrayAdapter because getView is overridden and
        // inflates reservation_row itself.
        super(context, 0, data);
    }

    public void bindView(int position, View convertView) {
        ReservationCellInfo info = getItem(position);
        ReservationHolder holder = (ReservationHolder) convertView.getTag();
        // A null cell binds empty strings and hides the arrow.
        holder.textView.setText(info != null ? info.getText() : "");
        holder.titleView.setText(info != null ? info.getTitle() : "");
        holder.arrowView.setVisibility(info != null && info.isShowArrow() ? View.VISIBLE : View.GONE);

        // Set accessibility text
        if (info != null && info.getTextDescription() != null) {
            holder.textView.setContentDescription(info.getTextDescription());
        }
    }

    public void createHolder(View convertView) {
        ReservationHolder holder = new ReservationHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.reservation_text);
        holder.titleView = (TextView) convertView.findViewById(R.id.reservation_title);
        holder.arrowView = (IconTextView) convertView.findViewById(R.id.arrow_right);
        convertView.setTag(holder);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            // ViewHolder caching
            convertView = LayoutInflater.from(context).inflate(R.layout.reservation_row, parent, false);
            // Only a newly inflated view gets a holder; recycled views keep the one stored in
            // their tag.
            createHolder(convertView);
        }
        bindView(position, convertView);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        ReservationCellInfo info = getItem(position);
        // Enabling follows isShowArrow, so rows without an arrow and null cells are not clickable.
        return info != null ? info.isShowArrow() : false;
    }
}
