/*
 * Shows one report summary as a home-page header card and opens a matching detail screen when the
 * card is tapped. The factory stores a report code and type in the arguments. onCreate reads them
 * and creates the presenter, and onCreateView inflates a plugin or common layout by type, then
 * either asks the presenter to load the report or rebinds the cached one. The presenter delivers
 * results through showData, which caches them in reportData. showData binds them either as a
 * CustomerVisitedAnalysis list of up to six items or as a SummaryReport with left, middle and
 * right items. Numeric values are shortened to 万, 千万 or 亿 units and styled with colour and size
 * spans.
 */
package com.talnodex.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.entity.SummaryReport;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.report.model.entity.CustomerVisitedAnalysis;
import com.talnodex.report.model.entity.ReportItem;
import com.talnodex.report.util.ChartTextBuilder;
import com.talnodex.report.util.ChartViewFactory;
import com.talnodex.report.module.project.ProjectReportChartActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.work.entity.WorkItem;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 报表首页的fragment
 */
public class HomePageReportFragment extends BaseFragment implements ReportContract.ReportView {
    @BindView(R2.id.tv_top) TextView tvTop;
    @Nullable @BindView(R2.id.tv_middle) TextView tvMiddle;
    @Nullable @BindView(R2.id.tv_middle_left) TextView tvMiddleLeft;
    @Nullable @BindView(R2.id.tv_middle_bottom) TextView tvMiddleBottom;
    @Nullable @BindView(R2.id.tv_middle_right) TextView tvMiddleRight;
    @BindView(R2.id.tv_bottom) TextView tvBottom;
    /**
     * Overlay made visible by showProgress before the first load and hidden through hideProgress,
     * which belongs to ReportView.
     */
    @BindView(R2.id.fl_progress) FrameLayout flProgress;

    /**
     * Created once in initArguments and released in onDestroy, so it outlives view recreation
     * between onDestroyView and onCreateView.
     */
    private ReportPresenter presenter;


    /**
     * Both are copied from the arguments in initArguments. reportType chooses the layout, the cast
     * in showData and the branch in the click listener. reportCode is the report to load and the
     * key for the detail screen.
     */
    private String reportCode;
    private String reportType;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 2.50 formats as "2.5" and 1.23456789
     * as "1.23".
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * highlightColor is the opaque ARGB colour for value spans; negativeColor colours the trailing
     * dash in setItemText.
     */
    final int highlightColor = 0xFFF5504B;
    final int negativeColor = 0xFFDCDCDC;
    /**
     * Divisors for the unit choice. A number reaches the 亿 branch at 100000000, the 千万 branch at
     * 10000000 and the 万 branch at 100000, but the 万 value is divided by wanDivisor (10000). So
     * 150000 shows as "15万", while 56000 stays "56000".
     */
    final int yiThreshold = 100000000;
    final int qianWanThreshold = 10000000;
    final int wanThreshold = 100000;
    final int wanDivisor = 10000;

    /**
     * Root of the plugin layout, set in onCreateView only for the plugin type; bindPluginData
     * hands it to ChartViewFactory to get the view holding the item TextViews.
     */
    private View pluginView;
    /**
     * Last non-null result passed to showData. onCreateView binds it directly instead of
     * reloading, and the click listener reads its URL.
     */
    private Serializable reportData;
    /**
     * Pixel defaults. initArguments replaces large, medium, small and tiny with values converted
     * from 41, 18, 15 and 12 dp; titleTextSize keeps 70.
     */
    private int largeTextSize = 82; //最大的尺寸..
    private int titleTextSize = 70;
    private int mediumTextSize = 36;
    private int smallTextSize = 30;
    private int tinyTextSize = 24;

    /**
     * Stores code and type under the "code" and "type" keys that initArguments reads back from
     * getArguments(), so the fragment is meant to be created through this method.
     */
    public static HomePageReportFragment newInstance(String code, String type) {
        HomePageReportFragment reportFragment = new HomePageReportFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("type", type);
        reportFragment.setArguments(bundle);

        return reportFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so reportType is already known when getLayoutId picks the
        // layout.
        initArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before loadData, since showProgress uses flProgress, and before
        // showData, which writes to the bound TextViews.
        ButterKnife.bind(this, rootView);

        initListeners();
        initViews();
        // Assigned before showData so that bindPluginData, run on cached data, can reach the item
        // container.
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
            pluginView = rootView;
        }
        // On first creation the report is fetched with the progress overlay. A view recreated
        // after onDestroyView reuses the cached report without a new request.
        if (reportData == null) {
            loadData();
        } else {
            showData(reportData);
        }
        // The whole header root is a single click target.
        rootView.setOnClickListener(new HeaderClickListener());

