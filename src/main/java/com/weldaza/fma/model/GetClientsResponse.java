package com.weldaza.fma.model;

import java.util.List;

public class GetClientsResponse extends BaseMindBodyResponse {

    private List<Client> clients;

    public List<Client> getClients() {
        return clients;
    }

    /** The client the answer is about (the signed-in one), or null. */
    public Client getClient() {
        // Only the first client; a missing or empty list gives null instead of an index error.
        return clients == null || clients.isEmpty() ? null : clients.get(0);
    }
}
