/*
 * Holds a response's staff list, and its getter never returns null.
 */
package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The location's staff members.
 */
public class GetStaffResponse extends BaseMindBodyResponse {
    private List<Staff> staffMembers;

    public List<Staff> getStaffMembers() {
        // When the list is absent, a fresh empty list is returned but not stored, so anything
        // added to it is lost.
        return staffMembers != null ? staffMembers : new ArrayList<>();
    }
}
