/*
 * Carries the classes, enrollments, appointments and cart returned by a shopping-cart checkout,
 * plus two views of its response message. getHumanizedMessageResource maps known payment errors to
 * string resources. getPennyDiff pulls the two totals out of a total-mismatch message and returns
 * one of them when they differ by only a small amount. Both methods depend on getMessage() having
 * been set.
 */
package com.weldaza.fma.model;

import com.weldaza.spineandextremetiescenter.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckoutShoppingCartResponse extends BaseMindBodyResponse {

    private List<ClassData> classes;
    private List<ClassSchedule> enrollments;
    private List<Appointment> appointments;

    private ShoppingCart shoppingCart;

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public List<ClassData> getClasses() {
        return classes;
    }

    public List<ClassSchedule> getEnrollments() {
        return enrollments;
    }

    @Override
    public int getHumanizedMessageResource() {

        // Whole-message matches, checked in this order. Any other text falls back to
        // empty_message.
        if (Pattern.matches("Payment (.*) must have a positive amount.", getMessage())) {
            return R.string.mbo_checkout_error;
        } else if (Pattern.matches("Payment method  does not allow for payments greater than .*",
                getMessage())) {
            return R.string.mbo_checkout_error_invalid;
        } else {
            return super.getHumanizedMessageResource();
        }
    }

    public BigDecimal getPennyDiff() {
        // Group 1 captures the number after "input payment total" and group 2 captures the number
        // after "calculated total".
        Matcher discrepancyMatcher = Pattern.compile("The input payment total \\((.*)\\) does not match the calculated total " +
                "\\((.*)\\) for the entire cart.").matcher(getMessage());

        if (discrepancyMatcher.matches()) {

            String calculatedAmountString = discrepancyMatcher.group(1);
            String inputAmountString = discrepancyMatcher.group(2);

            if (calculatedAmountString != null && calculatedAmountString.length() > 0
                    && inputAmountString != null && inputAmountString.length() > 0) {

                BigDecimal calculatedAmount = BigDecimal.ZERO;
                BigDecimal inputAmount = BigDecimal.ZERO;

                try {
                    // If the first parse fails, both amounts stay zero, and the method returns
                    // zero. If only the second fails, that amount stays zero and is compared as
                    // zero.
                    calculatedAmount = new BigDecimal(calculatedAmountString);

                    inputAmount = new BigDecimal(inputAmountString);

                } catch (NumberFormatException ex) {
                    // not a string wrapped number
                }

                // Example: for "...input payment total (10.00) ... calculated total (10.01)...",
                // the offset is 0.01, which is under 0.5, so 10.01 is returned. The return value
                // is the group 2 amount, the one following "calculated total".
                BigDecimal offset = inputAmount.subtract(calculatedAmount).abs();

                // Only accept a difference below 0.5
                if (offset.compareTo(BigDecimal.valueOf(.5)) < 0) {
                    return inputAmount;
                }
            }
        }

        // Zero means the message did not have the mismatch shape, an amount was empty, or the two
        // totals were 0.5 or more apart.
        return BigDecimal.ZERO;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    public void setEnrollments(List<ClassSchedule> enrollments) {
        this.enrollments = enrollments;
    }

    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    @Override
    public String toString() {
        return "CheckoutShoppingCartResponse [classes=" + classes + ", enrollments=" + enrollments
                + ", appointments=" + appointments + ", shoppingCart=" + shoppingCart
                + ", getStatus()=" + getStatus() + ", getMessage()=" + getMessage()
                + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()=" + getResultCount()
                + ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()="
                + getTotalPageCount() + "]";
    }

}
