/*
 * Holds the JSON body of a pass-through push message as Gson fills it, with getters only. A key
 * missing from the JSON leaves null or 0. PushReceiver reads data for the title, text and id, and
 * passes a on to InterfaceActivity, which parses it as the jump URI.
 */
package com.pelvetix.mobile.tmc.push;

import androidx.annotation.Keep;

@Keep
public class PushPayloadMsg {
    private String a;
    private PushPayloadMsg.Data data;
    private String jump;
    private String text;

    public String getA() {
        return a;
    }

    public PushPayloadMsg.Data getData() {
        return data;
    }

    public String getJump() {
        return jump;
    }

    public String getText() {
        return text;
    }

    @Keep
    public class Data {
        private String id;
        private int m;
        private String text;
        private String title;
        private String aName;
        private int badge;

        public int getBadge() {
            return badge;
        }

        public String getId() {
            return id;
        }

        public int getM() {
            return m;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getaName() {
            return aName;
        }
    }
}
