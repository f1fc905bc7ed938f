/*
 * Fetches one of two lists from the platform: the location's appointment types, or, when an
 * appointment type is given, that type's bookable items for a week. The constructor's session type
 * fixes the mode. fetchData builds the path and sends one GET request. onLoaded then picks or
 * creates the adapter for that mode and passes it the answer's list.
 */
package loaders;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.SessionType;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import app.account.ClientAccount;
import app.adapter.ScheduleAdapter;
import app.adapter.SessionTypeAdapter;
import app.settings2.LocationSessionStore;
import dates.DateFormatter;
import requests.PlatformRequest;

/**
 * Loads the location's appointment types (by program, in a {@link SessionTypeAdapter}) or, for one appointment type,
 * the staff members' bookable times for a week from the chosen day (by day, in a {@link ScheduleAdapter}).
 */
public class AppointmentsLoader extends ScheduleData<Object> {

    /**
     * Gson fills only the list that matches the request, and the other list stays null; each list
     * goes through orEmpty before it is shown.
     */
    private static class Answer {
        List<SessionType> sessionTypes;
        List<ScheduleItem> scheduleItems;
    }

    private final LocationSessionStore session;
    private final SessionType sessionType;

    /** [sessionType]: the appointment type whose times to load, or null for the types. */
    public AppointmentsLoader(Context context, LocationSessionStore session, MBOTab tab, SessionType sessionType) {
        super(context, tab);
        this.session = session;
        this.sessionType = sessionType;
    }

    @Override
    public void fetchData() {
        String path = "schedule/session-types";
        if (sessionType != null) {
            // With no day chosen, the week starts at the current moment.
            ZonedDateTime from = getDate() != null ? getDate() : ZonedDateTime.now();
            // For a chosen day at 10:30, start is that day at 10:30 and end is midnight at the
            // start of the same weekday seven days later (DAYS = 7).
            path = Uri.parse(path + "/" + sessionType.getId() + "/bookable-items").buildUpon()
                    .appendQueryParameter("start", DateFormatter.INSTANCE.formatDateTime(from.toLocalDateTime()))
                    .appendQueryParameter("end", DateFormatter.INSTANCE.formatDateTime(from.toLocalDate().plusDays(ClassesLoader.DAYS).atStartOfDay()))
                    .build().toString();
        }
        send(new PlatformRequest<>(Request.Method.GET, path, Answer.class, null, this::onLoaded, this::onFailed));
    }

    private void onLoaded(Answer answer) {
        answered();
        if (sessionType == null) {
            // An adapter of the right type left from an earlier load is reused; otherwise a new,
            // empty one is made.
            show(getAdapter() instanceof SessionTypeAdapter ? (SessionTypeAdapter) getAdapter()
                    : new SessionTypeAdapter(getContext(), new ArrayList<>(), 2), orEmpty(answer.sessionTypes));
        } else {
            // With no location config, a default ClientAccount is given to the adapter.
            ClientAccount account = session.getLocationConfig();
            show(getAdapter() instanceof ScheduleAdapter ? (ScheduleAdapter) getAdapter()
                    : new ScheduleAdapter(getContext(), new ArrayList<>(), account != null ? account : new ClientAccount()),
                    orEmpty(answer.scheduleItems));
        }
    }
}
