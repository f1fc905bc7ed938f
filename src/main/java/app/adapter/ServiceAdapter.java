/*
 * Lists services grouped by upper-cased type group, one header per group, and shows each service's
 * name, price and tax amount. The price format is read once from the location's MBO settings in
 * the session store. bindItem then uses it for the original, promotional and tax figures. Sections
 * stay fixed open unless setCollapsible is called.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings2.LocationSessionStore;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.Service;
import com.weldaza.fma.util.CurrencyUtil;
import com.weldaza.spineandextremetiescenter.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ServiceAdapter extends SectionedAdapter<Service> {

    private final NumberFormat priceFormat;

	public ServiceAdapter(Context context, LocationSessionStore sessionStore, List<Service> items) {
        // Group keys are upper-cased, so type groups that differ only in case share one section
        // and match names passed to addSections.
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, service -> typeGroupKey(service));
        LocationMBOSettings mboSettings = sessionStore.getMboSettings();
        priceFormat = CurrencyUtil.getCurrencyFormat(mboSettings.getStudioLocale(), mboSettings.getUseRegionCurrency());
	}

	@Override
	protected ServiceViewHolder createItemHolder(int viewType, View view) {
		return new ServiceViewHolder(view);
	}

	@Override
	protected int getItemLayoutRes(int itemType) {
		return R.layout.services_row;
	}

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    @Override
	protected void bindItem(int position, RecyclerView.ViewHolder viewHolder, int itemType) {
		Service service = (Service) getItem(position);
		ServiceViewHolder itemHolder = (ServiceViewHolder) viewHolder;

		// The name is parsed as HTML, so markup in it is rendered instead of shown as text.
		itemHolder.nameView.setText(Html.fromHtml(service.getName()));

		// The online price is rounded to two decimals with half-even rounding; e.g. 10.125 becomes
		// 10.12 and 10.135 becomes 10.14.
		BigDecimal price = BigDecimal.valueOf(service.getOnlinePrice().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN);
		// With a promotion, the rounded online price is shown as the struck-through original, and
		// the promotional price takes its place.
		if (service.getAppliedPromo() != null) {
			itemHolder.originalPriceView.setVisibility(View.VISIBLE);
			itemHolder.originalPriceView.setText(priceFormat.format(price));
			price = BigDecimal.valueOf(service.getPriceWithPromo().doubleValue());
		} else {
			itemHolder.originalPriceView.setVisibility(View.GONE);
		}
		itemHolder.priceView.setText(priceFormat.format(price));

		BigDecimal taxes;
		if(service.getTaxRate()!=null) {
            taxes = BigDecimal.valueOf(service.getTaxRate().doubleValue());
        } else {
			taxes = BigDecimal.ZERO;
		}
		// A missing or zero tax rate hides the tax line.
		if (taxes.compareTo(BigDecimal.ZERO) == 0) {
			itemHolder.taxesView.setVisibility(View.GONE);
		} else {
			// Tax is the rate times the displayed price, so it follows the promotional price when
			// one applies: 20.00 at a rate of 0.08 gives 1.60.
			taxes = price.multiply(taxes).setScale(2, BigDecimal.ROUND_HALF_EVEN);

			itemHolder.taxesView.setText(priceFormat.format(taxes));
			itemHolder.taxesView.setVisibility(View.VISIBLE);
		}
	}

    private static String typeGroupKey(Service service) {
        // Services without a type group share the section keyed by the empty string.
        return (service.getTypeGroup() != null) ? service.getTypeGroup().toUpperCase(Locale.getDefault()) : "";
    }

	private class ServiceViewHolder extends ItemViewHolder {
		TextView nameView;
		TextView priceView;
		TextView originalPriceView;
		TextView taxesView;

		public ServiceViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.name);
			priceView = (TextView) view.findViewById(R.id.price);
			originalPriceView = (TextView) view.findViewById(R.id.originalPrice);
			taxesView = (TextView) view.findViewById(R.id.taxes);
			// Strike-through is set once per holder, since this view only ever shows the
			// crossed-out original price.
			originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

        /**
         * Same check as the base holder, with the item cast to Service.
         */
        @Override
        public void onClick(View view) {
			int position = getLayoutPosition();
            if(listener!=null && isItemClickable(position)) {
				listener.onItemClick((Service) ServiceAdapter.this.getItem(position));
            }
        }
    }
}
