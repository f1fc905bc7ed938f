package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A tab of the schedule: the programs whose classes it lists (comma separated ids; none means all).
 */
public class MBOTab implements Serializable {
    /**
     * One string; splitting on commas is up to whoever reads it.
     */
    private String programIDs;

    public String getProgramIDs() {
        return programIDs;
    }

    public void setProgramIDs(String programIDs) {
        this.programIDs = programIDs;
    }
}
