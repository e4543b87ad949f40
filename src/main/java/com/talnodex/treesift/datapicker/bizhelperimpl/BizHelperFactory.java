/*
 * Maps a numeric picker type to the helper that decides what the picker does on confirm, on back
 * and on item clicks. The branches are tested from the top and the first exact match wins. Every
 * branch creates a new instance, so no helper is shared between pickers. Several codes share one
 * helper class: for example, 11 and 28 both give SimpleBizHelper, and 12 and 31 both give
 * OrgBizHelper.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.treesift.datapicker.contract.PickerBizHelper;

public class BizHelperFactory {

    /**
     * Type is only compared for equality. Any value no branch names falls through to
     * CommonBizHelper at the end, including 0, negatives and gaps such as 26, 27, 35 and 40.
     */
    public static PickerBizHelper createBizHelper(int type) {
        if (type == 1) {
            return new StringResultBizHelper();
        }
        else if (type == 2)
        {
            return new PluginResultBizHelper();
        }
        else if (type == 3) {
            return new CancelBizHelper();
        }
        else if (type == 4 || type == 5 || type == 101 || type == 6) {
            return new SingleItemResultBizHelper();
        } else if (type == 7) {
            return new DuangSendBizHelper();
        } else if (type == 8) {

            return new ChildExpandingResultBizHelper();
        } else if (type == 9) {
            return new TreeBizHelper();
        } else if (type == 10) {
            return new GoalDetailView();
        } else if (type == 11 || type == 28) {
            return new SimpleBizHelper();
        } else if (type == 12 || type == 31) {
            return new OrgBizHelper();
        } else if (type == 13) {
            return new ContactBizHelper();
        } else if (type == 37) {
            return new Type37BizHelper();
        } else if (type == 14 || type == 32) {
            return new DeleteMembersBizHelper();
        } else if (type == 15) {
            return new GroupBizHelper();
        } else if (type == 16) {
            return new SingleSelectBizHelper();
        } else if (type == 17) {
            return new CreateGroupBizHelper();
        } else if (type == 18) {
            return new TagBizHelper();
        } else if (type == 19) {
            return new EmployeeDataBizHelper();
        } else if (type == 20) {
            return new ChannelBizHelper();
        } else if (type == 21) {
            return new SingleMemberBizHelper();
        } else if (type == 22) {
            return new ProjectBizHelper();
        } else if(type == 23) {
            return new MemberReturnBizHelper();
        } else if(type == 24) {
            return new SelfDeletableBizHelper();
        }else if(type == 25) {
            return new MemberReturnBizHelper2();
        }else if(type == 29) {
            return new SingleItemResultBizHelper();
        }else if(type == 30) {
            return new CustomerDetailClueBizHelper();
        } else if (type == 33 || type == 36) {
            return new DelegatingBizHelper();
        }else if (type == 34) {
            return new Type34BizHelper();
        }else if (type == 102) {
            return new DelegatingBizHelper2();
        }else if (type == 103) {
            return new RecentBizHelper();
        }else if (type == 8) {
            return new ChildExpandingResultBizHelper();
        }else if (type == 38) {
            return new ChildExpandingBizHelper();
        }else if (type == 39) {
            // Type 39 gets the same helper class as type 8, not ChildExpandingBizHelper, which
            // only type 38 gets.
            return new ChildExpandingResultBizHelper();
        }

        // This is the default for every unmatched code, so a mistyped code still opens a working
        // picker rather than failing.
        return new CommonBizHelper();
    }

}
