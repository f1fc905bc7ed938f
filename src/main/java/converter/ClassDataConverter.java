/*
 * Static helpers that turn the app's platform models into domain Staff and ClassTypeObject values,
 * filling in null or 0 where parts are missing.
 */
package converter;

import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;
import com.weldaza.fma.model.ClassData;

/**
 * Turns the platform's answers into the domain's classes and staff.
 */
public final class ClassDataConverter {
    private ClassDataConverter() {
    }

    public static Staff toDomainStaff(com.weldaza.fma.model.Staff staff) {
        // A null staff gives null instead of throwing.
        return staff == null ? null
                : new Staff(staff.getId(), staff.getFirstName(), staff.getLastName(), staff.getImageUrl(), staff.getBio());
    }

    public static ClassTypeObject convert(ClassData classData) {
        // A missing location or location id gives 0, and a present id is narrowed with intValue().
        int locationId = classData.getLocation() != null && classData.getLocation().getId() != null
                ? classData.getLocation().getId().intValue() : 0;
        // The site id is held as a string and parsed, so a non-numeric value throws
        // NumberFormatException, while a missing one gives 0.
        int siteId = classData.getLocation() != null && classData.getLocation().getSiteId() != null
                ? Integer.parseInt(classData.getLocation().getSiteId()) : 0;
        // Without a class description, both its id and its name are passed as null.
        return new ClassTypeObject(classData.getId(),
                classData.getClassDescription() != null ? classData.getClassDescription().getId() : null,
                classData.getClassDescription() != null ? classData.getClassDescription().getName() : null,
                classData.getStartDateTime(), classData.getEndDateTime(), siteId, locationId);
    }
}
