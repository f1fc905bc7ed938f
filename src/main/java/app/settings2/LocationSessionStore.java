/*
 * Keeps one process-wide store for the current session's location data: the client, location info,
 * location settings, cached location lists and a master location id. Most of it is mirrored into
 * the "FitnessPref" shared preferences as serialized strings. The first getInstance call builds
 * the store and restores it from preferences. The client is restored only when a gym id is already
 * stored. Each persisting setter updates its field and then writes its own key, so memory and
 * storage change together, while getters read only memory. The gym id lives in injected storage,
 * and sign-in state and the token come from the injected auth wrapper.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.fma.util.Serializer;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.data.services.MBAuthWrapper;

import app.model.Gym;
import app.preferences.AppSettings;
import data.LocationInfo;
import app.account.ClientAccount;

import api.LocationResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mapper.LocationInfoMapper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import storage.GymIdStorage;
import qualifier.Qualifiers;
import app.logging.Logger;

/**
 * LocationSessionStore holds the data for one session. {@link #clearSession()} clears it
 * so that it doesn't hold data from a previous session.
 *
 * This class is primarily a holder of session data for:
 *  - Client details
 *  - Location configuration
 *  - List of pre-fetched locations
 *
 */
@SuppressWarnings({"WeakerAccess"})
public class LocationSessionStore {

    // Created lazily by getInstance; the Context passed on that first call is the one kept and
    // used for every later preference read and write.
    private static LocationSessionStore instance;
    // The selected gym id lives in this injected storage rather than in a field here; the
    // constructor treats -1 as no gym selected.
    private final Lazy<GymIdStorage> gymIdStorage = KoinJavaComponent.inject(GymIdStorage.class, Qualifiers.named("bma.gym_id.storage"));
    private final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    private Context context;

    private Client client;

    private LocationInfo locationInfo;
    private ArrayList<Gym> gyms = new ArrayList<>();
    // Nullable: it stays null when nothing was stored and is set back to null by clearSession,
    // unlike gyms, which falls back to an empty list.
    private ArrayList<Location> mboLocations;
    // Held only in memory and never written to preferences, so it is null after a restart until
    // setDomainLocations is called again.
    private List<com.mindbodyonline.domain.Location> domainLocations;
    private LocationMBOSettings mboSettings;
    // 0 means no master location is set; isMasterLocationUsable reports false for 0.
    private int masterLocationId = 0;

    private LocationSessionStore(Context context) {
        this.context = context;

        // Preferences are read before the gym check, so settings, location info and lists are
        // restored even when no gym is selected.
        loadPreferences();

        // The client is restored only when a gym id exists; otherwise client stays null and
        // hasClient returns false.
        if (gymIdStorage.getValue().getGymId() != -1 /* -1 means there is no gym ID set */) {
            loadClient();
        }
    }


    // A missing or empty string leaves the field at its default. On a failed deserialization,
    // settings and info become null, but the two lists become empty lists.
    private synchronized void loadPreferences() {
        SharedPreferences prefs = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        String gymsString = prefs.getString("gymsString", null);
        String mboSettingsString = prefs.getString("mbo_settings", null);
        String mboLocationsString = prefs.getString("mbo_locations", null);

        String locationInfoString = prefs.getString("locationInfoString", null);

        if (!TextUtils.isEmpty(mboSettingsString)) {
            try {
                mboSettings = (LocationMBOSettings) Serializer.deserialize(mboSettingsString);
            } catch (IOException | ClassNotFoundException e) {
                mboSettings = null;
                Logger.logError(e, "Error while trying to load locationSettings data from preferences");
            }
        }

        if (!TextUtils.isEmpty(locationInfoString)) {
            try {
                locationInfo = (LocationInfo) Serializer.deserialize(locationInfoString);
            } catch (IOException | ClassNotFoundException e) {
                locationInfo = null;
                Logger.logError(e, "Error while trying to load locationInfoString data from preferences");
            }
        }

        if (!TextUtils.isEmpty(mboLocationsString)) {
            try {
                mboLocations = (ArrayList<Location>) Serializer.deserialize(mboLocationsString);
            } catch (IOException | ClassNotFoundException e) {
                mboLocations = new ArrayList<>();
                Logger.logError(e, "Error while trying to load locationsString data from preferences");
            }
        }

        if (!TextUtils.isEmpty(gymsString)) {
            try {
                gyms = (ArrayList<Gym>) Serializer.deserialize(gymsString);
            } catch (IOException | ClassNotFoundException e) {
                gyms = new ArrayList<>();
                Logger.logError(e, "Error while trying to load gymsString data from preferences");
            }
        }

        // Falls back to 0, meaning no master location, when the key was never written.
        masterLocationId = prefs.getInt("masterLocationId", 0);
    }

