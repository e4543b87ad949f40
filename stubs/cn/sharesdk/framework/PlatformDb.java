/* Stand-in for ShareSDK's PlatformDb: the account record a platform keeps after a sign-in. */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void removeAccount() {
        userId = null;
        userName = null;
    }
}
