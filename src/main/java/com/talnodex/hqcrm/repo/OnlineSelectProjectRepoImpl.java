/*
 * Caches the project list last fetched from the injected remote source and filters that cached
 * list in memory by project name. fetchProjects must run first, because it replaces the cache that
 * filterProjects reads, and until then filtering returns an empty list.
 */
package com.talnodex.hqcrm.repo;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnlineSelectProjectRepoImpl implements OnlineProjectSearchPresenter.ProjectSearchRepo{
    @Inject
    RemoteRepo remoteRepo;

    public interface RemoteRepo {
        /**
         * 查询所有符合情况的项目
         */
        List<ProjectOnlineBean> queryProjects(String filter);
    }

    /**
     * The cache is replaced on every fetch, and filterProjects only ever reads it and never calls
     * the remote source.
     */
    private List<ProjectOnlineBean> projects;//内存存储

    public OnlineSelectProjectRepoImpl()
    {
        // Injection happens here, so remoteRepo is only set once this call returns.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public List<ProjectOnlineBean> fetchProjects(String filter) {
        projects = remoteRepo.queryProjects(filter);
        return projects;
    }

    @Override
    public ArrayList<ProjectOnlineBean> filterProjects(String filter) {
        ArrayList<ProjectOnlineBean> filterProjects = new ArrayList<>();
        if(projects!=null&&!projects.isEmpty())
        {
            for(ProjectOnlineBean projectBean:projects)
            {
                try
                {
                    // A checked project is kept even when its name lacks the filter text, so a
                    // checked project stays listed however far the filter narrows.
                    if((projectBean.getName().contains(filter))||projectBean.isCheck())
                    {
                        filterProjects.add(projectBean);
                    }
                }catch(Exception e)
                {
                }
            }
        }
        return filterProjects;
    }
}
