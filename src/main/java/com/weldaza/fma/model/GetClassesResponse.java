/*
 * Holds the classes returned by a class query and chooses a string resource for cancellation
 * errors. getHumanizedMessageResource picks one message, from the first class's first client, from
 * the class itself, or from the response. It then matches that message against two cancellation
 * patterns. A static comparator orders ClassData entries by start time for callers that sort this
 * list.
 */
package com.weldaza.fma.model;

import com.weldaza.spineandextremetiescenter.R;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class GetClassesResponse extends BaseMindBodyResponse {

    private List<ClassData> classes;

    /**
     * Entries with a null start time sort after dated ones, and two undated entries compare as
     * equal. For example, dates 9:00, null and 8:00 sort to 8:00, 9:00, null.
     */
    public static Comparator<ClassData> getClassDataComparatorByDate() {
        return new Comparator<ClassData>() {
            @Override
            public int compare(ClassData entry1, ClassData entry2) {
                if (entry1.getStartDateTime() == null && entry2.getStartDateTime() == null) {
                    return 0;
                } else if (entry1.getStartDateTime() == null && entry2.getStartDateTime() != null) {
                    return 1;
                } else if (entry1.getStartDateTime() != null && entry2.getStartDateTime() == null) {
                    return -1;
                } else {
                    return entry1.getStartDateTime().compareTo(entry2.getStartDateTime());
                }
            }
        };
    }

    public List<ClassData> getClasses() {
        return classes;
    }

    @Override
    public int getHumanizedMessageResource() {
        String firstError = getMessage();

        // Once a first class exists, the response-level message is no longer used. The error text
        // then comes only from that class or its first client.
        if (getClasses() != null
                && !getClasses().isEmpty()) {

            ClassData classData = getClasses().get(0);

            if (classData.getClients() != null
                    && !classData.getClients().isEmpty()) {

                Client client = classData.getClients().get(0);
                List<String> clientMessages = client.getMessages();

                if (clientMessages != null && !clientMessages.isEmpty()) {
                    firstError = clientMessages.get(0);
                } else {
                    // An empty string, rather than the response message, ensures that a client
                    // with no messages matches nothing below.
                    firstError = "";
                }
            } else {
                List<String> messages = classData.getMessages();

                if (messages != null && !messages.isEmpty()) {
                    firstError = messages.get(0);
                } else {
                    firstError = "";
                }
            }
        }

        // Pattern.matches needs the whole text to match. "permisions" is matched exactly as
        // spelled, and the final "." matches any one character.
        if (Pattern.matches("User does not have permisions to cancel visits.", firstError)) {
            return R.string.class_cancel_not_allowed;
        } else if(Pattern.matches(".*Cancellation is outside allowed window.", firstError)){
            return R.string.class_late_cancel_warning_msg;
        }

        // Reached when neither cancellation pattern matches, and it gives empty_message.
        return super.getHumanizedMessageResource();

    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    @Override
    public String toString() {
        return "GetClassesResponse [classes=" + classes + ", getStatus()=" + getStatus()
                + ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail()
                + ", getResultCount()=" + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount() + "]";
    }

}
