/*
 * Holds the three strings of a payment outcome and turns them into a single JSON object text for
 * the page callback.
 */
package com.pelvetix.mobile.tmc.repository.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment answer as the page callback receives it.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;
    private final String result;

    public PayResult(String resultStatus, String memo, String result) {
        this.resultStatus = resultStatus;
        this.memo = memo;
        this.result = result;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultStatus", resultStatus);
            json.put("memo", memo);
            // JSONObject.put removes a key whose value is null, so a null memo or result is left
            // out of the text instead of appearing as null.
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
