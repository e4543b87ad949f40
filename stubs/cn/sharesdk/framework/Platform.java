/* Stand-in for ShareSDK's Platform (the third-party sign-in SDK is not served): a named sign-in
 * platform with its local account record. No sign-in service is reachable, so an account is
 * never authorized; removing it clears the record. */
package cn.sharesdk.framework;

public class Platform {

    private final String name;
    private final PlatformDb db = new PlatformDb();

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform holds a valid sign-in of the user. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }
}