    // If serialization fails, the error is logged and null is written under the key, which
    // loadClient then reads back as no client.
    private void saveClient() {
        String clientString = null;
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                .edit();
        try {
            clientString = Serializer.serialize(client);
        } catch (IOException e) {
            Logger.logError(e, "Error while trying to save Client data");
        }

        // Putting a null string removes the key from SharedPreferences rather than storing an
        // empty value.
        prefsEditor.putString("clientString", clientString);
        // apply writes to disk in the background; the in-memory preferences see the new value at
        // once.
        prefsEditor.apply();
    }


    private void saveGyms() {
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                        .edit();
        String gymsString;
        try {
            gymsString = Serializer.serialize(gyms);
        } catch (IOException e) {
            // Unlike the other save methods, a failure here is not logged; the key is simply
            // removed.
            gymsString = null;
        }
        prefsEditor.putString("gymsString", gymsString);
        prefsEditor.apply();
    }

    private void saveMboSettings() {
        String locationSettingsString = null;
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                        .edit();
        try {
            locationSettingsString = Serializer.serialize(mboSettings);
        } catch (IOException e) {
            Logger.logError(e, "Error while trying to save locationSettings data");
        }

        prefsEditor.putString("mbo_settings", locationSettingsString);
        prefsEditor.apply();
    }

    private void saveLocationInfo() {
        String locationInfoString = null;
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                        .edit();
        try {
            locationInfoString = Serializer.serialize(locationInfo);
        } catch (IOException e) {
            Logger.logError(e, "Error while trying to save gym data");
        }

        prefsEditor.putString("locationInfoString", locationInfoString);
        prefsEditor.apply();
    }

    private void saveMboLocations() {
        String locationsString = null;
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                        .edit();
        try {
            locationsString = Serializer.serialize(mboLocations);
        } catch (IOException e) {
            Logger.logError(e, "Error while trying to save locations data");
        }

        prefsEditor.putString("mbo_locations", locationsString);
        prefsEditor.apply();
    }

