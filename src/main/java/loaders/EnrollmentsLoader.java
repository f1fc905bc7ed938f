package loaders;

import android.content.Context;

import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.MBOTab;

import java.util.HashMap;
import java.util.Map;

import app.settings2.LocationSessionStore;

/**
 * Loads the sessions of the studio's enrollments (workshops) for a week from the chosen day, as {@link ClassesLoader}
 * does the classes, and keeps the enrollment each session belongs to.
 */
public class EnrollmentsLoader extends ClassesLoader {
    /**
     * Keyed by class description id and never cleared, so entries from earlier loads remain.
     */
    private final Map<Integer, ClassSchedule> enrollments = new HashMap<>();

    public EnrollmentsLoader(Context context, LocationSessionStore session, MBOTab tab) {
        super(context, session, tab);
    }

    @Override
    protected String path() {
        return "schedule/enrollments";
    }

    @Override
    protected void onAnswer(Classes response) {
        if (response.enrollments != null) {
            for (ClassSchedule enrollment : response.enrollments) {
                // A later enrollment with the same id replaces the earlier one.
                enrollments.put(enrollment.getClassDescription().getId(), enrollment);
            }
        }
    }

    /** The enrollment that the session [session] belongs to (by its class type). */
    public ClassSchedule getEnrollment(ClassTypeObject session) {
        // Null when no answer so far had an enrollment of this session's class type.
        return enrollments.get(session.getClassTypeId());
    }
}
