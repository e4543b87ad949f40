/*
 * Builds, attaches and reads back the MessageInfo payload that travels in an EMMessage's
 * "extend_message_body" JSON attribute. Senders create a MessageInfo with a file or media helper,
 * enrich it with local or remote image data, and call attachInfo to serialize it onto the message.
 * Readers call getMessageInfo, which parses that attribute once per message id and keeps the
 * result in an LRU cache of up to 1000 entries, so later lookups, including the many made by
 * MessageTypeResolver, skip JSON parsing. Static helpers turn a MessageInfo's type2 into a short
 * chat-list digest string.
 */
package com.talnodex.im.send.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talnodex.data.UserInfo;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.util.ImageUtils;
import com.talnodex.im.video_list.util.ResourceUrlHelper;
import com.talnodex.lib.cache.ClearableCache;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfoManager {

    private static final String TAG = MessageInfoManager.class.getSimpleName();
    /**
     * Lenient int reader registered for Gson parsing in getMessageInfo: it writes ints as JSON
     * strings and reads either strings or numbers, truncating decimals, e.g. "12.9" or 12.9 both
     * become 12, while an empty string or JSON null becomes 0. Any other token, such as an object
     * or array, throws IllegalStateException, which getMessageInfo catches.
     */
    private static final TypeAdapter<Integer> intAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            writeInt(out, value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            return readInt(in);
        }

        public void writeInt(JsonWriter out, Integer value)
                throws IOException {
            out.value(String.valueOf(value));
        }

        public Integer readInt(JsonReader in) throws IOException {
            int result = 0;
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case STRING:
                    String nextString = in.nextString();
                    if(!TextUtils.isEmpty(nextString)){
                        result = (int) Double.parseDouble(nextString);
                    }
                    break;
                case NUMBER:
                    result = (int) in.nextDouble();
                    break;
                case NULL:
                    in.nextNull();
                    result = 0;
                    break;
                default:
                    throw new IllegalStateException(
                            "Expected BOOLEAN or NUMBER but was " + jsonToken);
            }
            return result;
        }
    };

    /**
     * One instance per manager; since the manager is a singleton, this is the only info cache
     * shown.
     */
    private MessageInfoCache callbackCache = new MessageInfoCache();

    /**
     * The holder class is loaded only on the first getInstance call, so the singleton is built
     * lazily, and JVM class initialization makes that construction happen once even under
     * concurrent calls.
     */
    private static class InstanceHolder {
        private static MessageInfoManager INSTANCE = new MessageInfoManager();
    }

    private MessageInfoManager() {
    }

    public static MessageInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The four create methods differ only in the type code and, for voice and video, the duration;
     * each starts from buildBaseInfo.
     */
    public MessageInfo createFileInfo(String localPath) {
        MessageInfo info = buildBaseInfo(localPath);
        info.setType("1");
        return info;
    }

    public MessageInfo createImageInfo(String localPath) {
        MessageInfo info = buildBaseInfo(localPath);
        info.setType("2");
        return info;
    }

    public MessageInfo createVoiceInfo(String localPath, long length) {
        MessageInfo info = buildBaseInfo(localPath);
        info.setType("3");
        info.setDuration(length);
        return info;
    }

    public MessageInfo createVideoInfo(String localPath, long length) {
        MessageInfo info = buildBaseInfo(localPath);
        info.setType("4");
        info.setDuration(length);
        return info;
    }

    /**
     * The file name and size are filled only when the path names an existing regular file; for a
     * missing path or a directory the info carries just the local path.
     */
    private MessageInfo buildBaseInfo(String localPath) {
        MessageInfo info = new MessageInfo();
        info.setLocalPath(localPath);
        File imgFile = new File(localPath);
        if (imgFile.exists() && imgFile.isFile()) {
            String fileName = imgFile.getName();
            long fileSize = imgFile.length();
            info.setFileName(fileName);
            info.setFileSize(fileSize);
        }
        return info;
    }

    /**
     * The message id is copied into the info before serializing, so the stored JSON carries it. On
     * a JSONException the stack trace is printed and the message is returned without the
     * attribute.
     */
    public EMMessage attachInfo(EMMessage message, MessageInfo info) {
        try {
            info.setMsgId(message.getMsgId());
            message.setAttribute("extend_message_body", toJsonObject(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Gson produces a JSON string, which is re-parsed into an org.json JSONObject because that is
     * the type passed to setAttribute.
     */
    private JSONObject toJsonObject(MessageInfo info) throws JSONException {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        return new JSONObject(json);
    }

    public void setFilePath(MessageInfo info, String filePath) {
        info.setRemoteUrl(filePath);
    }

    /**
     * Both the thumbnail and preview are separate compressions of the original with the same 800
     * argument. Width and height follow the displayed orientation: a 4000x3000 file whose stored
     * rotation is 90 or 270 degrees is recorded as width 3000, height 4000, while 0 or 180 keeps
     * 4000x3000.
     */
    public MessageInfo.ImageInfo fillLocalImageInfo(MessageInfo info, String originPath) {
        MessageInfo.ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new MessageInfo.ImageInfo();
            info.setImageInfo(imageInfo);
        }
        imageInfo.setOriginalLocalPath(originPath);
        imageInfo.setThumbnailLocalPath(ImageUtils.compressImage(originPath, 800));
        imageInfo.setPreviewLocalPath(ImageUtils.compressImage(originPath, 800));
        int[] originSize = readImageSize(originPath);
        int originAngle = ImageUtils.readPictureDegree(originPath);
        if (originAngle % 180 == 90) {
            imageInfo.setWidth(originSize[1]);
            imageInfo.setHeight(originSize[0]);
        } else {
            imageInfo.setWidth(originSize[0]);
            imageInfo.setHeight(originSize[1]);
        }
        return imageInfo;
    }

    /**
     * The original URL gets only the auto-orient parameter, while the thumbnail and preview get a
     * resize to 800 wide plus auto-orient; the bare URL is also stored as the info's remote URL.
     */
    public MessageInfo.ImageInfo fillRemoteImageInfo(MessageInfo info, String originUrl) {
        info.setRemoteUrl(originUrl);
        MessageInfo.ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new MessageInfo.ImageInfo();
            info.setImageInfo(imageInfo);
        }
        imageInfo.setOriginalRemoteUrl(withAutoOrient(originUrl));
        imageInfo.setThumbnailRemoteUrl(withResizeParam(originUrl, 800));
        imageInfo.setPreviewRemoteUrl(withResizeParam(originUrl, 800));
        return imageInfo;
    }

    private String withAutoOrient(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            return new StringBuilder(originUrl).append("?x-oss-process=image/auto-orient,1").toString();
        }
        return originUrl;
    }

    private String withResizeParam(String originUrl, int maxWidth) {
        if (!TextUtils.isEmpty(originUrl)) {
            return new StringBuilder(originUrl)
                    .append("?x-oss-process=image/resize,w_" + maxWidth + "/auto-orient,1").toString();
        }
        return originUrl;
    }

    /**
     * The URL is mapped to a local path by ResourceUrlHelper and the size is read from that path,
     * so the width and height are only meaningful once the file exists locally.
     */
    public MessageInfo.ImageInfo fillImageInfoFromUrl(MessageInfo info, String imgUrl) {
        MessageInfo.ImageInfo imgInfo = info.getImageInfo();
        if (imgInfo == null) {
            imgInfo = new MessageInfo.ImageInfo();
            info.setImageInfo(imgInfo);
        }
        String localPath = resolveUrl(imgUrl);
        imgInfo.setThumbnailLocalPath(localPath);
        // 如果本地没有图片文件,就没有尺寸信息
        int[] imgSize = readImageSize(localPath);
        imgInfo.setWidth(imgSize[0]);
        imgInfo.setHeight(imgSize[1]);
        return imgInfo;
    }

    /**
     * Unlike fillRemoteImageInfo, the thumbnail URL is stored exactly as given, with no processing
     * parameters appended.
     */
    public MessageInfo.ImageInfo fillThumbnailInfo(MessageInfo info, String originUrl, String thumbUrl) {
        info.setRemoteUrl(originUrl);
        MessageInfo.ImageInfo imgInfo = info.getImageInfo();
        if (imgInfo == null) {
            imgInfo = new MessageInfo.ImageInfo();
            info.setImageInfo(imgInfo);
        }
        imgInfo.setThumbnailRemoteUrl(thumbUrl);
        return imgInfo;
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the image header, so the size is obtained
     * without allocating pixels. The result is always a two-element array of width then height, as
     * reported by the options.
     */
    private int[] readImageSize(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The key should be the message id, since getMessageInfo looks entries up by
     * EMMessage.getMsgId().
     */
    public void cacheMessageInfo(String key, MessageInfo info) {
        callbackCache.putInfo(key, info);
    }

    /**
     * A cache hit is returned directly. Otherwise the extension attribute is read, with a missing
     * or unreadable attribute leaving it null, and parsed with the lenient int adapter; sender,
     * recipient, id, timestamp and conversation id are then taken from the EMMessage rather than
     * from the JSON. If parsing or enrichment throws, an empty MessageInfo replaces the result.
     * Only a non-null result is cached, so messages without the attribute return null and are
     * looked up again on every call.
     */
    public MessageInfo getMessageInfo(EMMessage emMessage) {
        MessageInfo info = null;
        MessageInfo cachedInfo = callbackCache.getInfo(emMessage.getMsgId());
        if (cachedInfo != null) {
            info = cachedInfo;
        } else {
            JSONObject extendInfo = null;
            try {
                extendInfo = emMessage.getJSONObjectAttribute("extend_message_body");
            } catch (HyphenateException e) {
            }
            if (extendInfo != null) {
                try {
                    info = new GsonBuilder().registerTypeAdapter(int.class, intAdapter).create()
                            .fromJson(extendInfo.toString(), MessageInfo.class);
                    String from = emMessage.getFrom();
                    String to = emMessage.getTo();
                    info.setFrom(from);
                    info.setTo(to);
                    info.setMsgId(emMessage.getMsgId());
                    info.setTimeStamp(emMessage.getMsgTime());
                    info.setConversationId(getConversationId(emMessage));
                } catch (Exception ex) {
                    info = new MessageInfo();
                    ex.printStackTrace();
                }
            }

            if (info != null) {
                callbackCache.putInfo(emMessage.getMsgId(), info);
            }
        }
        return info;
    }

    /**
     * In a group chat the conversation is the group (the recipient). In a one-to-one chat it is
     * the other party: if the recipient is not the logged-in IM user, the message is outgoing and
     * the recipient is used; otherwise the sender is. For example from "alice" to the current user
     * gives "alice".
     */
    private String getConversationId(EMMessage emMessage) {
        String to = emMessage.getTo();
        String from = emMessage.getFrom();
        String conversationId = from;
        if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
            conversationId = emMessage.getTo();
        } else if (!TextUtils.equals(to, UserInfo.getUserInfo().getImLoginId())) {
            conversationId = to;
        }
        return conversationId;
    }

    /**
     * Besides the SDK's native image, video, file, voice and location types, messages that
     * MessageTypeResolver classifies as type "6" (tip, revoke or group-change flags) also count,
     * which runs the full type resolution.
     */
    public boolean isMediaMessage(EMMessage emMessage) {
        EMMessage.Type type = emMessage.getType();
        return type == EMMessage.Type.IMAGE ||
                type == EMMessage.Type.VIDEO ||
                type == EMMessage.Type.FILE ||
                type == EMMessage.Type.VOICE ||
                type == EMMessage.Type.LOCATION ||
                MessageTypeResolver.getInstance().isType(emMessage, "6");
    }

    /**
     * Matches type2 codes "1" to "4"; a null info gives false.
     */
    public boolean isTransferType(MessageInfo info) {
        boolean match = false;
        if (info != null) {
            String type = info.getType2();
            match = TextUtils.equals(type, "1")
                    || TextUtils.equals(type, "2")
                    || TextUtils.equals(type, "3")
                    || TextUtils.equals(type, "4");
        }
        return match;
    }

    @NonNull
    public String resolveUrl(String url) {
        return ResourceUrlHelper.toLocalPath(url);
    }

    /**
     * Chooses the label from type2: file, picture, video and voice map to string resources,
     * location picks between two resources by whether getDirect() is 1, "0" and "9" use the info's
     * description, "8" and "10" use fixed bracketed labels, and any other code yields an empty
     * string. The string switch requires type2 to be non-null.
     */
    public static String getMessageDigest(Context c, MessageInfo info) {
        String digestContent = "";
        switch (info.getType2()) {
            case "1":
                digestContent += getString2(c, R.string.file);
                break;
            case "2":
                digestContent += getString2(c, R.string.picture);
                break;
            case "4":
                digestContent += getString2(c, R.string.video);
                break;
            case "3":
                digestContent += getString2(c, R.string.voice);
                break;
            case "5":
                String locationMsgType = info.getDirect() == 1 ?
                        getString2(c, R.string.location_msg) :
                        getString2(c, R.string.location_prefix);
                digestContent += locationMsgType;
                break;
            case "7":
                digestContent += getString2(c, R.string.liaotianjilu_in_chat_list);
                break;
            case "0":
                digestContent += info.getDesc();
                break;
            case "9":
                digestContent += info.getDesc();
                break;
            case "8":
                digestContent += "[链接]";
                break;
            case "10":
                digestContent += "[卡片信息]";
                break;
            default:
                break;
        }
        return digestContent;
    }

    public static String getString2(Context c, int resID) {
        return c.getResources().getString(resID);
    }

    /**
     * The LRU map is static, so its 1000-entry limit is shared by every MessageInfoCache instance;
     * methods synchronize on the instance around it.
     */
    private static class MessageInfoCache extends ClearableCache {
        static LruCache<String, MessageInfo> infoLruCache = new LruCache<String, MessageInfo>(1000);

        @Override
        protected boolean isCacheEnabled() {
            return true;
        }

        @Override
        protected synchronized void clearCache() {
            infoLruCache.evictAll();
        }

        /**
         * Null ids or infos are skipped, since LruCache rejects null keys and values.
         */
        public synchronized void putInfo(String msgId, MessageInfo info) {
            if (msgId != null && info != null) {
                infoLruCache.put(msgId, info);
            }
        }

        /**
         * Null or empty ids return null without touching the cache.
         */
        public synchronized MessageInfo getInfo(String msgId) {
            return TextUtils.isEmpty(msgId) ? null : infoLruCache.get(msgId);
        }
    }
}
