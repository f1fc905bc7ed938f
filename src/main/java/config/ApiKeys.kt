/*
 * Holds the analytics API key as a compile-time constant, so Java and Kotlin both read it.
 */
package config

object ApiKeys {
    const val FLURRY_API_KEY = "BRANDED_APP_FLURRY_KEY"
}
