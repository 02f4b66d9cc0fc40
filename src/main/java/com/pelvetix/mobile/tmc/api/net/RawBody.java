package com.pelvetix.mobile.tmc.api.net;

import org.json.JSONObject;

/**
 * A successful answer kept as text: the whole body, and its "data" part.
 */
public class RawBody {
    private final String body;

    public RawBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * The "data" value as text; empty when the answer has none.
     */
    public String getData() {
        try {
            return new JSONObject(body).optString("data", "");
        } catch (Exception e) {
            return "";
        }
    }
}