        return rootView;
    }

    /**
     * The plugin type gets the header with the item container. Any other type, including null,
     * gets the common layout with fixed middle views.
     */
    private int getLayoutId() {
        return TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType) ? R.layout.item_home_page_header_plugin : R.layout.item_home_page_header_common;
    }

    private void initViews() {
    }

    /**
     * 检索Fragment参数
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key, so either field can be null here.
        reportCode = bundle.getString("code");
        reportType = bundle.getString("type");
        // Guarded so that a second onCreate on the same instance keeps the existing presenter.
        if (presenter == null) {
            presenter = new ReportPresenter(this);
        }
        presenter.setType(reportType);

        // Converted here rather than in the field initializers because getContext() only returns a
        // Context once the fragment is attached.
        largeTextSize = DisplayUtil2.dp2px(getContext(), 41);
        mediumTextSize = DisplayUtil2.dp2px(getContext(), 18);
        smallTextSize = DisplayUtil2.dp2px(getContext(), 15);
        tinyTextSize = DisplayUtil2.dp2px(getContext(), 12);
    }


    private void initListeners() {
    }

    /*
     * 加载数据
     */
    public void  loadData(){
        // Unlike reloadData, shows the overlay first; the presenter answers through showData and
        // hideProgress.
        showProgress();
        presenter.loadReport(reportCode);
    }

    /**
     * Refetches without showing the overlay, so the current content stays visible while it
     * reloads.
     */
    public void reloadData() {
        presenter.loadReport(reportCode);
    }

    @Override
    public void showData(Serializable data) {
        // A null result is ignored, leaving the previous reportData and views in place.
        if (data != null) {
            reportData = data;
            // The runtime class must match the type: plugin reports must be
            // CustomerVisitedAnalysis and all others SummaryReport, otherwise the cast throws
            // ClassCastException.
            if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
                bindPluginData(((CustomerVisitedAnalysis) data));
            } else {
                bindSummaryData((SummaryReport) data);
            }
        }
    }

    private void bindPluginData(CustomerVisitedAnalysis report) {
        if (report != null) {
            // An empty title or bottom text clears the view rather than leaving old text.
            if (TextUtils.isEmpty(report.getTitle())) {
                tvTop.setText("");
            } else {
                tvTop.setText(report.getTitle());
            }

            if (TextUtils.isEmpty(report.getBottomText())) {
                tvBottom.setText("");
            } else {
                tvBottom.setText(report.getBottomText());
            }

            // The item count selects both the container from the factory and the bind method.
            // Counts above six match no case and leave the items unbound, while a null or empty
            // list still asks the factory for the zero-item view.
            List<ReportItem> reportItems = report.getItems();
            // Any exception from the factory or a bind method is printed and swallowed, so the
            // title and bottom text set above remain.
            try {
                if (!CollectionUtils.isEmpty(reportItems)) {
                    switch (reportItems.size()) {
                        case 1:
                            bindOneItem(reportItems, getItemView(1, pluginView));
                            break;
                        case 2:
                            bindTwoItems(reportItems, getItemView(2, pluginView));
                            break;
                        case 3: {
                            bindThreeItems(reportItems, getItemView(3, pluginView));
                            break;
                        }
                        case 4: {
                            bindFourItems(reportItems, getItemView(4, pluginView));
                            break;
                        }
                        case 5: {
                            bindFiveItems(reportItems, getItemView(5, pluginView));
                            break;
                        }
                        case 6: {
                            bindSixItems(reportItems, getItemView(6, pluginView));
                            break;
                        }
                    }
                } else {
                    getItemView(0, pluginView);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the count together with the fixed arguments 0, 6, the prefix "vs_count_" and the
     * plugin root. The returned view is where the bind methods look up tv_1 to tv_6. It may throw,
     * and bindPluginData catches that.
     */
    private View getItemView(int itemsCount, View view) throws Exception {
        return ChartViewFactory.getChartView(itemsCount, 0, 6, "vs_count_", view);
    }

    /**
     * Each of the six items goes through ChartTextBuilder with the highlight colour and the size
     * arguments 18 and 10. The list holds at least six items because the size switch only routes a
     * six-item list here.
     */
    private void bindSixItems(List<ReportItem> reportItems, View pluginView) {
        //bind第一项
        TextView tv_1 = (TextView) pluginView.findViewById(R.id.tv_1);
        ReportItem item_1 = reportItems.get(0);
        CharSequence charSequence_1 = ChartTextBuilder.build(item_1.getName(), item_1.getValue(), "", item_1.getType(), item_1.getTrend(), highlightColor, 18, 10);
        tv_1.setText(charSequence_1);

        //bind第二项
        TextView tv_2 = (TextView) pluginView.findViewById(R.id.tv_2);
        ReportItem item_2 = reportItems.get(1);
        CharSequence charSequence_2 = ChartTextBuilder.build(item_2.getName(), item_2.getValue(), "", item_2.getType(), item_2.getTrend(), highlightColor, 18, 10);
        tv_2.setText(charSequence_2);

        //bind第三项
        TextView tv_3 = (TextView) pluginView.findViewById(R.id.tv_3);
        ReportItem item_3 = reportItems.get(2);
        CharSequence charSequence_3 = ChartTextBuilder.build(item_3.getName(), item_3.getValue(), "", item_3.getType(), item_3.getTrend(), highlightColor, 18, 10);
        tv_3.setText(charSequence_3);

        //bind第四项
        TextView tv_4 = (TextView) pluginView.findViewById(R.id.tv_4);
        ReportItem item_4 = reportItems.get(3);
        CharSequence charSequence_4 = ChartTextBuilder.build(item_4.getName(), item_4.getValue(), "", item_4.getType(), item_4.getTrend(), highlightColor, 18, 10);
        tv_4.setText(charSequence_4);

        //bind第五项
        TextView tv_5 = (TextView) pluginView.findViewById(R.id.tv_5);
        ReportItem item_5 = reportItems.get(4);
        CharSequence charSequence_5 = ChartTextBuilder.build(item_5.getName(), item_5.getValue(), "", item_5.getType(), item_5.getTrend(), highlightColor, 18, 10);
        tv_5.setText(charSequence_5);

        //bind第六项
        TextView tv_6 = (TextView) pluginView.findViewById(R.id.tv_6);
        ReportItem item_6 = reportItems.get(5);
        CharSequence charSequence_6 = ChartTextBuilder.build(item_6.getName(), item_6.getValue(), "", item_6.getType(), item_6.getTrend(), highlightColor, 18, 10);
        tv_6.setText(charSequence_6);
    }

    /**
     * Same per-item binding as bindSixItems, for the five cells of the five-item container.
     */
    private void bindFiveItems(List<ReportItem> reportItems, View pluginView) {
        //bind第一项
        TextView tv_1 = (TextView) pluginView.findViewById(R.id.tv_1);
        ReportItem item_1 = reportItems.get(0);
        CharSequence charSequence_1 = ChartTextBuilder.build(item_1.getName(), item_1.getValue(), "", item_1.getType(), item_1.getTrend(), highlightColor, 18, 10);
        tv_1.setText(charSequence_1);

        //bind第二项
        TextView tv_2 = (TextView) pluginView.findViewById(R.id.tv_2);
        ReportItem item_2 = reportItems.get(1);
        CharSequence charSequence_2 = ChartTextBuilder.build(item_2.getName(), item_2.getValue(), "", item_2.getType(), item_2.getTrend(), highlightColor, 18, 10);
        tv_2.setText(charSequence_2);

        //bind第三项
        TextView tv_3 = (TextView) pluginView.findViewById(R.id.tv_3);
        ReportItem item_3 = reportItems.get(2);
        CharSequence charSequence_3 = ChartTextBuilder.build(item_3.getName(), item_3.getValue(), "", item_3.getType(), item_3.getTrend(), highlightColor, 18, 10);
        tv_3.setText(charSequence_3);

        //bind第四项
        TextView tv_4 = (TextView) pluginView.findViewById(R.id.tv_4);
        ReportItem item_4 = reportItems.get(3);
        CharSequence charSequence_4 = ChartTextBuilder.build(item_4.getName(), item_4.getValue(), "", item_4.getType(), item_4.getTrend(), highlightColor, 18, 10);
        tv_4.setText(charSequence_4);

        //bind第五项
        TextView tv_5 = (TextView) pluginView.findViewById(R.id.tv_5);
        ReportItem item_5 = reportItems.get(4);
        CharSequence charSequence_5 = ChartTextBuilder.build(item_5.getName(), item_5.getValue(), "", item_5.getType(), item_5.getTrend(), highlightColor, 18, 10);
        tv_5.setText(charSequence_5);
    }

    /**
     * Same per-item binding as bindSixItems, for the four cells of the four-item container.
     */
    private void bindFourItems(List<ReportItem> reportItems, View pluginView) {
        //bind第一项
        TextView tv_1 = (TextView) pluginView.findViewById(R.id.tv_1);
        ReportItem item_1 = reportItems.get(0);
        CharSequence charSequence_1 = ChartTextBuilder.build(item_1.getName(), item_1.getValue(), "", item_1.getType(), item_1.getTrend(), highlightColor, 18, 10);
        tv_1.setText(charSequence_1);

        //bind第二项
        TextView tv_2 = (TextView) pluginView.findViewById(R.id.tv_2);
        ReportItem item_2 = reportItems.get(1);
        CharSequence charSequence_2 = ChartTextBuilder.build(item_2.getName(), item_2.getValue(), "", item_2.getType(), item_2.getTrend(), highlightColor, 18, 10);
        tv_2.setText(charSequence_2);

        //bind第三项
        TextView tv_3 = (TextView) pluginView.findViewById(R.id.tv_3);
        ReportItem item_3 = reportItems.get(2);
        CharSequence charSequence_3 = ChartTextBuilder.build(item_3.getName(), item_3.getValue(), "", item_3.getType(), item_3.getTrend(), highlightColor, 18, 10);
        tv_3.setText(charSequence_3);

        //bind第四项
        TextView tv_4 = (TextView) pluginView.findViewById(R.id.tv_4);
        ReportItem item_4 = reportItems.get(3);
        CharSequence charSequence_4 = ChartTextBuilder.build(item_4.getName(), item_4.getValue(), "", item_4.getType(), item_4.getTrend(), highlightColor, 18, 10);
        tv_4.setText(charSequence_4);
    }

    private void bindThreeItems(List<ReportItem> reportItems, View pluginView) {
        // Mirrors the summary layout. The first and third items show value over label, and the
        // middle item shows only its value in tv_2, with its name in tv_2_ below; an empty name
        // clears tv_2_.
        TextView tv_1 = (TextView) pluginView.findViewById(R.id.tv_1);
        tv_1.setText(buildValueWithLabel(reportItems.get(0)));


        TextView tv_2 = (TextView) pluginView.findViewById(R.id.tv_2);
        tv_2.setText(buildValueText(reportItems.get(1)));

        TextView tv_3 = (TextView) pluginView.findViewById(R.id.tv_3);
        tv_3.setText(buildValueWithLabel(reportItems.get(2)));

        TextView tv_2_ = (TextView) pluginView.findViewById(R.id.tv_2_);
        String label = reportItems.get(1).getName();
        if (!TextUtils.isEmpty(label)) {
            tv_2_.setText(label);
        } else {
            tv_2_.setText("");
        }
    }

    /**
     * Same ChartTextBuilder call as the four-to-six cases, but with the sizes 35 and 12 for the
     * two wider cells.
     */
    private void bindTwoItems(List<ReportItem> reportItems, View pluginView) {
        //bind第一项
        TextView tv_1 = (TextView) pluginView.findViewById(R.id.tv_1);
        ReportItem item_1 = reportItems.get(0);
        CharSequence charSequence_1 = ChartTextBuilder.build(item_1.getName(), item_1.getValue(), "", item_1.getType(), item_1.getTrend(), highlightColor, 35, 12);
        tv_1.setText(charSequence_1);

        //bind第二项
        TextView tv_2 = (TextView) pluginView.findViewById(R.id.tv_2);
        ReportItem item_2 = reportItems.get(1);
        CharSequence charSequence_2 = ChartTextBuilder.build(item_2.getName(), item_2.getValue(), "", item_2.getType(), item_2.getTrend(), highlightColor, 35, 12);
        tv_2.setText(charSequence_2);
    }

    private void bindOneItem(List<ReportItem> reportItems, View pluginView) {
        // The value goes in tv_1 and the name in tv_1_, followed by a space as in setItemText; an
        // empty name clears the label.
        TextView valueTv = ((TextView) pluginView.findViewById(R.id.tv_1));
        valueTv.setText(buildValueText(reportItems.get(0)));
        TextView labelTv = ((TextView) pluginView.findViewById(R.id.tv_1_));
        String label = reportItems.get(0).getName();
        if (!TextUtils.isEmpty(label)) {
            labelTv.setText(label + " ");
        } else {
            labelTv.setText("");
        }
    }


    private void bindSummaryData(SummaryReport report) {
        // Reached only for non-plugin types, whose common layout contains the nullable middle
        // views, so they are bound here.
        String topText = report.getTitle();
        if (TextUtils.isEmpty(topText)) {
            tvTop.setText("");
        } else {
            tvTop.setText(topText);
        }

        // The range is appended to the R.string.tongjifanwei prefix without the empty check the
        // title gets.
        String bottomText = report.getRange();
        bottomText = getResources().getString(R.string.tongjifanwei) + bottomText;
        tvBottom.setText(bottomText);

        // The middle item is used twice: its value goes in tvMiddle, and its name with a trend
        // marker goes in tvMiddleBottom.
        tvMiddleLeft.setText(buildValueWithLabel(report.getLeftItem()));
        tvMiddle.setText(buildValueText(report.getMiddleItem()));
        tvMiddleRight.setText(buildValueWithLabel(report.getRightItem()));

        setItemText(tvMiddleBottom, report.getMiddleItem());
    }


    private void setItemText(TextView tvItem, ReportItem item) {
        // Writes the name with a trailing space, then sets the trend marker. With an empty name
        // the text is left unchanged.
        String label = item.getName();
        if (!TextUtils.isEmpty(label)) {
            tvItem.setText(label + " ");
        }
        String trend = item.getTrend();
        // Cleared first so that a rebind with no trend does not keep an arrow from an earlier
        // bind.
        tvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (!TextUtils.isEmpty(trend)) {
            // "-1" puts a down arrow and "1" an up arrow at the end of the text. Any other
            // non-empty trend replaces the text with the label and a dash in negativeColor; for
            // example, label 客户数 with trend "0" shows "客户数 -".
            if (TextUtils.equals("-1", trend)) {
                tvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.arrow_down), null);
            } else if (TextUtils.equals("1", trend)) {
                tvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.arrow_up), null);
            } else { //增加 - 定制
                String label_ = label + " -";
                SpannableString spanString = new SpannableString(label_);
                spanString.setSpan(new ForegroundColorSpan(negativeColor), label_.indexOf("-"), label_.indexOf("-") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItem.setText(spanString);
            }
        }
    }

    /**
     * 构建带标签的数值文本
     * eg: 200\n总员工
     */
    private SpannableString buildValueWithLabel(ReportItem item) {
        // An empty value is treated as "0". A non-numeric value makes parseDouble throw
        // NumberFormatException, which propagates to the caller.
        String label = item.getName();
        String value = item.getValue();
        String type = item.getType();
        value = TextUtils.isEmpty(value) ? "0" : value;
        double valueDouble = Double.parseDouble(value);
        // Normalises zero forms such as "0.00" to "0" for display.
        if (valueDouble == 0D) {
            value = "0";
        }

        SpannableString spanStr;
        // Only the exact type "number" gets unit scaling. Every other type, including null and
        // "percent", falls to the branch below that appends "%".
        if (TextUtils.equals("number", type)) {

            // Each floor is positive only once the value reaches that divisor, and negative values
            // give non-positive floors and are shown unscaled. Example: 25000000 gives 0 for 亿 and
            // 2 for 千万, so it shows as "2.5千万".
            double valueDouble_1 = Math.floor(valueDouble / yiThreshold); //亿
            double valueDouble_2 = Math.floor(valueDouble / qianWanThreshold); //千万
            double valueDouble_3 = Math.floor(valueDouble / wanThreshold); //万

            if (valueDouble_1 > 0) {
                // Example: 123456789 divided by 100000000 is 1.23456789, which formats as "1.23亿".
                value = decimalFormat.format(valueDouble / yiThreshold) + "亿"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                String valueLabel = value + "\n" + label;
                // The digits get the highlight colour and medium size, and the unit gets the
                // highlight colour and tiny size. The label after the newline keeps the default
                // style.
                spanStr = new SpannableString(valueLabel);
                //设置颜色
                spanStr.setSpan(new ForegroundColorSpan(highlightColor), 0, valueLabel.indexOf("亿"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, valueLabel.indexOf("亿"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(highlightColor), valueLabel.indexOf("亿"), valueLabel.indexOf("亿") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(tinyTextSize), valueLabel.indexOf("亿"), valueLabel.indexOf("亿") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueDouble_2 > 0) {
                // "千万" is two characters long, hence the +2 in the unit spans below.
                value = decimalFormat.format(valueDouble / qianWanThreshold) + "千万"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                String valueLabel = value + "\n" + label;
                spanStr = new SpannableString(valueLabel);
                //设置颜色
                spanStr.setSpan(new ForegroundColorSpan(highlightColor), 0, valueLabel.indexOf("千万"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, valueLabel.indexOf("千万"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(highlightColor), valueLabel.indexOf("千万"), valueLabel.indexOf("千万") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(tinyTextSize), valueLabel.indexOf("千万"), valueLabel.indexOf("千万") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueDouble_3 > 0) {
                // Example: 1936000 floors to 19 against wanThreshold, then 1936000 divided by
                // 10000 gives "193.6万".
                value = decimalFormat.format(valueDouble / wanDivisor) + "万"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                String valueLabel = value + "\n" + label;
                spanStr = new SpannableString(valueLabel);
                //设置颜色
                spanStr.setSpan(new ForegroundColorSpan(highlightColor), 0, valueLabel.indexOf("万"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, valueLabel.indexOf("万"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(highlightColor), valueLabel.indexOf("万"), valueLabel.indexOf("万") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(tinyTextSize), valueLabel.indexOf("万"), valueLabel.indexOf("万") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // For unscaled values, the highlight and medium size span the value and the
                // newline, up to where the label starts.
                String valueLabel = value + "\n" + label;
                spanStr = new SpannableString(valueLabel);
                //设置颜色
                spanStr.setSpan(new ForegroundColorSpan(highlightColor), 0, valueLabel.indexOf(label), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, valueLabel.indexOf(label), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // "%" is appended to the raw value with no scaling, so "12.5" becomes "12.5%" above
            // the label.
            value = value + "%";
            String valueLabel = value + "\n" + label;
            spanStr = new SpannableString(valueLabel);
            //设置颜色
            spanStr.setSpan(new ForegroundColorSpan(highlightColor), 0, valueLabel.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字号
            spanStr.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, valueLabel.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr.setSpan(new ForegroundColorSpan(highlightColor), valueLabel.indexOf("%"), valueLabel.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字号
            spanStr.setSpan(new AbsoluteSizeSpan(tinyTextSize), valueLabel.indexOf("%"), valueLabel.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }


    /**
     * 构建数值文本
     * eg:" 1936万"
     */
    private SpannableString buildValueText(ReportItem item) {
        // Same parsing and unit choice as buildValueWithLabel, but returns the value alone,
        // uncoloured, with only the unit or "%" shrunk to smallTextSize. Here only "percent" gets
        // "%", and any other non-number type shows the raw value.
        String value = item.getValue();
        String type = item.getType();

        value = TextUtils.isEmpty(value) ? "0" : value;
        double valueDouble = Double.parseDouble(value);
        if (valueDouble == 0D) {
            value = "0";
        }

        SpannableString spanStr;

        if (TextUtils.equals("number", type)) {

            double valueDouble_1 = Math.floor(valueDouble / yiThreshold); //亿
            double valueDouble_2 = Math.floor(valueDouble / qianWanThreshold); //千万
            double valueDouble_3 = Math.floor(valueDouble / wanThreshold); //万

            if (valueDouble_1 > 0) {
                // Only the unit character is resized; the digits keep the TextView's own size.
                value = decimalFormat.format(valueDouble / yiThreshold) + "亿"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                spanStr = new SpannableString(value);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(smallTextSize), value.indexOf("亿"), value.indexOf("亿") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueDouble_2 > 0) {
                value = decimalFormat.format(valueDouble / qianWanThreshold) + "千万"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                spanStr = new SpannableString(value);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(smallTextSize), value.indexOf("千万"), value.indexOf("千万") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueDouble_3 > 0) {
                value = decimalFormat.format(valueDouble / wanDivisor) + "万"; //去掉小于 0.01 的数 eg: 0.456 =》0.46
                spanStr = new SpannableString(value);
                //设置字号
                spanStr.setSpan(new AbsoluteSizeSpan(smallTextSize), value.indexOf("万"), value.indexOf("万") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Values below 100000 keep the string as given, for example "56000", or "0" after
                // zero normalisation.
                spanStr = new SpannableString(value);
            }
        } else if (TextUtils.equals("percent", type)) {
            value = value + "%";
            spanStr = new SpannableString(value);
            //设置字号
            spanStr.setSpan(new AbsoluteSizeSpan(smallTextSize), value.indexOf("%"), value.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanStr = new SpannableString(value);
        }
        return spanStr;
    }


    public void showProgress() {
        // Public so callers can show the overlay directly; hiding goes through hideProgress from
        // the ReportView contract.
        flProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        flProgress.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only here and not in onDestroyView, so a view rebuilt from the back stack still
        // has a live presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    public void refresh() {
        // Refresh entry point that reloads without the progress overlay.
        reloadData();
    }

    private class HeaderClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO agent before handling it.
            VdsAgent.onClick(this, view);
            if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
                // Nothing opens until data has loaded and carries a non-empty URL.
                if (reportData != null && !TextUtils.isEmpty(((CustomerVisitedAnalysis) reportData).getUrl())) {
                    PluginLauncher.launch(getActivity(), ((CustomerVisitedAnalysis) reportData).getUrl());
                }
            } else {
                Intent intent;
                // Codes not listed fall to default and do nothing. Each case opens its detail
                // screen with no extras, except the two customer-level pie screens.
                switch (reportCode) {
                    case "F_LOCATION": //Gps网点相距图
                        intent = new Intent(getActivity(), GPSCollectChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_VISITS_STATIS": //陌生拜访数量
                        intent = new Intent(getActivity(), VisitCollectChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_NEW_CUSTOMER": //新增客户数量
                        intent = new Intent(getActivity(), CustomNewLevelPieActivity.class);
                        // Both pie screens receive the resolved R.string.quanbu text under the
                        // "level" extra.
                        intent.putExtra("level", StringResolver.getString(R.string.quanbu));
                        startActivity(intent);
                        break;
                    case "F_CUSTOMER_ALL": //客户总数
                        intent = new Intent(getActivity(), CustomLevelPieActivity.class);
                        intent.putExtra("level", StringResolver.getString(R.string.quanbu));
                        startActivity(intent);
                        break;
                    case "F_WORK_TRACK"://工作轨迹
                        intent = new Intent(getActivity(), WorkTrackMapActivity.class);
                        startActivity(intent);
                        break;
                    case "F_CUSTOMER_VISITED":// 客户被拜访情况
                        intent = new Intent(getActivity(), CustomerVisitedChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_VISIT_RANKINGS": //我的拜访数量
                        intent = new Intent(getActivity(), VisitRankChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_NEW_CUSTOMER_RANKINGS": //新客户数量排名图
                        intent = new Intent(getActivity(), NewCustomerRankChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_SUBORDINATES_PLAN"://员工精力分配
                        intent = new Intent(getActivity(), ProjectReportChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_ATTENDANCD_STATIS"://考勤统计
                        intent = new Intent(getActivity(), SignManageChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_EMPLOYEE_GEO_FENCE"://员工电子围栏
                        // The geo-fence and track cases clear their tip flags in preferences
                        // before opening the screen, so the flags are already false when it
                        // starts.
                        PreferenceUtil.setShowGeoFenceTip(false);
                        intent = new Intent(getActivity(), ElectricFenceActivity.class);
                        startActivity(intent);
                        break;
                    case "F_EMPLOYEE_TRACK"://员工轨迹
                        PreferenceUtil.setShowTrackTip(false);
                        intent = new Intent(getActivity(), LocationTrajectoryActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
