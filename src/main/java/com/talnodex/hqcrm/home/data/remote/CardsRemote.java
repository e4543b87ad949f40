/*
 * Fetches the home cards from the server. The requested card types are turned into a JSON array
 * and sent with a fixed version field, and a successful response is converted to a CardGroup
 * stamped with the server's time.
 */
package com.talnodex.hqcrm.home.data.remote;

import com.google.gson.Gson;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.home.cards.CardGroup;
import com.talnodex.hqcrm.home.cards.QueryParams;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

public class CardsRemote {


    public CardGroup fetchCards(QueryParams queryParams) {
        CardGroup cardGroup = null;
        JSONArray types;

        try {
            Gson gson = new Gson();
            // Null or empty params send a null types value instead of an array.
            if (queryParams.getParams() != null && !queryParams.getParams().isEmpty()) {
                String params = gson.toJson(queryParams.getParams());
                // Round-trips through Gson text so that org.json receives the array; if that text
                // is not a JSON array, the constructor throws and the catch below reports it as
                // CrmServerException with code -2.
                types = new JSONArray(params);
            } else {
                types = null;
            }

        } catch (Exception e) {
            throw new CrmServerException(String.valueOf(-2));
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("version", "v2")
                .put("types", types)
                .build();

        CrmCallResult callResult = CrmSyncRequest.syncRequestClass(getCardsUrl(), params, CardGroup.class);

        if (ResultChecker.isSuccess(callResult, ProjectException.class)) {
            cardGroup = (CardGroup) callResult.response.getConvertedData();
            // The server time must parse as a decimal long, otherwise parseLong throws
            // NumberFormatException here.
            long serverTime = Long.parseLong(callResult.response.getServerTime());
            cardGroup.updateServerTime(serverTime);
        }

        return cardGroup;
    }

    public static final String getCardsUrl() {
        return CrmUrls.crmBaseUrl() + "home/getCards.do";
    }

}
