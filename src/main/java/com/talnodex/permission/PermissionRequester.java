package com.talnodex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through a headless fragment added to the caller's fragment
 * manager. Permissions already held are not asked again; when all are held the callback gets
 * onGranted at once.
 */
public final class PermissionRequester {

    private static final String TAG = "permission_requester";

    private static final int REQUEST_CODE = 0x7a11;

    private PermissionRequester() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(FragmentManager fragmentManager, String[] permissions, PermissionCallback callback) {
        request(fragmentManager, permissions, callback, TAG);
    }

    /**
     * @param tag the tag of the request's headless fragment in the fragment manager
     */
    public static void request(FragmentManager fragmentManager, String[] permissions, PermissionCallback callback, String tag) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        fragmentManager.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
    }

    /**
     * Lives only for one request and removes itself once the callback has been told.
     */
    public static class RequestFragment extends Fragment {

        private String[] permissions;

        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system after the request's owner is gone.
                finish();
                return;
            }
            List<String> missing = missingPermissions();
            if (missing.isEmpty()) {
                // Told after the adding transaction has finished, so the callback may start new
                // transactions itself.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(new String[0], new int[0]);
                    }
                });
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            if (requestCode == REQUEST_CODE) {
                if (asked.length == 0) {
                    // Interrupted: every permission still not held counts as refused.
                    asked = missingPermissions().toArray(new String[0]);
                }
                deliver(asked, results);
            }
        }

        private List<String> missingPermissions() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        /**
         * Every permission of the request that was not refused now counts as granted.
         */
        private void deliver(String[] asked, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            List<String> granted = new ArrayList<>(Arrays.asList(permissions));
            granted.removeAll(denied);
            PermissionCallback target = callback;
            callback = null;
            finish();
            if (denied.isEmpty()) {
                target.onGranted(granted);
            } else {
                target.onDenied(denied);
            }
        }

        private void finish() {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
