/*
 * Binds catalog rows into a base list adapter; each row holds either a single sale item or a
 * package, and shows a name, a formatted price and labels for deals, autopay and class series. The
 * constructor builds one price formatter from the location's stored settings, and bindItem reuses
 * it for every row. bindItem takes the item branch when the container carries an item, and
 * otherwise reads its package. Each bind sets the visibility of every label, so a recycled holder
 * never keeps a label from an earlier row.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings2.LocationSessionStore;

import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.feature.profile.PriceFormatter;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.android.util.api.model.ProgramType;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class CatalogAdapter extends BaseListAdapter<CatalogItemOrPackageContainer> {

    /**
     * Built once in the constructor from the studio locale and the region-currency flag, then
     * shared by all rows.
     */
    private final NumberFormat priceFormat;

    public CatalogAdapter(Context context,
                          LocationSessionStore locationSessionStore,
                          List<CatalogItemOrPackageContainer> items) {
        // Header rows use pos_header_row with its text1 view; the trailing null sits where
        // PerkAdapter passes its header-text function.
        super(context, R.layout.pos_header_row, android.R.id.text1, items, null);
        LocationMBOSettings locationMBOSettings = locationSessionStore.getMboSettings();
        priceFormat = PriceFormatter.create(locationMBOSettings.getStudioLocale(), locationMBOSettings.getUseRegionCurrency());
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.catalog_item_row;
    }

    @Override
    protected CatalogHolder createItemHolder(int viewType, View layout) {
        return new CatalogHolder(layout);
    }

    @Override
    protected void bindEmptyFooter(int position, RecyclerView.ViewHolder holder) {
        super.bindEmptyFooter(position, holder);
        View view = holder.itemView;
        // Resizes the empty footer to the fabHeightWithMargin dimension; requestLayout is needed
        // because changing LayoutParams alone does not start a new measure pass.
        view.getLayoutParams().height = view.getContext().getResources().getDimensionPixelSize(R.dimen.fabHeightWithMargin);
        view.requestLayout();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getContext().getString(R.string.pos_empty_category);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int viewType) {
        CatalogItemOrPackageContainer p = getItem(position);
        CatalogHolder tag = (CatalogHolder) holder;
        // A non-null item selects the item branch; otherwise the container is read as a package.
        if (p.getItem() != null) {
            CatalogItem item = p.getItem();
            // Item names are parsed as HTML, while package names below are set as plain text.
            tag.nameView.setText(Html.fromHtml(item.getName()));
            // Rounds to two decimals with banker's rounding, e.g. 12.345 becomes 12.34 and 12.355
            // becomes 12.36.
            BigDecimal price = item.getSalePrice().setScale(2, BigDecimal.ROUND_HALF_EVEN);

            if (item.isDeal()) {
                tag.dealView.setVisibility(View.VISIBLE);
            } else {
                tag.dealView.setVisibility(View.GONE);
            }
            // Items never show the autopay label; it is reset here because the holder may last
            // have shown a contract package.
            tag.autopayView.setVisibility(View.GONE);
            // Any price not above zero, negatives included, shows the free label instead of a
            // formatted amount.
            if (price.compareTo(BigDecimal.ZERO) > 0) {
                tag.priceView.setText(priceFormat.format(price));
            } else {
                tag.priceView.setText(R.string.pos_free);
            }

            CatalogItem.SeriesType seriesType = item.getSeriesType();
            ProgramType type = item.getProgramTypeEnum();
            // Series text appears only for class and enrollment program types; every other type
            // hides it.
            if (type == ProgramType.CLASS || type == ProgramType.ENROLLMENT) {
                switch (seriesType) {
                    case Time:
                        tag.seriesView.setVisibility(View.VISIBLE);
                        tag.seriesView.setText(R.string.pos_unlimited_series);
                        break;
                    case Count:
                        tag.seriesView.setVisibility(View.VISIBLE);
                        // A session count of 10, for example, picks the plural form for 10 and
                        // fills 10 into plural_pos_series_classes.
                        int seriesCount = item.getSessionCount();
                        CharSequence countText = getContext().
                                getResources().getQuantityString(R.plurals.plural_pos_series_classes, seriesCount, seriesCount);
                        tag.seriesView.setText(countText);
                        break;
                    default:
                        tag.seriesView.setVisibility(View.GONE);
                        break;
                }
            } else {
                tag.seriesView.setVisibility(View.GONE);
            }


        } else {
            CatalogPackage catalogPackage = p.getPackage();
            tag.nameView.setText(catalogPackage.getName());
            BigDecimal price;
            // Contract packages show the autopay price as returned, unrounded; other packages show
            // the discount price, rounded like item prices.
            if (catalogPackage.isContract()) {
                price = catalogPackage.getPricing().getAutopayPrice();
            } else {
                price = catalogPackage.getPricing().getDiscountPrice().setScale(2, BigDecimal.ROUND_HALF_EVEN);
            }
            if (price.compareTo(BigDecimal.ZERO) > 0) {
                tag.priceView.setText(priceFormat.format(price));
            } else {
                tag.priceView.setText(R.string.pos_free);
            }

            // The autopay label follows the contract flag, and deal status comes from CartItemUtil
            // rather than from a field on the package.
            tag.autopayView.setVisibility(catalogPackage.isContract() ? View.VISIBLE : View.GONE);
            tag.dealView.setVisibility(CartItemUtil.isDeal(catalogPackage) ? View.VISIBLE : View.GONE);
            tag.seriesView.setVisibility(View.GONE);
        }
    }

    private class CatalogHolder extends ItemViewHolder {
        TextView nameView;
        TextView seriesView;
        TextView dealView;
        TextView autopayView;
        TextView priceView;

        CatalogHolder(View layout) {
            super(layout);
            View rowBg = layout.findViewById(R.id.row_bg);
            nameView = (TextView) layout.findViewById(R.id.name);
            seriesView = (TextView) layout.findViewById(R.id.series_count);
            dealView = (TextView) layout.findViewById(R.id.deal_label);
            autopayView = (TextView) layout.findViewById(R.id.autopay_label);
            priceView = (TextView) layout.findViewById(R.id.price);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when there is no listener or the base adapter marks the position
            // unclickable; otherwise the container at that position goes to the listener.
            if (listener != null && isItemClickable(getAdapterPosition())) {
                CatalogItemOrPackageContainer item = getItem(getLayoutPosition());
                listener.onItemClick(item);
            }
        }
    }
}
