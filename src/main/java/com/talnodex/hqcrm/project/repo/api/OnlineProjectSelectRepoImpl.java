/*
 * Adapts CRM project lookups to the online project picker's ProjectOnlineBean list. queryProjects
 * branches on the search key. An empty key loads the default project page through ProjectListRepo
 * and converts it with toOnlineProjects. A non-empty key queries project summaries and keeps only
 * those with status "0". Both paths copy name, id, money and a customer into each bean. A
 * CrmServerException from either path is printed and gives a null result.
 */
package com.talnodex.hqcrm.project.repo.api;

import android.text.TextUtils;

import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.bean.CustomerOnlineBean;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectPage;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OnlineProjectSelectRepoImpl implements OnlineSelectProjectRepoImpl.RemoteRepo {


    /**
     * Created in the constructor and used both for the default page load and for the keyword
     * query.
     */
    private final ProjectListRepo projectListRepo;

    public OnlineProjectSelectRepoImpl() {
        this.projectListRepo = new ProjectListRepo();
    }


    /**
     * Returns a new list on success, which may be empty, and null when the repo throws
     * CrmServerException; any other exception propagates to the caller.
     */
    @Override
    public List<ProjectOnlineBean> queryProjects(String key) {

        try {
            if (TextUtils.isEmpty(key)) {
                ProjectPage page = projectListRepo.loadDefaultProjects();
                // Only an empty key reaches this branch, so the customer filter in
                // toOnlineProjects gets an empty string and every record on the default page is
                // kept.
                return toOnlineProjects(page, key);
            } else {
                List<ProjectBrief> briefs = projectListRepo.queryProjectSummaries(key);
                ArrayList<ProjectOnlineBean> projects = new ArrayList<>();
                for (ProjectBrief brief : briefs) {

                    // Only briefs whose status equals "0" are offered; a null status is dropped
                    // without error because the literal is on the left of equals.
                    if ("0".equals(brief.getStatus())) {

                        ProjectOnlineBean bean = new ProjectOnlineBean();
                        bean.setName(brief.getProjectName());
                        bean.setId(brief.getProjectId());
                        bean.setProjectMoney(brief.getMoney());

                        CustomerOnlineBean customerOnlineBean = new CustomerOnlineBean();
                        // The customer id is set to the search key itself, not to a code from the
                        // brief; only the customer name comes from the brief.
                        customerOnlineBean.setId(key);
                        customerOnlineBean.setName(brief.getCustomerName());
                        bean.setCustomer(customerOnlineBean);
                        projects.add(bean);
                    }

                }
                return projects;

            }
        } catch (CrmServerException e) {
            e.printStackTrace();
        }
        // Reached only after a CrmServerException has been caught and printed.
        return null;
    }


    /**
     * cusomerIdsStr is a comma-separated list of customer codes, and empty tokens are skipped:
     * "a,,b" becomes [a, b]. page.getRecords() must be non-null.
     */
    private ArrayList<ProjectOnlineBean> toOnlineProjects(ProjectPage page,String cusomerIdsStr) {

        List<ProjectInfo> data = page.getRecords();
        // Sized to the record count, the most the filter can keep.
        ArrayList<ProjectOnlineBean> list = new ArrayList<>(data.size());

        if (!data.isEmpty()) {

            // comma separated customer codes used to filter the projects
            List<String> customerIds = new ArrayList<>();
            if (!TextUtils.isEmpty(cusomerIdsStr)) {
                StringTokenizer st = new StringTokenizer(cusomerIdsStr, ",");
                while (st.hasMoreElements()) {
                    String id = st.nextElement().toString();
                    if (!TextUtils.isEmpty(id)) {
                        customerIds.add(id);
                    }
                }
            }

            for (ProjectInfo bean : data) {

                // A record is skipped only when it has a customer, the filter list is non-empty,
                // and its customer code is not in the list. With filter [a, b], a record for
                // customer c is dropped and one for a is kept. A record with no customer is always
                // kept.
                if (bean.getCustomer() != null && customerIds.size() > 0 && !customerIds.contains(bean.getCustomer().getCode())) {
                    continue;
                }

                ProjectOnlineBean onlineBean = new ProjectOnlineBean();
                // Records without a customer produce a bean whose customer is left unset.
                if(bean.getCustomer()!=null){
                    CustomerOnlineBean customerOnlineBean = new CustomerOnlineBean();
                    customerOnlineBean.setId(bean.getCustomer().getCode());
                    customerOnlineBean.setName(bean.getCustomer().getName());
                    onlineBean.setCustomer(customerOnlineBean);
                }
                onlineBean.setProjectMoney(bean.getMoney());
                onlineBean.setName(bean.getName());
                onlineBean.setId(bean.getId());
                list.add(onlineBean);

            }
        }

        return list;
    }

}
