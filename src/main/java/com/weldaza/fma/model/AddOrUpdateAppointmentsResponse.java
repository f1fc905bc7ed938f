/*
 * Holds the single appointment from an add-or-update call and derives success and the error
 * resource from it. getErrorString and getHumanizedMessageResource both read the appointment's
 * first message. isSuccess tightens the base status check with the appointment's action flags.
 */
package com.weldaza.fma.model;

import com.weldaza.spineandextremetiescenter.R;

import java.util.regex.Pattern;

public class AddOrUpdateAppointmentsResponse extends BaseMindBodyResponse {

    private Appointment appointment;

    public Appointment getAppointment() {
        return appointment;
    }

    /**
     * Returns an empty string, never null, when there is no appointment or it has no messages.
     */
    public String getErrorString() {
        if (appointment == null || appointment.getMessages().isEmpty()) {
            return "";
        }
        return appointment.getMessages().get(0);
    }

    @Override
    public int getHumanizedMessageResource() {
        String message = null;
        if (appointment != null && !appointment.getMessages().isEmpty()) {
            message = appointment.getMessages().get(0);
        }

        // Any message that matches none of the patterns gets appointment_error_default. The base
        // fallback is reached only when there is no message at all.
        if (message != null) {
            // DOTALL lets text around "Already booked" span several lines. A space is needed on
            // each side of the phrase.
            Pattern clientAlreadyBooked = Pattern.compile("(.*) Already booked (.*)", Pattern.DOTALL);
            // Checked before "Already booked", so a message containing both phrases maps to the
            // payment resource.
            if (Pattern.matches("(.*) Needs payment (.*)", message)) {
                return R.string.appointment_no_payment;
            } else if (clientAlreadyBooked.matcher(message).matches()) {
                return R.string.class_error_client_already_booked;
            } else if (Pattern.matches("AppointmentScheduleID - The AppointmentScheduleID is required.", message)) {
                return R.string.appointment_invalid_time;
            } else if (Pattern.matches("(.*) Appointment is outside of cancelation window.", message)) {
                return R.string.appointment_late_cancel_warning_msg;
            } else if (Pattern.matches(".*Appointment has no associated visit.*", message)
                    || Pattern.matches(".*Consumer users may not cancel these type of appointments.*", message)) {
                return R.string.appointment_late_cancel_no_visits;
            } else {
                return R.string.appointment_error_default;
            }
        }

        return super.getHumanizedMessageResource();
    }

    @Override
    public boolean isSuccess() {
        // Success needs a "Success" status and an appointment whose action is neither failed nor
        // none. A successful status with a null appointment therefore counts as a failure.
        return super.isSuccess() && appointment != null && !appointment.isActionFailed() && !appointment.isActionNone();
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    @Override
    public String toString() {
        return "AddOrUpdateAppointmentsResponse [appointment=" + appointment + ", getStatus()=" + getStatus()
                + ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail()
                + ", getResultCount()=" + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount() + "]";
    }

}
