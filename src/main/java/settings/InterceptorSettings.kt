package settings

/** What the HTTP interceptors send with each request: the studio's site and the app's API key. */
interface InterceptorSettings {
    /**
     * The interface only reads these two values; whoever implements it decides where they come
     * from.
     */
    val siteId: String
    val apiKey: String
}
