// Stand-in for the maker's domain model (com.mindbodyonline.domain): whether a visit can still be cancelled, in the
// order of the platform's "isCancellable" index.
package com.mindbodyonline.domain;

public enum VisitCancelStatus {
    CANCELLABLE,
    CANCELLABLE_LATE,
    NON_CANCELLABLE
}
