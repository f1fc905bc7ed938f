package formatting;

import java.text.DateFormat;

/** The date formats of the app's lists. */
public final class DateFormatting {
    /** A date in the medium form of the language the app runs in, such as "Mar 5, 2026". */
    public static final DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /**
     * This class holds only the shared format, whose locale is the one in force when the class
     * first loaded.
     */
    private DateFormatting() {
    }
}
