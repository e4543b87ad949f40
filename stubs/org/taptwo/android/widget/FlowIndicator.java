/* Stand-in for the ViewFlow library (org.taptwo.android.widget), which Maven Central does not
 * serve: told which page a ViewFlow shows. */
package org.taptwo.android.widget;

public interface FlowIndicator {
    void onSwitched(int position, int count);
}
