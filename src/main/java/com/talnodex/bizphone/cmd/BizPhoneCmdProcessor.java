/*
 * Receives IM command messages and hands each one to a single background HandlerThread, so
 * commands are handled one at a time in the order they arrive. Each task reads the "type", "id"
 * and "content" attributes and decodes the content. For type 500 it parses the decoded content as
 * JSON into a BizPhoneCmd and posts it on the default EventBus for subscribers. Any exception
 * while handling a message is logged, and that message is dropped.
 */
package com.talnodex.bizphone.cmd;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.bizphone.entity.BizPhoneCmd;
import com.talnodex.im.processor.BaseCmdProcessor;
import com.talnodex.log.AppLogger;
import com.talnodex.util.CodecUtils;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BizPhoneCmdProcessor extends BaseCmdProcessor {
    private static final int CMD_BIZ_PHONE_MESSAGE = 500;
    /**
     * The thread and its handler are static, so every processor instance shares one queue; both
     * are created on first use by processMessage.
     */
    private static HandlerThread cmdProcesser = null;
    private static Handler processHandler = null;

    private static void initProcessor() {
        cmdProcesser = new HandlerThread("BizPhoneCmdProcessor");
        cmdProcesser.start();
        processHandler = new Handler(cmdProcesser.getLooper());
    }

    /**
     * The first call starts the worker thread. Later calls only queue a new task, which runs after
     * all earlier posted tasks.
     */
    public static void processMessage(EMMessage message) {
        if (processHandler == null) {
            initProcessor();
        }
        CmdTask task = new CmdTask(message);
        processHandler.post(task);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Messages are queued in list order, so the worker sees them in the same order.
        for (int i = 0; i < messages.size(); i++) {
            processMessage(messages.get(i));
        }

    }

    private static class CmdTask implements Runnable {

        private int messageType;
        private String id;
        private String content;
        private EMMessage message;

        public CmdTask(EMMessage emMessage) {
            this.message = emMessage;
        }

        @Override
        public void run() {
            try {
                EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
                String action = cmdBody.action();
                AppLogger.debug("TAG", "action: " + action);
                // A "type" value that is not an integer throws NumberFormatException here; the
                // catch below logs it and the message is skipped.
                messageType = Integer.valueOf(message.getStringAttribute("type"));
                id = message.getStringAttribute("id");
                content = message.getStringAttribute("content");
                // This decode is used only for the log line; dispatchBizPhone decodes the content
                // again on its own.
                String decodeMsg = new String(CodecUtils.decode(content));
                AppLogger.info("TAG", "cmd msg: (type: " + messageType + "), " + "(id: " + id + "), content = " + decodeMsg);
                dispatchBizPhone();
            } catch (Exception e) {
                AppLogger.debug("TAG", "transCmd exception: " + Log.getStackTraceString(e));
            }
        }

        private void dispatchBizPhone() {
            // Only type 500 is dispatched; other types are logged and go no further.
            if (messageType == CMD_BIZ_PHONE_MESSAGE) {
                Gson gson = new Gson();
                String decodeContent = new String(CodecUtils.decode(content));
                BizPhoneCmd bizPhoneCmd = gson.fromJson(decodeContent, new TypeToken<BizPhoneCmd>() {
                }.getType());
                // Subscribers receive the parsed command on the default bus, posted from this
                // worker thread.
                EventBus.getDefault().post(bizPhoneCmd);
                switch (bizPhoneCmd.getCmdType()) {
                    default:
                        break;
                }
            }
        }


    }
}
