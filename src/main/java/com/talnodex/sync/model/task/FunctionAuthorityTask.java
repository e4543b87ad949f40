/*
 * Loads function-level authorities through an AuthorityRepository and stores them in the
 * AuthorityManager singleton. run calls prepare and then load on the repository built once in the
 * constructor. The task's state is set only inside the load callback: finished on success and
 * unfinished on failure.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.data.repository.AuthorityRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.sync.SyncTask;

import java.util.List;

public class FunctionAuthorityTask extends SyncTask {

    private static final String TAG = "FUNCTION_AUTHORITY_TASK";

    public final static String NAME = TAG;

    private Context mContext;

    private final AuthorityRepository mRepository;

    public FunctionAuthorityTask(Context context, String id) {
        super(id);
        this.mContext = context;
        this.mRepository = new AuthorityRepository(mContext);
    }

    @Override
    public void run() {
        final AuthorityRepository repository = mRepository;

        repository.prepareFunctionAuthorities();
        repository.loadFunctionAuthorities(new DataCallback<List<FunctionAuthority>>() {
            @Override
            public void onSuccess(List<FunctionAuthority> authority) {
                // The finished state is set before the list reaches AuthorityManager. Both happen
                // in this callback, not in run.
                FunctionAuthorityTask.this.setFinished(true);
                AuthorityManager.getInstance().setFunctionAuthorities(authority);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the code and message are dropped, and nothing is stored in
                // AuthorityManager.
                FunctionAuthorityTask.this.setFinished(false);
            }
        });
    }
}
