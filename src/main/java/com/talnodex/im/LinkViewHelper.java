/*
 * Builds the card view of a link message and opens its address. The title falls back to the
 * address when it is empty, and the picture row shows only when the link has at least one image.
 */
package com.talnodex.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.LinkBean;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.share.view.impl.WebBrowserActivity;

/**
 * A link message's card (title, description, first picture, address) and opening the link in the
 * app's browser.
 */
public class LinkViewHelper {

    public static View createLinkView(Context context, LinkBean link) {
        // The layout is inflated with no parent, so the root's layout parameters from XML are
        // dropped. The caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_link_card, null);
        ((TextView) view.findViewById(R.id.tv_link_title)).setText(TextUtils.isEmpty(link.title) ? link.url : link.title);
        ((TextView) view.findViewById(R.id.tv_link_description)).setText(link.description);
        ((TextView) view.findViewById(R.id.tv_link_url)).setText(link.url);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_link_picture);
        // Only the first image address is shown. With a null or empty list the picture is GONE, so
        // the card keeps no blank space for it.
        if (link.imageUrls != null && !link.imageUrls.isEmpty()) {
            picture.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(link.imageUrls.get(0)).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        return view;
    }

    public static void openLink(Activity activity, LinkBean link) {
        // The link always opens in the app's own browser screen, not an outside app.
        WebBrowserActivity.start(activity, link.url, link.title);
    }
}
