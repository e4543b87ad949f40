/*
 * Declares the two interfaces the home presenters depend on. HomeView is what a presenter calls to
 * show sections, loading state, errors, refresh completion and detail pages. HomeModel returns
 * report data either for a project type or for an organisation code, a start and end range and a
 * type. HomePresenter and ProjectInfoPresenter both drive a HomeView, and ProjectInfoPresenter
 * also holds a HomeModel.
 */
package com.talnodex.hqcrm.home.presenter;

import com.talnodex.hqcrm.home.cards.AttentionSection;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.home.cards.ItemSection;
import com.talnodex.hqcrm.home.cards.PagedSection;
import com.talnodex.hqcrm.home.cards.ScheduleSection;
import com.talnodex.hqcrm.project.repo.entity.AmountStatistics;
import com.talnodex.hqcrm.project.repo.entity.RankStatistics;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;

import java.util.List;

public interface HomeContract {

    interface HomeView {
        void showAwaitApprove(PagedSection section);

        void showSummary(ItemSection group);

        void showImportantAttention(AttentionSection attentionSection);

        void showTodaySchedule(ScheduleSection schedule);

        void openProjectChangesDetail(String id, String type, long projectId);

        void openProjectSaleChangesDetail(String id, long projectId, String subType);

        void openFollowRecordDetail(String id, String type, long projectId);

        void openCustomerFollowDetail(String itemName, String customerName, long time, String remark);

        void openPhotoMsgsDetail(String detailId);

        void showLoading();

        void hideLoading();

        void showCardList(List<FunctionItem> data);

        void showEmptyCards();

        void showError(String msg);

        void showNetworkError();

        void openVisitDetail(String scheduleId);

        void onRefreshFinished();

        /**
         * ProjectInfoPresenter calls this with the position given to loadProject, pairing each
         * loaded report with the card that asked for it.
         */
        void showCardItem(ReportData reportData, int position);

    }

    interface HomeModel{

        /**
         * ProjectInfoPresenter.queryProject calls this synchronously inside Observable.create,
         * passing the chart's type.
         */
        SalesFunnel queryProject(String type);

        AmountStatistics queryStatistics(String orgCode, String start, String end, final String type);

        RankStatistics queryRecords(String orgCode, String start, String end, final String type);
    }
}
