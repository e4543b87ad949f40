/*
 * Models one customer record and turns its raw string fields into display values. Coordinates, the
 * creation time, and the latest follow-up and activity times arrive as strings and are parsed on
 * demand, with the time strings treated as milliseconds. calculateDistance must run before
 * getDistanceText, because it stores its result in distance, which the text method only reads.
 * Relative-time labels come from resource strings through StringResolver, using two formatters:
 * getCreateTimeText and the private formatTime used by getLatestDynamicText. Identity is the code
 * alone, through equals and hashCode.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.GeoUtils;
import com.talnodex.util.NumberParser;
import com.talnodex.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 客户对象
 */
public class Customer {

    private String id;
    private String code;
    private String name;
    private String name_py;
    private String levelCode;
    private String levelName; // 客户等级
    /**
     * Creation time as a numeric string; getCreateTimeText parses it with 0 as the fallback.
     */
    private String createon;  // 创建时间
    private String lastupdateon; // 最后一次更新时间
    private String addressType;
    private String address;
    private String locAddress;
    private String inputAddress;
    /**
     * Latitude and longitude are kept as strings; calculateDistance parses each one and uses 0.0
     * when it is missing or unreadable.
     */
    private String latitude;
    private String longitude;
    private List<Follower> followupList;//跟进人列表
    private String latestDynamicType;//最新动态类型 201：提交拜访计划 202：提交任务 203：提交会议 204：提交培训 205：提交跟进
    private String latestDynamicTime;//最新动态时间
    private String latestDynamicAuthor;//最新动态发表人
    private String latestFollowTime;//最新跟进时间
    private String shareType;  //共享状态
    private String industry;//共同关联的行业
    private String projectNum;

    /**
     * Set only by calculateDistance and read by getDistanceText; it stays 0 until
     * calculateDistance runs.
     */
    private int distance;
    private boolean isTop;
    private boolean isVisiting;
    /**
     * Package-private and left out of toString, unlike the other view flags.
     */
    boolean isSelected;
    private int viewType;//用于多种布局混合时区分不同布局
    private String remainTime;

    public String getLatestDynamicTime() {
        return latestDynamicTime;
    }

