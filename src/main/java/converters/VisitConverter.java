package converters;

import com.mindbodyonline.domain.AppointmentTypeVisit;
import com.mindbodyonline.domain.VisitCancelStatus;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Visit;

import java.util.Date;

import requests.PlatformRequest;

/**
 * Turns the platform's appointment visit into the app's appointment slot and visit, which read it as the platform
 * writes it.
 */
public final class VisitConverter {
    private VisitConverter() {
    }

    public static ScheduleItem toScheduleItem(AppointmentTypeVisit visit) {
        return convert(visit, ScheduleItem.class);
    }

    public static Visit toVisit(AppointmentTypeVisit visit) {
        return convert(visit, Visit.class);
    }

    /** A visit that is over can't be cancelled; otherwise null: the platform's windows decide (a lookup asks). */
    public static VisitCancelStatus toCancelStatus(AppointmentTypeVisit visit) {
        // A visit with no end time, or one not over yet, gets null.
        Date end = visit.getEndDateTime();
        return end != null && end.before(new Date()) ? VisitCancelStatus.NON_CANCELLABLE : null;
    }

    /**
     * Copies through a JSON tree with the platform's Gson, so fields match by their serialized
     * names; fields the target lacks are dropped.
     */
    private static <T> T convert(AppointmentTypeVisit visit, Class<T> type) {
        return PlatformRequest.GSON.fromJson(PlatformRequest.GSON.toJsonTree(visit), type);
    }
}
