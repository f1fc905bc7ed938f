/*
 * Turns failed add-client-to-enrollment replies into a string resource id and a combined error
 * text. getClassesWithFailedAction filters the enrollments list, and both
 * getHumanizedMessageResource and getMergedErrorMessages work from its result. When no known
 * pattern fits, the resource choice falls back to the base class, which gives empty_message.
 */
package com.weldaza.fma.model;

import com.weldaza.fma.util.DateFormats;

import com.weldaza.spineandextremetiescenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddClientsToEnrollmentsResponse extends BaseMindBodyResponse {

    private List<ClassSchedule> enrollments;

    /**
     * Unlike the class-booking response, this filter does not check isSuccess(), so any enrollment
     * flagged as failed is returned.
     */
    public List<ClassSchedule> getClassesWithFailedAction() {
        List<ClassSchedule> classList = new ArrayList<>();

        if (enrollments != null) {
            for (ClassSchedule classSchedule : enrollments) {
                if (classSchedule.hasFailedAction()) {
                    classList.add(classSchedule);
                }
            }
        }

        return classList;
    }

    public List<ClassSchedule> getEnrollments() {
        return enrollments;
    }

    @Override
    public int getHumanizedMessageResource() {
        // The list from getClassesWithFailedAction is never null, so only the size test matters
        // here. Only the first failed enrollment is examined.
        List<ClassSchedule> failedClasses = getClassesWithFailedAction();

        if (failedClasses != null && failedClasses.size() > 0) {
            ClassSchedule failedClass = failedClasses.get(0);

            String message = null;

            // Only the first client's first message is matched. Messages on the enrollment itself
            // are not consulted here.
            if(!failedClass.getClients().isEmpty()){
                Client client = failedClass.getClients().get(0);

                if(client.getMessages() != null && !client.getMessages().isEmpty()){
                    message = client.getMessages().get(0);
                }
            }

            if (message != null) {
                // The single-line patterns below have no DOTALL, so their ".*" stops at a line
                // break.
                Pattern clientAlreadyBooked = Pattern.compile("Client is already booked at this time\n.*", Pattern.DOTALL);

                if (Pattern.matches("ClientID (.*) has no available payments for ClassID (.*)", message)) {
                    return R.string.class_error_no_payment_options;
                } else if ( Pattern.matches("ClassID: (.*) - Client is outside scheduling window.", message)
                            || Pattern.matches("Client is outside scheduling window.\n.*Client is outside scheduling window.\n.*", message)) {
                    return R.string.class_error_outside_schedule_window;
                } else if (Pattern.compile("Client does not meet the prereqs for this class").matcher(message).find()) {
                    return R.string.class_error_client_dont_meet_prereqs;
                } else if (Pattern.matches("(.*) in waitlist - Client is already in waitlist.", message)) {
                    return R.string.class_error_client_already_in_waitlist;
                } else if (Pattern.matches("(.*)capacity has been reached.\n.* capacity has been reached.\n(.*)", message)) {
                    return R.string.class_event_full;
                } else if (clientAlreadyBooked.matcher(message).matches()) {
                    return R.string.class_error_client_already_booked;
                }
            }
        }

        // Reached when there is no failed enrollment, no client message, or no matching pattern.
        return super.getHumanizedMessageResource();
    }

    public String getMergedErrorMessages() {
        StringBuilder messageSB = new StringBuilder();

        for (ClassSchedule classSchedule : getClassesWithFailedAction()) {
            // Each failed enrollment's block starts with its local start date, formatted by the
            // shared DateFormats pattern.
            if (classSchedule.getLocalStartDate() != null) {
                messageSB.append(classSchedule.getLocalStartDate().format(DateFormats.getDateFormat()));
                messageSB.append(": ");
            }

            if (!classSchedule.getMessages().isEmpty()) {
                for (String errorMessage : classSchedule.getMessages()) {
                    messageSB.append(errorMessage);
                    messageSB.append("\n");
                }
            }

            if (!classSchedule.getClients().isEmpty()) {
                Client client = classSchedule.getClients().get(0);

                if (client.getMessages() != null) {
                    for (String clientMessage : client.getMessages()) {
                        messageSB.append(clientMessage);
                        messageSB.append("\n");
                    }
                }
            }
        }

        // Collapses a message's own trailing line break together with the one added after it, the
        // same way as the class version.
        return messageSB.toString().replace("\n\n", "\n");
    }

    public void setEnrollments(List<ClassSchedule> enrollments) {
        this.enrollments = enrollments;
    }

    @Override
    public String toString() {
        return "AddClientsToEnrollmentsResponse [enrollments=" + enrollments + ", getStatus()="
                + getStatus() + ", getMessage()=" + getMessage() + ", getXmlDetail()="
                + getXmlDetail() + ", getResultCount()=" + getResultCount()
                + ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()="
                + getTotalPageCount() + ", isSuccess()=" + isSuccess() + "]";
    }

}
