package com.talnodex.birthday;

import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayWish;

import java.util.List;

/**
 * What the birthday screens show: the received wishes by year, today's birthdays with the user's
 * wishes, and the sending of a wish.
 */
public interface BirthdayContract {

    interface BirthdayWishesView {

        void showLoading();

        void hideLoading();

        /** @param more whether a further page failed, not the first one */
        void onLoadFailed(boolean more);

        /** @param append whether the groups follow those shown */
        void showGroups(List<BirthdayGroup> groups, boolean append);
    }

    interface BirthdayWishEditView extends BirthdayWishesView {

        /** @param append whether the wishes follow those shown */
        void showWishes(List<BirthdayWish> wishes, String summary, boolean append);
    }

    interface BirthdayWishSubmitView {

        void showLoading();

        void hideLoading();

        void onSubmitSuccess();

        void onSubmitFailure();
    }
}
