package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The times an appointment of a session type may start at.
 */
public class GetActiveSessionTimesResponse extends BaseMindBodyResponse {
    private List<Time> times;

    public List<Time> getTimes() {
        // Never null: an answer without times reads as an empty list.
        return times != null ? times : new ArrayList<>();
    }
}
