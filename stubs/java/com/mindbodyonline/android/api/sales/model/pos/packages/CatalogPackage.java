// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a package for sale (several services at one price), or an autopay contract with its terms.
package com.mindbodyonline.android.api.sales.model.pos.packages;

import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;

import java.io.Serializable;
import java.math.BigDecimal;

public class CatalogPackage implements Serializable {
    private String id;
    private String name;
    private boolean contract;
    private Pricing pricing = new Pricing();
    private ContractItemMetadataTemplate contractTemplate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isContract() {
        return contract;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public ContractItemMetadataTemplate getContractTemplate() {
        return contractTemplate;
    }

    public static class Pricing implements Serializable {
        private BigDecimal retailPrice = BigDecimal.ZERO;
        private BigDecimal discountPrice = BigDecimal.ZERO;
        private BigDecimal autopayPrice = BigDecimal.ZERO;

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public BigDecimal getDiscountPrice() {
            return discountPrice;
        }

        public BigDecimal getAutopayPrice() {
            return autopayPrice;
        }
    }
}
