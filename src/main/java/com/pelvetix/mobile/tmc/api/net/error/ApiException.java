package com.pelvetix.mobile.tmc.api.net.error;

import java.io.IOException;

/**
 * An answer whose "code" is not SUCCESS; msg is the server's message and body the whole answer.
 */
public class ApiException extends IOException {

    /**
     * The code of every successful answer. The API server replacement in stubs/ uses it too.
     */
    public static final int SUCCESS = 200;

    private final int code;
    private final String body;

    public ApiException(int code, String msg, String body) {
        super(msg);
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
