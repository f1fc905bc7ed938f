/*
 * Maps failed add-client-to-class replies to Android string resources and builds readable error
 * text from them. getClassesWithFailedAction picks out the class entries whose action failed.
 * getHumanizedMessageResource takes the first message from the first of those entries and passes
 * it to the static convertMessageToStringResource, which tests it against fixed regular
 * expressions. getMergedErrorMessages walks the same failed entries to build one multi-line
 * string. Both read the classes list, which setClasses must fill first.
 */
package com.weldaza.fma.model;

import androidx.annotation.StringRes;

import com.weldaza.spineandextremetiescenter.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddClientsToClassesResponse extends BaseMindBodyResponse {

    /**
     * Stays null until setClasses is called. The filter methods below treat null as an empty list.
     */
    private List<ClassData> classes;

    /**
     * Returns a resource id for the first pattern that matches the whole message, or empty_message
     * when the message is null or nothing matches. Pattern.matches and matcher().matches() both
     * need the entire string to match, not just a part of it. The unescaped "." near the end of
     * some patterns matches any single character.
     */
    @StringRes
    public static int convertMessageToStringResource(String errorMessage) {
        if (errorMessage != null) {
            // DOTALL lets ".*" run across line breaks. This pattern needs a line break right after
            // "time", so "Client is already booked at this time\nmore text" matches, but the same
            // sentence with no line break does not.
            Pattern clientAlreadyBooked = Pattern.compile("Client is already booked at this time\n.*", Pattern.DOTALL);
            Pattern clientIsOutsideSchedulingWindow = Pattern.compile("(.*)Client is outside scheduling window\\.(.*)", Pattern.DOTALL);
            // This pattern has no DOTALL flag, so a message whose IDs are followed by a line break
            // does not match it.
            Pattern hasNoAvailablePayments = Pattern.compile("ClientID (.*) has no available payments for ClassID (.*)");
            Pattern needsService = Pattern.compile("Client needs a service(.*)", Pattern.DOTALL);
            // The order of the checks sets which resource wins when a message fits more than one
            // pattern. A scheduling-hours conflict gives the same resource as the
            // scheduling-window text.
            if (hasNoAvailablePayments.matcher(errorMessage).matches() || needsService.matcher(errorMessage).matches()) {
                return R.string.class_error_no_payment_options;
            }
            if (clientIsOutsideSchedulingWindow.matcher(errorMessage).matches()) {
                return R.string.class_error_outside_schedule_window;
            }
            if (Pattern.matches("(.*) Class prereq ClassID: (.*) - Client does not meet the prereqs for this class.", errorMessage)) {
                return R.string.class_error_client_dont_meet_prereqs;
            }
            if (Pattern.matches("(.*) in waitlist - Client is already in waitlist.", errorMessage)) {
                return R.string.class_error_client_already_in_waitlist;
            }
            if (Pattern.matches("Scheduling Hours conflict, could not book class", errorMessage)) {
                return R.string.class_error_outside_schedule_window;
            }
            if (clientAlreadyBooked.matcher(errorMessage).matches()) {
                return R.string.class_error_client_already_booked;
            }
        }
        return R.string.empty_message;
    }

    public List<ClassData> getClasses() {
        return classes;
    }

    /**
     * Returns an empty list whenever the response as a whole succeeded. In that case a class
     * flagged as failed is left out.
     */
    public List<ClassData> getClassesWithFailedAction() {
        List<ClassData> classList = new ArrayList<>();

        if (classes != null) {
            for (ClassData classData : classes) {
                // isSuccess() is the same for every entry, so it acts as a switch for the whole
                // loop.
                if (classData.hasFailedAction() && !isSuccess()) {
                    classList.add(classData);
                }
            }
        }

        return classList;
    }

    public List<ClassData> getClassesWithNeedsPaymentError() {
        List<ClassData> classList = new ArrayList<>();

        if (classes != null) {
            for (ClassData classData : classes) {
                if (classData.hasNeedsPaymentError()) {
                    classList.add(classData);
                }
            }
        }

        return classList;
    }

    @Override
    public int getHumanizedMessageResource() {
        String message = null;

        List<ClassData> failedClasses = getClassesWithFailedAction();
        // Only the first failed class is consulted, even if several classes failed.
        ClassData failedClass = (failedClasses.size() > 0) ? failedClasses.get(0) : null;

        // The first client's first message is preferred. The class's own first message is used
        // only when that client message is missing, and a null message falls through to
        // empty_message.
        if (failedClass != null && failedClass.getClients() != null && !failedClass.getClients().isEmpty()
                && failedClass.getClients().get(0).getMessages() != null
                && !failedClass.getClients().get(0).getMessages().isEmpty()) {
            message = failedClass.getClients().get(0).getMessages().get(0);
        } else if (failedClass != null && failedClass.getMessages() != null && failedClass.getMessages().size() > 0) {
            message = failedClass.getMessages().get(0);
        }

        return convertMessageToStringResource(message);
    }

    public String getMergedErrorMessages() {
        StringBuilder messageSB = new StringBuilder();
        // The short date style follows the device locale.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

        for (ClassData classData : getClassesWithFailedAction()) {
            if (classData.getStartDateTime() != null) {
                messageSB.append(dateFormat.format(classData.getStartDateTime()));
                messageSB.append(": ");
            }

            if (classData.getMessages() != null && classData.getMessages().size() > 0) {
                for (String errorMessage : classData.getMessages()) {
                    messageSB.append(errorMessage);
                    messageSB.append("\n");
                }
            }

            // Only the first client's messages are added. Messages from any other client are not
            // included.
            if (classData.getClients() != null && classData.getClients().size() > 0 && classData.getClients().get(0).getMessages() != null) {
                List<String> clientErrorMessages = classData.getClients().get(0).getMessages();
                for (String errorMessage : clientErrorMessages) {
                    messageSB.append(errorMessage);
                    messageSB.append("\n");
                }
            }
        }

        // Collapses doubled line breaks, for example when a message already ends in "\n": "A\n"
        // plus the added "\n" gives "A\n\n", which becomes "A\n". Three breaks in a row become
        // two, because replace makes a single pass.
        return messageSB.toString().replace("\n\n", "\n");
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    @Override
    public String toString() {
        return "AddClientToClassResponse [classes=" + classes + ", getStatus()=" + getStatus()
                + ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail()
                + ", getResultCount()=" + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount()
                + ", isSuccess()=" + isSuccess() + "]";
    }

}
