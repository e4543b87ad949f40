package com.talnodex.birthday.model.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayWishPage;

import java.util.List;

/**
 * Where the birthday pages come from: today's birthdays with the user's wishes, page by page
 * (from 1), and the wishes the user received, by year.
 */
public interface BirthdayDataSource {

    void fetchWishPage(int pageIndex, DataCallback<BirthdayWishPage> callback);

    void fetchGroupPage(int pageIndex, DataCallback<List<BirthdayGroup>> callback);
}
