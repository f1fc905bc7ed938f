package com.weldaza.fma.model;

import java.util.Date;

/**
 * A voucher a Perkville perk gave the client: its code (also its barcode), where and until when it is good, and
 * whether it is used.
 */
public class PKVVoucher {
    private String voucherCode;
    private String perkTitle;
    private String locationName;
    /**
     * Null when the voucher carries no expiry.
     */
    private Date expireDate;
    private String voucherStatus;
    private String finePrint;

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getPerkTitle() {
        return perkTitle;
    }

    public String getLocationName() {
        return locationName;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public String getFinePrint() {
        return finePrint;
    }

    public boolean isUnused() {
        // Exact and case-sensitive: a null status or "unused" gives false.
        return "Unused".equals(voucherStatus);
    }
}
