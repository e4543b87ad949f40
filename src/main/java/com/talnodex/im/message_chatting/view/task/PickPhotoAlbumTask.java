/*
 * Lets the user pick images from the photo album through a fragment with no view, attached to the
 * host. run finds that fragment under "fragment_tag" or creates one, wraps the caller's callback,
 * and adds the fragment if it is not yet attached. The fragment's onCreate asks for the storage
 * permission and, if it is granted, starts ImageSelectorActivity with request code 1.
 * onActivityResult turns that result into onPicked or onCancel on the wrapper. The wrapper first
 * removes the fragment and then forwards the result to the caller's PhotoAlbumCallback.
 */
package com.talnodex.im.message_chatting.view.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.view.task.host.ActivityHost;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.picselect.ImageSelectorActivity;

import java.util.List;

public class PickPhotoAlbumTask implements Runnable {

    private PhotoAlbumCallback callback;
    private ActivityHost activityHost;

    public PickPhotoAlbumTask(ActivityHost activityHost, PhotoAlbumCallback callback) {
        this.activityHost = activityHost;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Declared final so the anonymous callback below can capture it. Both branches hold the
        // same fragment that the callback later removes.
        final Fragment fragmentToRemove;
        Object fragment = activityHost.getFragmentManager().findFragmentByTag("fragment_tag");
        if (fragment == null) {
            fragment = PickPhotoAlbumFragment.newInstance();
            fragmentToRemove = (Fragment) fragment;
        } else {
            fragmentToRemove = (Fragment) fragment;
        }
        ((PickPhotoAlbumFragment) fragment).setCallback(new PhotoAlbumCallback() {
            @Override
            public void onPicked(String[] paths) {
                removeFragment(fragmentToRemove);
                callback.onPicked(paths);
            }

            @Override
            public void onCancel() {
                removeFragment(fragmentToRemove);
                callback.onCancel();
            }
        });

        // The fragment is added only when it is not yet attached; adding it runs onCreate and so
        // starts the permission request. commitAllowingStateLoss lets the commit go through even
        // after the host's state has been saved.
        if (!((PickPhotoAlbumFragment) fragment).isAdded()) {
            activityHost.getFragmentManager().beginTransaction().add((PickPhotoAlbumFragment) fragment, "fragment_tag").commitAllowingStateLoss();
        }
    }

    /**
     * Detaches the fragment once a result has been handled, so a later run, after this commit,
     * finds no fragment under the tag and creates a new one.
     */
    private void removeFragment(Fragment fragment) {
        activityHost.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Receives the outcome: onPicked with the selected paths, or onCancel for any other result.
     */
    public interface PhotoAlbumCallback {
        void onPicked(String[] paths);
        void onCancel();
    }

    /**
     * Overrides no view creation and serves only to hold the permission request and receive the
     * activity result.
     */
    @Instrumented
    public static class PickPhotoAlbumFragment extends Fragment {

        private PhotoAlbumCallback callback;

        public static PickPhotoAlbumFragment newInstance() {
            return new PickPhotoAlbumFragment();
        }

        public void setCallback(PhotoAlbumCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The child fragment manager hosts the permission request under this fragment. Request
            // code 1, passed to start, must match the check in onActivityResult.
            PermissionRequester.request(getChildFragmentManager(), PermissionConstants.STORAGE, new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    ImageSelectorActivity.start(PickPhotoAlbumFragment.this, 1);
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDenied) {
                    showDeniedToast();
                }

                private void showDeniedToast() {
                    ToastUtils.show(getContext(), StringResolver.resolve(R.string.huoququanxianshibai));
                }
            }, "storage_tag");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            boolean hasResult = false;
            // Only RESULT_OK with request code 1 counts as a pick, and the paths are read from the
            // "all_path" extra. Any other code or result ends in onCancel. With no callback set,
            // neither method is called.
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                hasResult = true;
                if (callback != null) {
                    String[] paths = data.getStringArrayExtra("all_path");
                    callback.onPicked(paths);
                }
            }
            if (!hasResult && callback != null) {
                callback.onCancel();
            }
        }

        /**
         * This override and the three that follow run the normal handling first and then forward
         * the lifecycle or visibility change to VdsAgent.
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            VdsAgent.onFragmentHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            VdsAgent.onFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            VdsAgent.onFragmentResume(this);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        }

    }

}
