// Stand-in for the travel API server's SMS gateway (used by tests and the start command):
// prints each code on stdout instead of sending a text message.
package apiserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsGateway {

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<String, String>();

    private SmsGateway() {
    }

    /** "Sends" a verification code: prints it and keeps it as the last code for that phone. */
    public static void send(String phone, String code) {
        LAST_CODES.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** The last code sent to that phone, or null if none was sent. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }
}
