package com.talnodex.user.util;

import com.talnodex.user.utils.ActivityLauncher;

/**
 * The screen launcher under the name its callers use; all its methods are ActivityLauncher's.
 */
public class ActivityNavigator extends ActivityLauncher {
}
