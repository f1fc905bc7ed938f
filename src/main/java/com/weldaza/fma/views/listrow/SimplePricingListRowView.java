/*
 * Builds a list row that shows a label, an optional price and optional subtext from the
 * listrow_simple_pricing layout. Every constructor calls init, which inflates that layout into
 * this view and caches its three text views. setPricingData is the single entry point that formats
 * a BigDecimal price with the shared currency formatter and routes each value to its setter. Price
 * and subtext views hide themselves when given null or empty text.
 */
package com.weldaza.fma.views.listrow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.connect.utils.CardImageUtils;

import java.math.BigDecimal;

public class SimplePricingListRowView extends FrameLayout {

    private TextView tv_label;
    private TextView tv_subtext;
    private TextView tv_price;

    public SimplePricingListRowView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and
        // findViewById below can find them.
        inflater.inflate(R.layout.listrow_simple_pricing, this, true);

        tv_label = findViewById(R.id.listrow_simple_pricing_label);
        tv_price = findViewById(R.id.listrow_simple_pricing_price);
        tv_subtext = findViewById(R.id.listrow_simple_pricing_subtext);
    }

    public void setName(@Nullable String title) {
        tv_label.setText(title);
    }

    public void setPriceText(@Nullable String priceFormatted) {
        tv_price.setText(priceFormatted);
        // Null and empty strings both collapse the price view with GONE, so no empty space is left
        // in the row.
        tv_price.setVisibility(TextUtils.isEmpty(priceFormatted) ? GONE : VISIBLE);
    }

    public void setPricingData(String title, @Nullable BigDecimal priceMoney, @Nullable String subtext) {
        setName(title);
        // A null price becomes null text, which setPriceText turns into a hidden price view.
        setPriceText(priceMoney == null ? null : CardImageUtils.getCurrencyFormatter().format(priceMoney));
        setSubtext(subtext);
    }

    public void setSubtext(@Nullable String text) {
        tv_subtext.setText(text);
        // Subtext follows the same rule as the price: null or empty hides it.
        tv_subtext.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
