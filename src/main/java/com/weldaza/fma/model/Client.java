/*
 * A serializable client record: identifiers, name, email, phones, address, photo address, the card
 * on file and the platform's messages, read through getters. setId and setClientCreditCard change
 * one field each. setClient overwrites this object's fields from another instance in place, so
 * code already holding this reference sees the new values.
 */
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
    private String mobilePhone;
    private String homePhone;
    private String workPhone;
    private String addressLine1;
    private String city;
    private String postalCode;
    private String country;
    private String photoUrl;
    private ClientCreditCard clientCreditCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        // May be null when an answer carries no messages; ClassData.getMergedMessages checks for
        // null before adding these.
        return messages;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPhotoURL() {
        return photoUrl;
    }

    /** The card the client keeps on file, or null. */
    public ClientCreditCard getClientCreditCard() {
        return clientCreditCard;
    }

    public void setClientCreditCard(ClientCreditCard clientCreditCard) {
        this.clientCreditCard = clientCreditCard;
    }

    /** Takes the fields of a newer copy of this client. */
    public void setClient(Client client) {
        // Copies field by field, leaving messages as they were; a field added to the class is
        // carried over only if it is added here too.
        this.id = client.id;
        this.uniqueId = client.uniqueId;
        this.firstName = client.firstName;
        this.lastName = client.lastName;
        this.email = client.email;
        this.mobilePhone = client.mobilePhone;
        this.homePhone = client.homePhone;
        this.workPhone = client.workPhone;
        this.addressLine1 = client.addressLine1;
        this.city = client.city;
        this.postalCode = client.postalCode;
        this.country = client.country;
        this.photoUrl = client.photoUrl;
        // The card object is shared with the other instance, not copied.
        this.clientCreditCard = client.clientCreditCard;
    }
}