    // Linear scan matching gymId against each gym's getId() with equals, so "12" matches only a
    // gym whose id string is exactly "12". A null id or null list returns false.
    private static boolean containsGym(List<Gym> gyms, String gymId) {
        if (gymId != null && gyms != null) {
            for (Gym gym : gyms) {
                if (gymId.equals(gym.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Synchronized on the class so two threads cannot create two instances; after the first call
    // the context argument is ignored.
    public static synchronized LocationSessionStore getInstance(Context context) {
        if(instance == null) {
            instance = new LocationSessionStore(context);
        }
        return instance;
    }

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    private synchronized void loadClient() {
        SharedPreferences prefs = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        String clientString = prefs.getString("clientString", null);
        if (clientString != null) {
            try {
                client = (Client) Serializer.deserialize(clientString);
            } catch (IOException | ClassNotFoundException e) {
                client = null;
                Logger.logError(e, "Error while trying to load Client data from preferences");
            }
        }
    }

    /* Setter Methods */

    public synchronized void setClient(Client client) {
        // A null argument clears the client. An existing client is updated in place through its
        // own setClient, so references other code already holds see the new data. Otherwise the
        // new object is stored. The result is persisted in every case.
        if (client == null) {
            this.client = null;
        } else if (this.client != null) {
            this.client.setClient(client);
        } else {
            this.client = client;
        }

        saveClient();
    }

    public synchronized void setGymId(String gymId) {

        // Any text that does not parse as a long, including null, stores -1. For example, "42"
        // stores 42, while "abc" or null stores -1.
        long id = -1;

        try {
            id = Long.parseLong(gymId);
        } catch (NumberFormatException err) {
            // We will get here if we want to set gymId to null: setGymId(null).
        }

        gymIdStorage.getValue().setGymId(id);
    }

    public synchronized void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;

        // The analytics attribute is set only for a non-empty gym name; clearing the info does not
        // reset it.
        if (locationInfo != null && locationInfo.getGymInfo() != null) {
            String gymName = locationInfo.getGymInfo().getGymName();

            if (!StringUtils.isNullOrEmpty(gymName)) {
                AnalyticsTracker.setBusinessSubscriberAttribute(gymName);
            }
        }

        saveLocationInfo();
    }

    public void setGyms(List<Gym> gyms) {
        // Copied so later changes to the caller's list do not reach the store.
        this.gyms = gyms == null ? new ArrayList<>() : new ArrayList<>(gyms);

        // verify that selected gym still exists in the new list
        if (gyms != null) {
            String selectedGymId = getGymId();
            // getGymId turns a missing gym into the string "-1", which is why that value is
            // excluded. Example: with stored gym 7 and a new list whose ids are "3" and "5", the
            // gym id is reset to -1 and the session is cleared.
            if (selectedGymId != null && !"-1".equals(selectedGymId) && !containsGym(gyms, selectedGymId)) {
                // selected gym by id was not found, clear location session
                setGymId(null);
                clearSession();
            }
        }
        // Saved after any clearing, so the new list is persisted whether or not the selected gym
        // survived.
        saveGyms();
    }

    public void setMboLocations(List<Location> locations) {
        if (locations == null) {
            this.mboLocations = null;
        } else {
            this.mboLocations = new ArrayList<>(locations);
        }
        saveMboLocations();
    }

    public void setMboSettings(LocationMBOSettings mboSettings) {
        this.mboSettings = mboSettings;
        saveMboSettings();
    }

    // Written with putInt directly because the value is a primitive and needs no serialization.
    public void setMasterLocationId(int masterLocationId) {
        this.masterLocationId = masterLocationId;
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE)
                        .edit();
        prefsEditor.putInt("masterLocationId", masterLocationId);
        prefsEditor.apply();
    }

    // Stored by reference without copying or persisting, so later changes to the caller's list
    // show up here.
    public void setDomainLocations(List<com.mindbodyonline.domain.Location> locations) {
        domainLocations = locations;
    }

    // Info is set before settings; each setter persists its own key separately, so a failure in
    // one does not stop the other.
    public synchronized void setLocationInfoFrom(LocationResponse locationResponse) {
        setLocationInfo(LocationInfoMapper.map(locationResponse));
        setMboSettings(locationResponse.getMboSettings());
    }

    // The user's preference defaults to true when it was never set, but the result also needs a
    // usable master location.
    public synchronized boolean isReviewNotificationEnabled() {
        boolean reviewNotificationsEnabled =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.preference_key_review_notification), true
            );

        return isMasterLocationUsable() && reviewNotificationsEnabled;
    }


    /**
     * The master location is usable when the location config is not disabled
     * and a master location id is set.
     */
    public boolean isMasterLocationUsable() {

        ClientAccount config = getLocationConfig();

        // A missing config does not count as disabled. For example, a null config with id 12 gives
        // true, and any config with id 0 gives false.
        boolean isDisabled = (null != config && config.isDisabled());

        int locationId = getMasterLocationId();

        boolean hasValidLocationId = (0 != locationId);

        return !isDisabled && hasValidLocationId;
    }


    // Each setter writes its own key, so preferences are cleared too. The client, gyms, gym id and
    // domain locations are left untouched.
    public synchronized void clearSession() {
        setMboSettings(null);
        setLocationInfo(null);
        setMboLocations(null);
        setMasterLocationId(0);
    }


    /* Getter Methods */

    public synchronized Client getClient() {
        return client;
    }

    public synchronized String getClientId() {
        return client != null ? client.getId() : null;
    }

    // Without location info this returns an object whose id and name are empty strings, so callers
    // never get null.
    public synchronized GymInfo getGymInfo() {
        final LocationInfo info = getLocationInfo();
        return info != null ? info.getGymInfo() : new GymInfo(){
            @Override
            public String getGymId() {
                return "";
            }

            @Override
            public String getGymName() {
                return "";
            }
        };
    }

    public synchronized String getGymId() {
        // Never null: with no gym selected, the storage's -1 comes back as "-1".
        return String.valueOf(gymIdStorage.getValue().getGymId());
    }

    public synchronized LocationInfo getLocationInfo() {
        return locationInfo;
    }

    // Returns null when there is no location info, which isMasterLocationUsable treats as not
    // disabled.
    public ClientAccount getLocationConfig() {
        if (getLocationInfo() != null) {
            return getLocationInfo().getClientAccount();
        }
        return null;
    }
    // Returns the internal list itself, so changes by the caller alter the store without being
    // persisted.
    public synchronized List<Gym> getGyms() {
        return gyms;
    }

    public String getStudioLocale(){
        // Null when no settings are loaded, for example right after clearSession.
        return mboSettings != null ? mboSettings.getStudioLocale() : null;
    }
    public ArrayList<Location> getMboLocations() {
        return mboLocations;
    }

    @Deprecated
    public LocationMBOSettings getMboSettings() {
        return mboSettings;
    }

    public int getMasterLocationId() {
        return masterLocationId;
    }

    public List<com.mindbodyonline.domain.Location> getDomainLocations() {
        return domainLocations;
    }

    // Uses the first domain location's timezone. It returns null when the list is null, empty, or
    // its first element is null.
    public String getTimezoneId2() {
        List<com.mindbodyonline.domain.Location> locations = new ArrayList<>();
        if(null != domainLocations) {
            locations.addAll(domainLocations);
        }
        if (!locations.isEmpty() && locations.get(0) != null) {
            return locations.get(0).getTimezoneId();
        }
        return null;
    }

    // Returns 0 when there is no location info, the same sentinel used for the master location id.
    public int getLocationId() {
        LocationInfo info = getLocationInfo();

        return null != info
            ? info.getLocationId()
            : 0;
    }

    public synchronized String getClientUniqueId() {
        return client != null ? client.getUniqueId() : null;
    }

    /* Boolean Helpers */

    public synchronized boolean isSignedOut() {

        // Purely the negation of the auth wrapper's state; it does not look at the stored client.
        return !getAuthWrapper().isSignedIn();

    }

    public synchronized boolean isGeofenceEnabled() {

        // Defaults to true when the user never changed the preference; the location account can
        // still forbid geofencing.
        boolean enabled =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.preference_key_geofence), true
            );

        return isGeofenceAllowed() && enabled;

    }

    public synchronized boolean isGeofenceAllowed() {

        LocationInfo info = getLocationInfo();

        // Geofencing is allowed unless a client account explicitly disables it; missing info or a
        // missing account counts as allowed.
        return info == null || info.getClientAccount() == null || !info.getClientAccount().isGeofenceDisabled();

    }

    /** The signed-in user's token with the platform, or null when signed out. */
    public synchronized String getCredentials() {
        return getAuthWrapper().getToken();
    }

    /** The app's key with the platform. */
    public String getApiKey() {
        return AppSettings.getInstance().getApiKey();
    }

    public synchronized boolean hasClient() {
        // True only when a client was set or restored at startup; a client that failed to
        // deserialize leaves this false.
        return client != null;
    }
}
