/*
 * Renders a compact summary of a recurring contract: start date, recurring amount, payment
 * schedule, total duration, renewal information and a tax note. init inflates the layout, caches
 * its views and reads whether the start-date row is shown. setContractTemplate then derives every
 * text from one ContractItemMetadataTemplate: its start date drives the start text, the monthly
 * payment day and the renewal date. Its billing frequency type and count select among plural
 * string resources.
 */
package com.weldaza.fma.views.widgets;

import formatting.DateFormatterFactory;
import dates.LocalizedDateFormatter;
import numbers.OrdinalNumbers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaza.fma.Styleables;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.mindbodyonline.connect.utils.CardImageUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class MiniContractSummaryView extends FrameLayout {

    private TextView tv_duration;
    private TextView tv_paymentDate;
    private TextView tv_recurringAmount;

    private RelativeLayout parent_startDate;
    private TextView tv_start;
    private RelativeLayout parent_renewingDate;
    private TextView tv_renewing;

    /**
     * Read from the first entry of Styleables.MiniContractSummaryView; stays false for the
     * one-argument constructor, which passes null attributes.
     */
    private boolean showStartDate;

    private TextView tv_taxDisclaimer;

    public MiniContractSummaryView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_mini_contract_summary, this, true);

        tv_duration = (TextView) findViewById(R.id.contract_details_duration_value);
        tv_paymentDate = (TextView) findViewById(R.id.contract_details_payment_date_value);
        tv_recurringAmount = (TextView) findViewById(R.id.contract_details_recurring_amount_value);

        parent_startDate = (RelativeLayout) findViewById(R.id.contract_details_parent_start_date);
        tv_start = (TextView) findViewById(R.id.contract_details_start_date_value);

        parent_renewingDate = (RelativeLayout) findViewById(R.id.contract_details_parent_renewing_date);
        tv_renewing = (TextView) findViewById(R.id.contract_details_renewing_date_value);

        tv_taxDisclaimer = (TextView) findViewById(R.id.tax_disclaimer);

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    Styleables.MiniContractSummaryView,
                    0, 0
            );
            try {
                showStartDate = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void setContractTemplate(ContractItemMetadataTemplate template, BigDecimal price, Locale programLocale, PaymentConfiguration paymentConfiguration) {
        // This calendar holds the template's start date and is reused for the start text and the
        // day-of-month below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(template.getStartDate());

        final LocalizedDateFormatter localizedDateFormatter = DateFormatterFactory.forLocale(programLocale);

        // The whole start-date row is hidden rather than left blank when the attribute is off.
        parent_startDate.setVisibility(showStartDate ? VISIBLE : GONE);
        if (showStartDate) {
            String startDate = localizedDateFormatter.format(calendar);
            tv_start.setText(startDate);
        }

        NumberFormat currencyFormatter = CardImageUtils.getCurrencyFormatter();
        String recurringAmount = currencyFormatter.format(price);
        tv_recurringAmount.setText(recurringAmount);

        // Null cycle or frequency values count as 0, so the duration becomes 0 units instead of
        // failing on unboxing.
        int totalCycles = template.getTotalNumberOfBillingCycles() != null ? template.getTotalNumberOfBillingCycles() : 0;
        int frequency = template.getBillingFrequency() != null ? template.getBillingFrequency() : 0;
        // Example: 12 cycles billed every 1 month give 12 months; 4 cycles every 3 months also
        // give 12.
        int totalUnits = totalCycles * frequency;
        String duration = null;
        String frequencyType = template.getBillingFrequencyType();

        String paymentDate;
        // Monthly billing every single month names the day instead of a count. A start on the 15th
        // passes 15 to OrdinalNumbers for the "of every month" text.
        if ("Month".equals(frequencyType) && frequency == 1) {
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            paymentDate = getResources().getString(R.string.of_every_month, OrdinalNumbers.formatOrdinal(getContext(), dayOfMonth));
        } else {
            if ("Month".equals(frequencyType)) {
                paymentDate = getResources().getQuantityString(R.plurals.every_num_months, frequency, frequency);
            } else if ("Week".equals(frequencyType)) {
                // A frequency of 1 uses a dedicated singular string instead of the plural
                // resource.
                paymentDate = frequency == 1
                        ? getResources().getString(R.string.every_num_weeks_one)
                        : getResources().getQuantityString(R.plurals.every_num_weeks, frequency, frequency);
            } else if ("Year".equals(frequencyType)) {
                paymentDate = frequency == 1
                        ? getResources().getString(R.string.every_num_years_one)
                        : getResources().getQuantityString(R.plurals.every_num_years, frequency, frequency);
            } else {
                // Any other type, including null or "WhenThePricingOptionRunsOut", gets the
                // runs-out text.
                paymentDate = getResources().getString(R.string.due_until_pricing_options_run_out);
            }
        }
        tv_paymentDate.setText(paymentDate);

        // A null or unrecognised type leaves duration null, which clears the duration text.
        if (frequencyType != null) {
            switch (frequencyType) {
                case "Year":
                    duration = getResources().getQuantityString(R.plurals.num_years, totalUnits, totalUnits);
                    break;
                case "Month":
                    duration = getResources().getQuantityString(R.plurals.num_months, totalUnits, totalUnits);
                    break;
                case "Week":
                    duration = getResources().getQuantityString(R.plurals.num_weeks, totalUnits, totalUnits);
                    break;
                // For this type the count is the number of billing cycles alone, not cycles times
                // frequency.
                case "WhenThePricingOptionRunsOut":
                    int number = 0;
                    if (template.getTotalNumberOfBillingCycles() != null) {
                        number = template.getTotalNumberOfBillingCycles();
                    }
                    duration = getContext().getResources().getQuantityString(R.plurals.duration_contract, number, number);
                    break;
            }
        }
        tv_duration.setText(duration);

        int durationDays = template.getDurationDays() == null? 0 : template.getDurationDays(); 
        // True only when isAutoRenewing() returns a non-null true; null counts as not renewing.
        boolean isAutoRenewing = !(template.isAutoRenewing() == null || !template.isAutoRenewing()); 
        parent_renewingDate.setVisibility(isAutoRenewing ? VISIBLE : GONE);
        if (isAutoRenewing) {
            String renewing;
            // A positive day count gives a concrete renewal date, for example the start date plus
            // 30 days, formatted for the program locale.
            if (durationDays > 0) {
                Calendar renewingCalendar = Calendar.getInstance();
                renewingCalendar.setTime(template.getStartDate());
                renewingCalendar.add(Calendar.DATE, durationDays);
                renewing = localizedDateFormatter.format(renewingCalendar);
            } else {
                int billingCycles = template.getTotalNumberOfBillingCycles() != null ? template.getTotalNumberOfBillingCycles() : 0;
                // Zero, one or a missing cycle count all share one fixed string; two or more use
                // the plural resource with the count.
                if (billingCycles <= 1) {
                    renewing = getContext().getResources().getString(R.string.renews_until_pricing_options_run_out_one_zero);
                } else {
                    renewing = getContext().getResources().getQuantityString(R.plurals.num_renews_when_pricing_option_runs_out, billingCycles, billingCycles);
                }
            }
            tv_renewing.setText(renewing);
        }

        // The disclaimer shows only when a configuration exists and its prices exclude tax.
        tv_taxDisclaimer.setVisibility(paymentConfiguration == null || paymentConfiguration.isTaxInclusivePricing() ? GONE : VISIBLE);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
}
