/*
 * Converts agenda domain entities into home screen presentation models. Appointments and classes
 * become HomeState list items with a preformatted date line. Enrollments become NextVisitStaff
 * entries that keep the raw ClassDateEntity and carry mapped staff and location. Image URLs,
 * spots, staff and locations are handed to separate mapper objects. Spot data is mapped only for
 * classes, while every appointment gets SpotSelection.NoSelection. Enrollment fields are read
 * through safe calls, so an entity without an enrollment yields a null enrollment id, spot id and
 * spot note.
 */
package app.agenda.mapper

import dateformat.DateFormatUtils
import dateformat.DateFormats
import com.weldaza.fma.Application
import com.weldaza.fma.feature.home.presentation.HomeState
import com.weldaza.fma.feature.home.presentation.NextVisitStaff
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.spineandextremetiescenter.R
import domain.AgendaEntity
import domain.ClassDateEntity
import domain.LiveStreamEntity

/**
 * Builds the list item for an appointment: typeId takes the appointment's location id and
 * providerId its staff id, whereas toClassItem fills providerId from the class's location id.
 */
internal fun AgendaEntity.Appointment.toAppointmentItem(): HomeState {
    return HomeState(
        id = id,
        visitType = VisitType.APPOINTMENT,
        typeId = appointment.location.id,
        providerId = appointment.staffId,
        imageUrl = ImageUrlMapper.map(appointment.imageUrl),
        title = appointment.name,
        dateDescription = when (val appointmentDateTime = appointment.dateTime) {
            is ClassDateEntity.TBD -> {
                // When the start time is not known yet, only the date is formatted, and the time
                // slot shows the localized TBD string fetched through Application.getInstance().
                DateFormatUtils.formatDate(
                    date = appointmentDateTime.startDate,
                    formatter = DateFormats.dayShortMonthDateFormatter
                ) + " | " + Application.getInstance().getString(R.string.enrollment_time_tbd)
            }
            is ClassDateEntity.StartDateTime -> {
                // With a known start, the date and the time both come from the same startDateTime
                // and are joined with " | ", giving the day and short month, a bar, then the time.
                DateFormatUtils.formatDateTime(
                    dateTime = appointmentDateTime.startDateTime,
                    formatter = DateFormats.dayShortMonthDateFormatter
                ) + " | " + DateFormatUtils.formatTime(appointmentDateTime.startDateTime)
            }
        },
        enrollmentId = enrollment?.id,
        spotId = enrollment?.position,
        spotNote = enrollment?.note,
        spotSelection = SpotSelection.NoSelection
    )
}

/**
 * Class counterpart of toAppointmentItem: the title comes from the class description, and the
 * class spot goes through SpotMapper instead of being fixed to NoSelection.
 */
internal fun AgendaEntity.Class.toClassItem(): HomeState {
    return HomeState(
        id = id,
        visitType = VisitType.CLASS,
        typeId = classEntity.classType.id,
        providerId = classEntity.locationId,
        imageUrl = ImageUrlMapper.map(classEntity.imageUrl),
        title = classEntity.description,
        dateDescription = when (val classDateTime = classEntity.dateTime) {
            is ClassDateEntity.TBD -> {
                DateFormatUtils.formatDate(
                    date = classDateTime.startDate,
                    formatter = DateFormats.dayShortMonthDateFormatter
                ) + " | " + Application.getInstance().getString(R.string.enrollment_time_tbd)
            }
            is ClassDateEntity.StartDateTime -> {
                DateFormatUtils.formatDateTime(
                    dateTime = classDateTime.startDateTime,
                    formatter = DateFormats.dayShortMonthDateFormatter
                ) + " | " + DateFormatUtils.formatTime(classDateTime.startDateTime)
            }
        },
        enrollmentId = enrollment?.id,
        spotId = enrollment?.position,
        spotNote = enrollment?.note,
        spotSelection = SpotMapper.map(classEntity.spot)
    )
}

/**
 * Appointments carry no live stream here, so the state is fixed to Unavailable. The date is passed
 * on unformatted. Note that typeId is the staff id here but the location id in toAppointmentItem.
 */
internal fun AgendaEntity.AppointmentEnrollment.toAppointmentEnrollmentItem(): NextVisitStaff {
    return NextVisitStaff(
        id = id,
        visitType = VisitType.APPOINTMENT,
        typeId = appointment.staffId,
        liveStreamState = LiveStreamEntity.Unavailable,
        title = appointment.name,
        date = appointment.dateTime,
        headerImageUrl = ImageUrlMapper.map(appointment.imageUrl),
        staff = StaffMapper.map(staff),
        location = LocationMapper.map(location),
        locationId = appointment.location.id,
        spotSelection = SpotSelection.NoSelection
    )
}

/**
 * Staff is mapped by ClassStaffMapper rather than StaffMapper, and the live stream state is taken
 * from the class status field.
 */
internal fun AgendaEntity.ClassEnrollment.toClassEnrollmentItem(): NextVisitStaff {
    return NextVisitStaff(
        id = id,
        visitType = VisitType.CLASS,
        typeId = classEntity.classType.id,
        liveStreamState = classEntity.status,
        title = classEntity.description,
        date = classEntity.dateTime,
        headerImageUrl = ImageUrlMapper.map(classEntity.imageUrl),
        staff = ClassStaffMapper.map(staff),
        location = LocationMapper.map(location),
        locationId = classEntity.locationId,
        spotSelection = SpotMapper.map(classEntity.spot)
    )
}
