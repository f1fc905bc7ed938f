package breadcrumb

/** The analytics breadcrumb of a screen region: its name with the words joined by dots, in lower case. */
object BreadcrumbFormatter {
    /**
     * Example: "  Class   Details " becomes "class.details"; lowercase ignores the device's
     * locale.
     */
    fun format(region: String): String = region.trim().lowercase().split(Regex("\\s+")).joinToString(".")
}
