/*
 * Pairs a lookup of a ProjectDetail by id with a save; getProject returns null for every id.
 */
package com.talnodex.hqcrm.project.repo.local;

import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;

public class ProjectCache {

    public ProjectDetail getProject(String id) {
        return null;
    }

    public void saveProject(ProjectDetail projectDetail) {

    }

}
