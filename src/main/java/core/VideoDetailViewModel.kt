package core

import com.android.volley.Request
import location.Country
import requests.callPlatform

/** A state, province or other region of a country: its name and code. */
data class Region(val name: String = "", val code: String = "")

/** The world's countries and their regions, as the platform lists them for the client's address. */
class VideoDetailViewModel {
    /**
     * Private wrappers shaped like the platform's replies; each list defaults to empty.
     */
    private class Countries(val countries: List<Country> = emptyList())
    private class Regions(val regions: List<Region> = emptyList())

    /**
     * Suspends until the platform answers; each call asks again, and nothing is cached here.
     */
    suspend fun countries(): List<Country> = callPlatform<Countries>(Request.Method.GET, "countries").countries

    /** The regions of the country [countryCode]; none for a country the platform lists none for. */
    suspend fun regions(countryCode: String): List<Region> =
        callPlatform<Regions>(Request.Method.GET, "countries/$countryCode/regions").regions
}
