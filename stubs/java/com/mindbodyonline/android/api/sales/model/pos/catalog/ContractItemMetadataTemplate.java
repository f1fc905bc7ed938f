// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the terms of an autopay contract: when it starts, how often and how many times it bills, and whether
// it renews.
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import java.io.Serializable;
import java.util.Date;

public class ContractItemMetadataTemplate implements Serializable {
    private Date startDate;
    private Integer totalNumberOfBillingCycles;
    private Integer billingFrequency;
    private String billingFrequencyType;
    private Integer durationDays;
    private Boolean autoRenewing;

    public Date getStartDate() {
        return startDate;
    }

    public Integer getTotalNumberOfBillingCycles() {
        return totalNumberOfBillingCycles;
    }

    public Integer getBillingFrequency() {
        return billingFrequency;
    }

    public String getBillingFrequencyType() {
        return billingFrequencyType;
    }

    public Integer getDurationDays() {
        return durationDays;
    }

    public Boolean isAutoRenewing() {
        return autoRenewing;
    }
}
