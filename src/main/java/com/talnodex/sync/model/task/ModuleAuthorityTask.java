/*
 * Loads module-level authorities through an AuthorityRepository and stores them in the
 * AuthorityManager singleton. run calls prepare and then load on the repository built once in the
 * constructor. The task's state is set only in the load callback: finished on success and
 * unfinished on failure.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.data.repository.AuthorityRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.sync.SyncTask;

import java.util.List;

public class ModuleAuthorityTask extends SyncTask {

    private static final String TAG = "MODULE_AUTHORITY_TASK";

    public final static String NAME = TAG;

    private Context mContext;

    private final AuthorityRepository mRepository;

    public ModuleAuthorityTask(Context context, String id) {
        super(id);
        this.mContext = context;
        this.mRepository = new AuthorityRepository(mContext);
    }

    @Override
    public void run() {
        final AuthorityRepository repository = mRepository;

        repository.prepareModuleAuthorities();
        repository.loadModuleAuthorities(new DataCallback<List<ModuleAuthority>>() {
            @Override
            public void onSuccess(List<ModuleAuthority> authority) {
                // The finished state is set before the list reaches AuthorityManager. Both happen
                // in this callback, not in run.
                ModuleAuthorityTask.this.setFinished(true);
                AuthorityManager.getInstance().setModuleAuthorities(authority);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the code and message are dropped, and the module authorities in
                // AuthorityManager are left unchanged.
                ModuleAuthorityTask.this.setFinished(false);
            }
        });
    }
}
