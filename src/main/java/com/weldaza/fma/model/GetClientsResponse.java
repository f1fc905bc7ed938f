package com.weldaza.fma.model;

import java.util.List;

public class GetClientsResponse extends BaseMindBodyResponse {

    private List<Client> clients;

    public List<Client> getClients() {
        return clients;
    }
}
