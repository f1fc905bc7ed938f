package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The client's Perkville account at the studio: the points they hold.
 */
public class PKVEntity implements Serializable {
    /**
     * Primitive int: a missing balance reads 0, not null.
     */
    private int balance;

    public int getBalance() {
        return balance;
    }
}
