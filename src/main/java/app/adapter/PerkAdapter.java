/*
 * Lists perks in a base list adapter, grouping them under a header computed for each perk from
 * whether it redeems or earns points. Rows show the perk title parsed as HTML and a point count
 * signed by perk kind, and clicks hand the perk to the base adapter's listener.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.Perk;
import com.weldaza.spineandextremetiescenter.R;

import java.util.List;
import java.util.Locale;

public class PerkAdapter extends BaseListAdapter<Perk> {

    public PerkAdapter(Context context, List<Perk> perks) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, perks, value -> headerText(context, value));
    }

    /**
     * Redeem is tested first, so a perk flagged both ways gets the redeeming header, and a perk
     * that is neither gets an empty string; text is uppercased in the default locale.
     */
    private static String headerText(Context context, Perk value) {
        String headerText = "";
        if (value.isRedeem()) {
            headerText = context.getString(R.string.pkv_redeeming_perks).toUpperCase(Locale.getDefault());
        } else if (value.isEarn()) {
            headerText = context.getString(R.string.pkv_earning_perks).toUpperCase(Locale.getDefault());
        }
        return headerText;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.perk_row;
    }

    @Override
    protected PerkHolder createItemHolder(int viewType, View view) {
        return new PerkHolder(view);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int viewType) {
        Perk perk = getItem(position);
        PerkHolder tag = (PerkHolder) holder;
        tag.titleView.setText(Html.fromHtml(perk.getTitle()));
        // Unlike headerText, earn is tested first here: earning perks get a plus and redeeming
        // ones a minus, e.g. 50 points become "+50" or "-50", else the bare number, all formatted
        // through pkv_perks_pts.
        String points = perk.isEarn() ? ("+" + perk.getPoints()) :
                (perk.isRedeem() ? "-" + perk.getPoints() : "" + perk.getPoints());
        tag.pointsView.setText(getContext().getString(R.string.pkv_perks_pts, points));
    }

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    private class PerkHolder extends ItemViewHolder {
        TextView titleView;
        TextView pointsView;

        public PerkHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.perk_name);
            pointsView = (TextView) view.findViewById(R.id.perk_points);
        }

        @Override
        public void onClick(View view) {
            // The same binding adapter position is used both for the clickable check and to fetch
            // the perk.
            int position = getBindingAdapterPosition();
            if (listener != null && isItemClickable(position)) {
                listener.onItemClick(getItem(position));
            }
        }
    }
}
