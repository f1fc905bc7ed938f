package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A class as the platform answers a search or a booking: when it is, what it is, and the messages of what
 * happened to it (for the class, or for the client in it).
 */
public class ClassData extends SerializedParcelable {
    /**
     * The whole message must match one of the two forms. DOTALL lets (.*) run across line breaks.
     */
    private static final Pattern NEEDS_PAYMENT =
            Pattern.compile("ClientID (.*) has no available payments for ClassID (.*)|Client needs a service(.*)", Pattern.DOTALL);

    private Integer id;
    private Integer classScheduleId;
    private Date startDateTime;
    private Date endDateTime;
    private ClassDescription classDescription;
    private Location location;
    private List<Client> clients;
    private List<String> messages;
    private String action;

    public Integer getId() {
        return id;
    }

    public Integer getClassScheduleId() {
        return classScheduleId;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public ClassDescription getClassDescription() {
        return classDescription;
    }

    public Location getLocation() {
        return location;
    }

    public List<Client> getClients() {
        // This may be null, unlike getMergedMessages.
        return clients;
    }

    public List<String> getMessages() {
        return messages;
    }

    /** The class's messages and its client's, together. */
    public List<String> getMergedMessages() {
        // The class's messages come first, then each client's in list order. Null lists are
        // skipped, and the result is never null.
        List<String> merged = new ArrayList<>();
        if (messages != null) {
            merged.addAll(messages);
        }
        if (clients != null) {
            for (Client client : clients) {
                if (client.getMessages() != null) {
                    merged.addAll(client.getMessages());
                }
            }
        }
        return merged;
    }

    /** What was asked of the class (booking the client) did not happen. */
    public boolean hasFailedAction() {
        // Case-insensitive; a null action gives false.
        return "Failed".equalsIgnoreCase(action);
    }

    /** The client needs a pass (a payment) for the class. */
    public boolean hasNeedsPaymentError() {
        // One matching message is enough.
        for (String message : getMergedMessages()) {
            if (NEEDS_PAYMENT.matcher(message).matches()) {
                return true;
            }
        }
        return false;
    }

    public static final Creator<ClassData> CREATOR = creator(ClassData.class);
}
