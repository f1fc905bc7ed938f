/*
 * Fetches a week of classes for the session's gym and shows them through a ClassListAdapter.
 * fetchData builds the query from the chosen day, the gym id and the tab's program ids. onLoaded
 * first lets a subclass read the whole answer through onAnswer, then reuses or creates the
 * adapter. A subclass changes the endpoint by overriding path().
 */
package loaders;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.MBOTab;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import app.account.ClientAccount;
import app.adapter.ClassListAdapter;
import app.settings2.LocationSessionStore;
import dates.DateFormatter;
import requests.PlatformRequest;

/**
 * Loads the studio's classes for a week from the chosen day, grouped by day in a {@link ClassListAdapter}.
 */
public class ClassesLoader extends ScheduleData<ClassTypeObject> {
    /**
     * AppointmentsLoader also reads this value to set the end of its week.
     */
    static final int DAYS = 7;

    /** The schedule's answer: its classes (and, for enrollments, the enrollments they are sessions of). */
    protected static class Classes {
        List<ClassTypeObject> classes;
        List<ClassSchedule> enrollments;
    }

    private final LocationSessionStore session;

    public ClassesLoader(Context context, LocationSessionStore session, MBOTab tab) {
        super(context, tab);
        this.session = session;
    }

    @Override
    public void fetchData() {
        ZonedDateTime from = getDate() != null ? getDate() : ZonedDateTime.now();
        // For a chosen day at 10:30, start is that day at 10:30 and end is midnight at the start
        // of the sixth day after it (DAYS - 1 = 6).
        Uri.Builder path = Uri.parse(path()).buildUpon()
                .appendQueryParameter("start", DateFormatter.INSTANCE.formatDateTime(from.toLocalDateTime()))
                .appendQueryParameter("end", DateFormatter.INSTANCE.formatDateTime(from.toLocalDate().plusDays(DAYS - 1).atStartOfDay()))
                .appendQueryParameter("locationId", session.getGymId());
        // programIds is left out when there is no tab or the tab has no program ids.
        if (getTab() != null && getTab().getProgramIDs() != null) {
            path.appendQueryParameter("programIds", getTab().getProgramIDs());
        }
        send(new PlatformRequest<>(Request.Method.GET, path.build().toString(), Classes.class, null,
                this::onLoaded, this::onFailed));
    }

    /** Where the platform serves this schedule. */
    protected String path() {
        return "schedule/classes";
    }

    /** What a subclass keeps of the answer besides its classes. */
    protected void onAnswer(Classes response) {
    }

    private void onLoaded(Classes response) {
        answered();
        // onAnswer runs before show is called, so a subclass has stored its extra data by the time
        // the adapter is given the classes.
        onAnswer(response);
        ClientAccount account = session.getLocationConfig() != null ? session.getLocationConfig() : new ClientAccount();
        ClassListAdapter adapter = getAdapter() instanceof ClassListAdapter ? (ClassListAdapter) getAdapter()
                : new ClassListAdapter(getContext(), new ArrayList<>(), account, account.getShowSubstitutes());
        // setSession is also called on a reused adapter, so that adapter gets the current location
        // config.
        adapter.setSession(account);
        show(adapter, orEmpty(response.classes));
    }
}
