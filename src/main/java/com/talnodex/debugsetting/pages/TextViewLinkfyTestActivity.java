/*
 * A test screen for ClickableLinksTextView. The edit box is prefilled with sixteen numbered sample
 * lines, and tapping btn_search moves the trimmed text into tvLink and empties the box.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class TextViewLinkfyTestActivity extends UserTrackActivity {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_link)
    ClickableLinksTextView tvLink;

    /**
     * The samples place link-like text at the start, middle and end of lines, next to punctuation
     * and CJK text, with and without a scheme, and several to a line.
     */
    private String sampleText = "1.测试测试测试google.cn测试曹娥U去我如\n" +
            "2.侧首IU包宿123124 baidu.com报道锁人副I我去额555\n" +
            "3.博啊us豆腐啊哦I吧安静哦.博爱us都I人.dsaboauo www.weiju.ba/xx2/b54\n" +
            "4.这是一个测试哟http://www.baidu.com,这是测试哟\n" +
            "5.测试测试啊是的赴欧 我们的网址是：qq.164701463.net测试测试哟\n" +
            "6.的撒发吧额听歌：https://xx.125.com 654987打飞机阿伯I安\n" +
            "7.把儿童的方向：ftp://4399.com多发生部位，大师傅帮你\n" +
            "8.这次是个多网址哟 www.baidu.com哈哈哈www.google.com垃圾都是泪放假啊是的佛I 8264.com\n" +
            "9.你敢相信这是一个测试？www.baidu.com/?html=12354bhb35&ask=dasoiubao\n" +
            "10.这是一个下载地址哟 www.baidu.com/img/xxxx.jpg\n" +
            "11.baidu.com这个地址在开头\n" +
            "12.这个地址在末尾baidu.com\n" +
            "13.这是文字加地址加哈哈baba.ba 微笑掉地赴澳IU发qq.com微笑\n" +
            "14.的范围噢哈佛业务https://www.baidu.com，无法定位法\n" +
            "15.递四方速递www.baidu.com,htrefgve\n" +
            "16.按时发的范围dsdsa,www.baidu.com,dfsadf\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview_linkfy_test);
        ButterKnife.bind(this);

        etInput.setText(sampleText);
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        // The text is read through VdsAgent and trimmed before the box is cleared. Doing it the
        // other way round would pass an empty string on.
        String str = VdsAgent.trackEditTextSilent(etInput).toString().trim();
        etInput.setText("");
        // 15 and true are passed to setLinkText as they stand; their meaning is defined by
        // ClickableLinksTextView.
        tvLink.setLinkText(str, 15, true);
    }
}
