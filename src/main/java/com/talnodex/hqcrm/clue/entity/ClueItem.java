/*
 * A row in the clue list, holding contact and company names, follower list, latest dynamic and
 * status. getDynamicText falls back to a placeholder resource string when there is no dynamic.
 * getFollowersText delegates to the static joinFollowers, which lists at most three names and
 * appends a total count when there are more.
 */
package com.talnodex.hqcrm.clue.entity;

import com.talnodex.StringResolver;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * clue list item
 * <p>
 */

public class ClueItem {

    private String id;

    private String contactName;

    private String companyName;

    private List<ClueFollower> follows;

    private ClueDynamic dynamic;

    private int status;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * check whether has followers
     */
    public boolean hasFollowers() {
        return !CollectionUtils.isEmpty(follows);
    }

    /**
     * When dynamic is null, returns the no-activity resource string. Otherwise it uses
     * ClueDynamic.describe, which puts the formatted creation time before the content.
     */
    public String getDynamicText() {
        return dynamic == null ? StringResolver.getString(R.string.zanwugongzuodongtai) :
                dynamic.describe();
    }

    /**
     * join followers with `,` and shortens with `等n人` if there are more than three employees
     */
    public String getFollowersText() {
        return joinFollowers(follows);
    }

    /**
     * join names in `l`
     */
    public static String joinFollowers(List<ClueFollower> l) {
        // Takes up to three names separated by ", ". Sizes 2 and 3 give "A, B" and "A, B, C". For
        // five followers it gives "A, B, C" followed directly by the deng string, 5 and the ren
        // string, so the count is the full list size, not the remainder. An empty list gives the
        // no-follower resource string.
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isEmpty(l)) {
            sb.append(StringResolver.getString(R.string.meiyougenjinren));
        } else {
            for (int i = 0; i < 3 && i < l.size(); i++) {
                sb.append(l.get(i).getEmpName());
                if (i < l.size() - 1 && i < 2) {
                    sb.append(", ");
                }
            }
            if (l.size() > 3) {
                sb.append(StringResolver.getString(R.string.deng)).append(l.size())
                        .append(StringResolver.getString(R.string.ren));
            }
        }
        return sb.toString();
    }
}
