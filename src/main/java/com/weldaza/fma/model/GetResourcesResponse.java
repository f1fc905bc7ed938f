package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources free for an appointment's session type and time.
 */
public class GetResourcesResponse extends BaseMindBodyResponse {
    private List<Resource> resources;

    public List<Resource> getResources() {
        return resources != null ? resources : new ArrayList<>();
    }
}
