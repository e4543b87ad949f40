/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not
 * serve: the view a MagicIndicator shows, told how its pager moves. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
