package com.oblelio.fusionsdk.entity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The channel login result an adapter hands to Fusion for verification by the fusion server.
 */
public class ApiLoginAccount {

    /** The channel account name or uid. */
    public String accountName;

    /** Channel login details (session, ids); sent as a JSON object in account_detail. */
    public JSONObject accountDetail;

    /**
     * An empty account: no name and no details.
     */
    public ApiLoginAccount() {
        this("", null);
    }

    public ApiLoginAccount(String accountName, Map<String, String> accountDetail) {
        this.accountName = accountName;
        // A null map gives an empty JSON object, so accountDetail is not null after either
        // constructor runs.
        this.accountDetail = accountDetail != null ? new JSONObject(accountDetail) : new JSONObject();
    }
}
