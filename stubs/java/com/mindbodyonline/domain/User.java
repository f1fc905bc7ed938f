// Stand-in for the maker's domain model (com.mindbodyonline.domain): the signed-in platform user.
package com.mindbodyonline.domain;

import java.io.Serializable;

public class User implements Serializable {
    private long id;
    private String clientId;
    private String firstName;
    private String lastName;
    private String email;
    private String imageUrl;

    public User() {
    }

    public User(long id, String clientId, String firstName, String lastName, String email) {
        this.id = id;
        this.clientId = clientId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProfileImageUrl() {
        return imageUrl;
    }

    /** First and last name, as the app shows the user. */
    public String getDisplayName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }
}