    public String getLatestFollowTime() {
        return latestFollowTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return name_py;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getCreateon() {
        return createon;
    }

    public String getLastupdateon() {
        return lastupdateon;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setFollowupList(List<Follower> followers) {
        this.followupList = followers;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isVisiting() {
        return isVisiting;
    }

    public void setVisiting(boolean visiting) {
        isVisiting = visiting;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getRemainTime() {
        return remainTime;
    }


    /**
     * Equality rests on code alone, so two records with different ids but the same code are equal.
     * code must be non-null here and in hashCode, including before the object is put into a
     * HashSet or HashMap.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null || getClass() != obj.getClass()){
            return false;
        }
        Customer customer = (Customer) obj;
        return code.equals(customer.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "Customer{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", levelCode='" + levelCode + '\'' +
                ", levelName='" + levelName + '\'' +
                ", createon='" + createon + '\'' +
                ", lastupdateon='" + lastupdateon + '\'' +
                ", addressType='" + addressType + '\'' +
                ", address='" + address + '\'' +
                ", locAddress='" + locAddress + '\'' +
                ", inputAddress='" + inputAddress + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", followupList=" + followupList +
                ", latestDynamicType='" + latestDynamicType + '\'' +
                ", latestDynamicTime='" + latestDynamicTime + '\'' +
                ", latestDynamicAuthor='" + latestDynamicAuthor + '\'' +
                ", latestFollowTime='" + latestFollowTime + '\'' +
                ", shareType='" + shareType + '\'' +
                ", industry='" + industry + '\'' +
                ", projectNum='" + projectNum + '\'' +
                ", distance=" + distance +
                ", isTop=" + isTop +
                ", isVisiting=" + isVisiting +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * 获取跟进人名称
     */
    public String getFollowupNames() {
        // Joins at most the first three follower names with ", ", then appends a count suffix when
        // there are more than three. For five followers A to E the result is "A, B, C" followed by
        // R.string.deng, 5 and R.string.ren; for two it is just "A, B". A null or empty list gives
        // R.string.meiyougenjinren.
        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isEmpty(followupList)) {
            builder.append(StringResolver.getString(R.string.meiyougenjinren));
        } else {
            for (int i = 0; i < 3 && i < followupList.size(); i++) {
                builder.append(followupList.get(i).getEmployeeName());
                // Puts no separator after the last name shown. With four followers, index 2 is the
                // third and last name printed, and i < 2 blocks the comma before the suffix.
                if (i < followupList.size() - 1 && i < 2) {
                    builder.append(", ");
                }
            }
            if (followupList.size() > 3) {
                builder.append(StringResolver.getString(R.string.deng)).append(followupList.size()).append(StringResolver.getString(R.string.ren));
            }
        }
        return builder.toString();
    }

    /**
     * Only employeeName has accessors; employeeCode is read nowhere except toString.
     */
    public static class Follower {
        private String employeeCode;
        private String employeeName;

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        @Override
        public String toString() {
            return "Follower{" +
                    "employeeCode='" + employeeCode + '\'' +
                    ", employeeName='" + employeeName + '\'' +
                    '}';
        }
    }

    /**
     * 地址类型
     */
    public enum AddressType {
        /**
         * getAddressKind maps addressType "1" to LOCATION, "0" to INPUT, and every other value,
         * including null, to NONE.
         */
        NONE, INPUT, LOCATION
    }

    /**
     * 是否地址已定位
     */
    public boolean isAddressLocated() {
        // Same test as hasLocationAddress: true only for addressType "1", so "0" and null both
        // give false.
        return "1".equals(addressType);
    }

    /**
     * 根据跟进时间返回描述
     *
     * @return 从未跟进 或 今日已跟进 或 n天未跟进
     */
    public String getFollowTimeDesc() {
        String desc = StringResolver.getString(R.string.congweigenjin);//从未跟进
        String today = StringResolver.getString(R.string.jinriyigenjin);//今日已跟进
        String daynogenjin = StringResolver.getString(R.string.tianweigenjin);//天未跟进
        long lastFollowTime = 0;//最后一次跟随时间
        // An unparsable value is logged and leaves lastFollowTime at 0, so it falls back to the
        // never-followed text, just like an empty value.
        if (!TextUtils.isEmpty(latestFollowTime)) {
            try {
                lastFollowTime = Long.parseLong(latestFollowTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lastFollowTime != 0) {
                long gap = TimeUtils.getDayIndex(lastFollowTime);//最后一次跟进的日期
                long today_gap = TimeUtils.getDayIndex(TimeUtils.currentTimeMillis());//今天的日期
                // Difference of day indexes. A follow-up three day indexes back gives "3" followed
                // by R.string.tianweigenjin, the same day gives the today text, and a day later
                // than today gives an empty string.
                long gap_day = today_gap - gap;
                if (gap_day == 0) {
                    desc = today;//今天跟进过
                } else if (gap_day > 0) {
                    desc = gap_day + daynogenjin;//距今多少天未跟进
                } else {
                    desc = "";
                }
            }
        }
        return desc;
    }

    public int calculateDistance(double startLng, double startLat) {
        // Customer longitude comes first and latitude second, matching the order of the start
        // point; both points are passed with the WGS84 coordinate type.
        distance = GeoUtils.getDistance(
                NumberParser.parseDouble(longitude, 0.0), NumberParser.parseDouble(latitude, 0.0),
                startLng, startLat, GeoUtils.CoordType2.WGS84);
        return distance;
    }

    public String getDistanceText() {
        // Above 1000, the value is divided by 1000.0 and shown with one decimal, so 1500 becomes
        // "1.5km". 1000 itself and anything below stays whole with an "m" suffix, as in "1000m".
        if (distance > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(distance / 1000.0) + "km";
        } else {
            return distance + "m";
        }
    }
    /**
     * 获取创建时间
     *
     **/
    public String getCreateTimeText() {
        String safeTime = "";
        long createTime = NumberParser.parseLong(createon, 0L);
        // Negative times map to R.string.weilai. An empty or unparsable createon becomes 0 and
        // goes through the branches below like any other time.
        if (createTime < 0) {
            safeTime = StringResolver.getString(R.string.weilai);
        } else {
            long currentTime = DensityUtils.getTodayStart();
            // Times at or after DensityUtils.getTodayStart() are measured back from now in
            // seconds. A time still ahead of now gives a negative s, so it also shows
            // R.string.ganggang. Example: 150 seconds ago gives 150 / 60 = 2, followed by
            // R.string.fenzhongqian.
            if (currentTime - createTime <= 0L) {
                long d = (new Date()).getTime() - createTime;
                //相隔1分钟内显示刚刚，
                //相隔1小时内显示x分钟前，
                //当天显示hh:mm
                long s = d / 1000;
                if (s < 60) {
                    safeTime = StringResolver.getString(R.string.ganggang);     //刚刚
                } else if (s >= 60L && s < 3600) {
                    s /= 60;
                    safeTime = s + StringResolver.getString(R.string.fenzhongqian);   //分钟前
                } else {
                    safeTime = DensityUtils.format(createTime, "HH:mm");
                }
            } else {
                // Earlier times count whole days before today's start. Up to 86,399,999 ms before
                // it yields 0 days and R.string.zuotian; 30 hours before yields 108,000,000 /
                // 86,400,000 = 1 day and a weekday name; more than 7 days yields a yyyy-MM-dd
                // date.
                long durationInMillis = currentTime - createTime;
                long durationInDays = durationInMillis / 86400000L;  //天数
                if (durationInDays == 0) {
                    safeTime = StringResolver.getString(R.string.zuotian);     //昨天
                } else {
                    if (durationInDays > 7) {
                        safeTime = DensityUtils.format(createTime, "yyyy-MM-dd");
                    } else {
                        safeTime = DensityUtils.formatWeekday(createTime);    //（周一 周二…周日）
                    }
                }
            }
        }
        return safeTime;
    }

    /**
     * 获取最后动态文案
     **/
    public String getLatestDynamicText() {
        String rest = null;
        String text = "";
        //根据时间，客户名称，动作 组装数据
        if (TextUtils.isEmpty(latestDynamicTime) || Long.parseLong(latestDynamicTime) == 0 || TextUtils.isEmpty(latestDynamicType) || TextUtils
                .isEmpty(latestDynamicAuthor)) {
            text = StringResolver.getString(R.string.wugongzuojilu);
        } else {
            rest = formatTime(Long.parseLong(latestDynamicTime));//文字格式化
            // Types "201" to "205" each pick a resource suffix placed after the time and author,
            // as in rest + " " + latestDynamicAuthor + R.string.tijiaolerenwujilu for "202". Any
            // other type gives an empty string, and null is returned only if formatTime returned
            // null.
            if (rest != null && latestDynamicType != null) {
                if (latestDynamicType.equals("201")) { //判断动作类型
                    text = rest + " " + latestDynamicAuthor + StringResolver.getString(R.string.tijiaolebaifangjilu);//提交了拜访计划
                } else if (latestDynamicType.equals("202")) {
                    text = rest + " " + latestDynamicAuthor + StringResolver.getString(R.string.tijiaolerenwujilu);//提交了任务
                } else if (latestDynamicType.equals("203")) {
                    text = rest + " " + latestDynamicAuthor + StringResolver.getString(R.string.tijiaolehuiyijilu);//提交了会议
                } else if (latestDynamicType.equals("204")) {
                    text = rest + " " + latestDynamicAuthor + StringResolver.getString(R.string.tijiaolepeixunjilu);//提交了培训
                } else if (latestDynamicType.equals("205")) {
                    text = rest + " " + latestDynamicAuthor + StringResolver.getString(R.string.tijiaolegenjinjilu);//提交了跟进
                } else {
                    text = "";
                }
            } else {
                text = null;
            }
        }
        return text;
    }

    /**
     * Follows the same rules as getCreateTimeText for negative times, today and yesterday, but
     * handles older times differently. A time in the current year shows a weekday however many
     * days back it is, and only earlier years get yyyy-MM-dd.
     */
    private String formatTime(long time) {
        String safeTime = "";
        if (time < 0) {
            safeTime = StringResolver.getString(R.string.weilai);
        } else {
            long currentTime = DensityUtils.getTodayStart();
            if (currentTime - time <= 0L) {
                long d = (new Date()).getTime() - time;
                //相隔1分钟内显示刚刚，
                //相隔1小时内显示x分钟前，
                //当天显示hh:mm
                long s = d / 1000;
                if (s < 60) {
                    safeTime = StringResolver.getString(R.string.ganggang);     //刚刚
                } else if (s >= 60L && s < 3600) {
                    s /= 60;
                    safeTime = s + StringResolver.getString(R.string.fenzhongqian);   //分钟前
                } else {
                    safeTime = DensityUtils.format(time, "HH:mm");
                }
            } else {
                long durationInMillis = currentTime - time;
                long durationInDays = durationInMillis / 86400000L;  //天数

                if (durationInDays == 0) {
                    safeTime = StringResolver.getString(R.string.zuotian);    //昨天
                } else {
                    if (TimeUtils.isSameYear(time, TimeUtils.currentTimeMillis())) {//如果是今年
                        safeTime = DensityUtils.formatWeekday(time);//周一　周二　周日
                    } else {
                        safeTime = DensityUtils.format(time, "yyyy-MM-dd");//年　月　日
                    }
                }
            }
        }
        return safeTime;
    }

    //判断客户是否有地址
    public boolean hasLocationAddress() {
        // Duplicates isAddressLocated; both test addressType for "1".
        return "1".equals(addressType);
    }

    //获取地址类型
    public AddressType getAddressKind() {
        AddressType addressType1 = AddressType.NONE;
        if ("1".equals(this.addressType)) {
            addressType1 = AddressType.LOCATION;
        } else if ("0".equals(this.addressType)) {
            addressType1 = AddressType.INPUT;
        }
        return addressType1;
    }
}
