// Stand-in for the maker's domain model (com.mindbodyonline.domain): a staff member who teaches or treats, whom the
// staff filter offers by name.
package com.mindbodyonline.domain;

import com.weldaza.fma.views.fragments.dialogs.MultipleChoiceDialogFragment;

import java.io.Serializable;

public class Staff implements Serializable, MultipleChoiceDialogFragment.SelectableItem {
    private long id;
    private String firstName;
    private String lastName;
    private String name;
    private String imageUrl;
    private String bio;
    private boolean masked;

    public Staff() {
    }

    public Staff(long id, String firstName, String lastName, String imageUrl, String bio) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageUrl = imageUrl;
        this.bio = bio;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name != null ? name : getFullName();
    }

    public String getFullName() {
        String fullName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return fullName.isEmpty() && name != null ? name : fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBio() {
        return bio;
    }

    public boolean isMasked() {
        return masked;
    }

    @Override
    public String toString() {
        return getName();
    }
}
