package com.talnodex.bizphone.entity;

import java.io.Serializable;

/**
 * The small records of the business phone screens.
 */
public class BizPhoneEntities {

    /** The person a call record is written about, as the record screen shows them. */
    public static class CallUser implements Serializable {
        private final String name;
        private final String desc;
        private final String headImage;

        public CallUser(String name, String desc, String headImage) {
            this.name = name;
            this.desc = desc;
            this.headImage = headImage;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
