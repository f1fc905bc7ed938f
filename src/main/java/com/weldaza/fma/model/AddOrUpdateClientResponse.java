/*
 * Wraps the client returned by an add-or-update call and turns its messages into a resource id and
 * a merged text. Both methods read the client's message list first, and fall back to the base
 * class or to the response-level message when that list is empty.
 */
package com.weldaza.fma.model;

import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;

import java.util.regex.Pattern;

public class AddOrUpdateClientResponse extends BaseMindBodyResponse {

    private Client client;

    public Client getClient() {
        return client;
    }

    @Override
    public int getHumanizedMessageResource() {
        if (client == null || client.getMessages() == null || client.getMessages().isEmpty()) {
            return super.getHumanizedMessageResource();
        }

        String firstError = client.getMessages().get(0);

        // Only the first message is tested. Any text, then a space, then "is required" and one
        // more character matches, for example "Email is required.".
        if (Pattern.matches("(.*) is required.", firstError)) {
            return R.string.profile_updatemyinfo_error_humanized_error;
        }

        return super.getHumanizedMessageResource();
    }

    /**
     * Lists every client message, each ending in a line break. When there are none, it uses the
     * response message without a trailing break, and when that is empty too it returns an empty
     * string.
     */
    public String getMergedErrors() {
        StringBuilder messageSB = new StringBuilder();

        if (client != null && client.getMessages() != null && client.getMessages().size() > 0) {
            for (String errorMessage : client.getMessages()) {
                messageSB.append(errorMessage);
                messageSB.append("\n");
            }
        } else if (StringUtils.isNotEmpty(getMessage())) {
            messageSB.append(getMessage());
        }

        return messageSB.toString();
    }

    public void setClient(Client client) {
        this.client = client;
    }

    @Override
    public String toString() {
        return "AddOrUpdateClientResponse [client=" + client + ", getStatus()=" + getStatus()
                + ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail()
                + ", getResultCount()=" + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount() + "]";
    }

}
