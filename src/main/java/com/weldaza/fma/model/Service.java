package com.weldaza.fma.model;

/**
 * A pricing option the studio sells online: its price, the promotion applied to it, its tax rate and the group of
 * options it belongs to.
 */
public class Service {
    private String name;
    /**
     * Boxed Doubles: a price or rate may be null, so check before unboxing or doing arithmetic.
     */
    private Double onlinePrice;
    private Double priceWithPromo;
    private String appliedPromo;
    private Double taxRate;
    private String typeGroup;

    public String getName() {
        return name;
    }

    public Double getOnlinePrice() {
        return onlinePrice;
    }

    public String getAppliedPromo() {
        return appliedPromo;
    }

    public Double getPriceWithPromo() {
        return priceWithPromo;
    }

    public Double getTaxRate() {
        return taxRate;
    }

    public String getTypeGroup() {
        return typeGroup;
    }
}
