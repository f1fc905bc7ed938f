/*
 * Lists session types grouped by upper-cased program name under collapsible headers that carry a
 * caret icon. Each row shows the type's name and, unless maxLines is zero, its description at a
 * fixed line count. Header clicks go through the base adapter's toggle, and the caret is the arrow
 * that toggle rotates. Session types without a program name share a section keyed by the empty
 * string.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.SessionType;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;
import java.util.Locale;

public class SessionTypeAdapter extends SectionedAdapter<SessionType> {

    private int maxLines;

    public SessionTypeAdapter(Context context, List<SessionType> items, int maxLines) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, type -> programNameKey(type));
        this.maxLines = maxLines;
        // Set after the base constructor has already built visibleSections; that build still
        // matches because expandedSections is empty. Headers created later read this value to show
        // the icon and accept clicks.
        collapsible = true;
    }

    @Override
    protected AppointmentViewHolder createItemHolder(int viewType, View view) {
        return new AppointmentViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes(int itemType) {
        return R.layout.appointment_row;
    }

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    @Override
    protected SectionHeaderHolder createHeaderHolder(View view) {
        return new SessionHeaderHolder(view);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder viewHolder, int itemType) {
        SessionType sessionType = (SessionType) getItem(position);
        AppointmentViewHolder appointmentsViewHolder = (AppointmentViewHolder) viewHolder;
        // 10dp converted to pixels, applied to all four sides of the row on every bind.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        appointmentsViewHolder.rowView.setPadding(padding, padding, padding, padding);
        appointmentsViewHolder.nameView.setText(Html.fromHtml(sessionType.getName()));
        appointmentsViewHolder.descriptionView.setText(Html.fromHtml(sessionType.getDescription()));

        // A maxLines of zero, or a description that renders to no text, hides the description;
        // otherwise it is given exactly maxLines lines.
        if (maxLines == 0 || TextUtils.isEmpty(appointmentsViewHolder.descriptionView.getText())) {
            appointmentsViewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            appointmentsViewHolder.descriptionView.setVisibility(View.VISIBLE);
            appointmentsViewHolder.descriptionView.setLines(maxLines);
        }
    }

    private static String programNameKey(SessionType type) {
        // Upper-cased with the default locale, so program names that differ only in case share a
        // section.
        return (type.getProgramName() != null) ? type.getProgramName().toUpperCase(Locale.getDefault()) : "";
    }

    private class SessionHeaderHolder extends SectionHeaderHolder {

        IconTextView iconView;

        @SuppressWarnings("deprecation")
		public SessionHeaderHolder(View view) {
            super(view);

            iconView = (IconTextView) view.findViewById(R.id.rightIcon);
            // The caret points left in right-to-left locales and right otherwise.
            FontAwesomeIcons icon = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? FontAwesomeIcons.fa_caret_left : FontAwesomeIcons.fa_caret_right;
            // The braces around the icon key are the markup IconTextView turns into the glyph.
            iconView.setText(String.format("{%s}", icon.key()));
            // Hidden when the adapter is not collapsible, since the header then cannot toggle.
            iconView.setVisibility(collapsible ? View.VISIBLE : View.GONE);
        }

        /**
         * Gives the base header the caret to set on bind and to animate on toggle.
         */
        @Override
        protected View getArrowView() {
            return iconView;
        }
    }

    private class AppointmentViewHolder extends ItemViewHolder {

        TextView nameView;
        TextView descriptionView;
        View rowView;

        public AppointmentViewHolder(View view) {
            super(view);
            rowView = view.findViewById(R.id.row);
            nameView = (TextView) view.findViewById(android.R.id.text1);
            descriptionView = (TextView) view.findViewById(R.id.appointment_description);
        }
    }
}
