/*
 * Loads the countries a billing address may use from the platform and finds where the studio's
 * first stored location sits in such a list. getInstance lazily creates one shared instance.
 * getCountries parses the answer into the Countries holder and passes the listener a copy.
 * getLocationCountryIndex is static and reads the location session store, so it works on any list
 * the caller already holds.
 */
package repository;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mindbodyonline.domain.WorldRegionCountry;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings2.LocationSessionStore;
import requests.PlatformRequest;

/**
 * The countries a billing address may be in, from the platform, and which of them the studio's location is in.
 */
public final class CountryRepository {
    private static CountryRepository instance;

    /**
     * Gson target for the answer's countries field. Its empty default means an answer without that
     * field still gives the listener an empty list.
     */
    private static final class Countries {
        WorldRegionCountry[] countries = new WorldRegionCountry[0];
    }

    private CountryRepository() {
    }

    public static synchronized CountryRepository getInstance() {
        if (instance == null) {
            instance = new CountryRepository();
        }
        return instance;
    }

    public void getCountries(Response.Listener<List<WorldRegionCountry>> listener, Response.ErrorListener errorListener) {
        // The ArrayList copy gives the listener a list it can grow or shrink, which the fixed-size
        // list from Arrays.asList would not allow.
        new PlatformRequest<Countries>(Request.Method.GET, "countries", Countries.class, null,
                response -> listener.onResponse(new ArrayList<>(Arrays.asList(response.countries))), errorListener).execute();
    }

    /** The position of the studio location's country among [countries] (by name or code), or 0. */
    public static int getLocationCountryIndex(List<WorldRegionCountry> countries) {
        Context context = Application.getApplication();
        List<Location> locations = LocationSessionStore.getInstance(context).getMboLocations();
        // Only the first stored location counts. With no stored locations there is no country, and
        // the loop below does not run.
        String country = locations == null || locations.isEmpty() ? null : locations.get(0).getCountry();
        for (int i = 0; country != null && i < countries.size(); i++) {
            // Matching ignores case and accepts either the name or the code: a country of "us"
            // matches an entry whose code is "US" at position 3 and returns 3.
            if (country.equalsIgnoreCase(countries.get(i).getName()) || country.equalsIgnoreCase(countries.get(i).getCode())) {
                return i;
            }
        }
        // Zero is also the result when nothing matches or no location is stored, which is the same
        // value as a match at the first position.
        return 0;
    }
}
