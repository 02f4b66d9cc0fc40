/*
 * Describes the home response as Gson maps it: code and msg around a data object. That object
 * holds an approval card, user info, tag links and a bar list. The nested classes have only
 * getters, so values come solely from deserialization; absent keys leave null, 0 or false.
 * HomeRepository caches the whole object as JSON and rebuilds it from that JSON.
 */
package com.pelvetix.mobile.tmc.repository.entity;

import androidx.annotation.Keep;

@Keep
public class HomeData {

    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Keep
    public class Data {
        private Approval approval;
        private Info info;
        /**
         * Arrays stay null, not empty, when the response omits tags or barList.
         */
        private TagItem[] tags;
        private BarListItem[] barList;

        public Approval getApproval() {
            return approval;
        }

        public BarListItem[] getBarList() {
            return barList;
        }

        public Info getInfo() {
            return info;
        }

        public TagItem[] getTags() {
            return tags;
        }
    }

    @Keep
    public class Approval {
        private String title;
        private String apprStatus;
        private String apprStatusTitle;
        /**
         * Colors and icons arrive as strings and are returned unparsed.
         */
        private String apprColor;
        private String trip;
        private String time;
        private String icon;
        private String link;
        private boolean had;
        private String ywTag;
        private String tip;
        private String oid;

        public String getApprColor() {
            return apprColor;
        }

        public String getApprStatus() {
            return apprStatus;
        }

        public String getApprStatusTitle() {
            return apprStatusTitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getOid() {
            return oid;
        }

        public String getTime() {
            return time;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public String getTrip() {
            return trip;
        }

        public String getYwTag() {
            return ywTag;
        }

        public boolean isHad() {
            return had;
        }
    }

    @Keep
    public class Info {
        private String nameCn;
        /**
         * comId is an int, so a value Gson cannot read as a number fails the whole parse.
         */
        private int comId;
        private String uid;
        private String comName;
        private String tip;

        public int getComId() {
            return comId;
        }

        public String getComName() {
            return comName;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getTip() {
            return tip;
        }

        public String getUid() {
            return uid;
        }

    }

    @Keep
    public class TagItem {
        /**
         * Each tag pairs a label and title with a link, returned exactly as received.
         */
        private String tag;
        private String title;
        private String link;

        public String getLink() {
            return link;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }
    }

    @Keep
    public class BarListItem {
        private String title;
        private String intro;
        /**
         * The type string is carried as received; nothing in this class interprets it.
         */
        private String type;
        private String icon;
        private String link;

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
