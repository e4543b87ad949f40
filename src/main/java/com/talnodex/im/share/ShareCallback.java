package com.talnodex.im.share;

/** The share screen's listener of a share or forward. */
public abstract class ShareCallback implements ShareResultListener {
}
