/*
 * Holds the result TextView of one search row, found once by id so that later text updates skip
 * the lookup.
 */
package com.talnodex.hqcrm.crmcommon.search;

import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class SearchItemHolder {

    private TextView resultView;

    public SearchItemHolder(View convertView) {
        resultView = (TextView) convertView.findViewById(R.id.tv_search_result);
    }

    public void setResultText(String text){
        resultView.setText(text);
    }
}
