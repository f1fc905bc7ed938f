// Stand-in for the maker's API model (com.mindbodyonline.domain.apiModels): a visit's cancellability as the platform
// gives it, an index into VisitCancelStatus.
package com.mindbodyonline.domain.apiModels;

public class VisitCancelModel {
    public int isCancellable;
}
