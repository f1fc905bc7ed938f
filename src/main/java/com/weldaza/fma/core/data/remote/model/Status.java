package com.weldaza.fma.core.data.remote.model;

import java.io.Serializable;

/**
 * Where the signed-in client stands with a class on the schedule, as the platform codes it.
 */
public class Status implements Serializable {
    /**
     * The codes the platform gives in code; message is the text sent with it. Other values are
     * kept as they come.
     */
    public static final int BOOKABLE = 1;
    public static final int BOOKED = 2;
    public static final int CANCELLED = 3;
    public static final int WAITLIST_AVAILABLE = 4;
    public static final int FULL = 5;
    public static final int BOOKABLE_WITH_PURCHASE = 6;

    private int code;
    private String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
