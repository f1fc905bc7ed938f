package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in client's record at the studio.
 */
public class Client implements Serializable {
    private String id;
    private String uniqueId;
    private String firstName;
    private String lastName;
    private String email;
    private List<String> messages;

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** What the platform says of the client in an answer (such as why a booking failed). */
    public List<String> getMessages() {
        return messages;
    }

    public String getEmail() {
        return email;
    }

    /** Takes the fields of a newer copy of this client. */
    public void setClient(Client client) {
        this.id = client.id;
        this.uniqueId = client.uniqueId;
        this.firstName = client.firstName;
        this.lastName = client.lastName;
        this.email = client.email;
    }
}
