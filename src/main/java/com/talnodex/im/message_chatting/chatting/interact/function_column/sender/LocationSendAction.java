/*
 * Lets the user choose a place on a map screen and sends it as a location message. run asks for
 * location permission and opens CustomerMapActivity with request code 8. A confirmed result for
 * that code reaches handleLocationResult, which reads the chosen Poi and converts its coordinates
 * with GeoUtils.toMapPoint. It sends the converted longitude and latitude with the Poi's address,
 * then announces the send and records a LOCATION action.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.util.GeoUtils;

import java.util.List;

public class LocationSendAction extends SendAction<Object> {
    public LocationSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        PermissionRequester.request(getActionContext().getFragmentManager(), PermissionConstants.LOCATION, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(getActionContext().getContext(), CustomerMapActivity.class);
                // Request code 8 must match the check in onActivityResult, or the chosen place is
                // never sent.
                getActionContext().startActivityForResult(intent, 8);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }
        }, "location_tag");
    }

    private void showPermissionDenied() {
        ToastUtils.showText(getActionContext().getContext(), StringResolver.getString(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes fall through without any message.
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            handleLocationResult(data);
        }
    }

    private void handleLocationResult(Intent data) {
        if (data == null) {
            return;
        }
        // The map screen returns the chosen place as a Parcelable under the key result_poi.
        Poi poi = (Poi) data
                .getParcelableExtra("result_poi");

        // Longitude is passed before latitude. The coordinates sent are the converted ones, while
        // the address is taken from the Poi unchanged.
        MapPoint pointGcj = GeoUtils.toMapPoint(poi.getLongitude(), poi.getLatitude());
        double lng = pointGcj.getLongitude();
        double lat = pointGcj.getLatitude();
        String address = poi.getAddress();

        // The chat type goes as its numeric value.
        ChatMessageSender.INSTANCE.getMessageSender().sendLocation(lng, lat, address, getChatUser().getId(), getChatUser().getChatType().getValue());
        ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
        ChatMessageSender.INSTANCE.recordAction(getActionType());
    }

    public ActionType getActionType() {
        return ActionType.LOCATION;
    }
}
