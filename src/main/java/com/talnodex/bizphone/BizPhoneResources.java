package com.talnodex.bizphone;

import com.talnodex.mgm.R;

/**
 * The resources of the business phone screens, by kind, under the names its files use.
 */
public final class BizPhoneResources {

    private BizPhoneResources() {
    }

    public static final class BizPhoneDrawableRes {
        public static final int close_icon = R.drawable.close_icon;
        public static final int empty_photo = R.drawable.empty_photo;
        public static final int phone_in = R.drawable.phone_in;
        public static final int phone_out = R.drawable.phone_out;
        public static final int radio_open = R.drawable.radio_open;
    }

    public static final class BizPhoneIdRes {
        public static final int bizphone_openrecord = R.id.bizphone_openrecord;
        public static final int bizphone_report = R.id.bizphone_report;
        public static final int btn_create_call = R.id.btn_create_call;
        public static final int btn_create_meeting = R.id.btn_create_meeting;
        public static final int btn_minimize = R.id.btn_minimize;
        public static final int btn_over = R.id.btn_over;
        public static final int btn_redail = R.id.btn_redail;
        public static final int btn_sift_confirm = R.id.btn_sift_confirm;
        public static final int btn_start_call = R.id.btn_start_call;
        public static final int ckb_record = R.id.ckb_record;
        public static final int constraintLayout = R.id.constraintLayout;
        public static final int constraintLayout2 = R.id.constraintLayout2;
        public static final int contact_head_img = R.id.contact_head_img;
        public static final int content = R.id.content;
        public static final int contentFrame = R.id.contentFrame;
        public static final int crmproject_label = R.id.crmproject_label;
        public static final int crmproject_name = R.id.crmproject_name;
        public static final int detail_desc = R.id.detail_desc;
        public static final int et_desc = R.id.et_desc;
        public static final int et_topic = R.id.et_topic;
        public static final int fl_float_menu = R.id.fl_float_menu;
        public static final int fl_nomedia = R.id.fl_nomedia;
        public static final int fragment_base = R.id.fragment_base;
        public static final int fragment_members = R.id.fragment_members;
        public static final int icon = R.id.icon;
        public static final int im_search = R.id.im_search;
        public static final int iv_calling = R.id.iv_calling;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_originator_head = R.id.iv_originator_head;
        public static final int iv_record = R.id.iv_record;
        public static final int iv_rightarrow = R.id.iv_rightarrow;
        public static final int line_headbottom = R.id.line_headbottom;
        public static final int line_mediabottom = R.id.line_mediabottom;
        public static final int line_timebottom = R.id.line_timebottom;
        public static final int list = R.id.list;
        public static final int listview = R.id.listview;
        public static final int listview_ptr = R.id.listview_ptr;
        public static final int ll_redail = R.id.ll_redail;
        public static final int ll_telrecord = R.id.ll_telrecord;
        public static final int ll_telrecord_parent = R.id.ll_telrecord_parent;
        public static final int memberslist = R.id.memberslist;
        public static final int name = R.id.name;
        public static final int no_content_prompt_layout = R.id.no_content_prompt_layout;
        public static final int no_media = R.id.no_media;
        public static final int record_label = R.id.record_label;
        public static final int report_content = R.id.report_content;
        public static final int report_label = R.id.report_label;
        public static final int rl_press = R.id.rl_press;
        public static final int rv_choosed = R.id.rv_choosed;
        public static final int sidrbar = R.id.sidrbar;
        public static final int swipeToLoadLayout = R.id.swipeToLoadLayout;
        public static final int swipe_target = R.id.swipe_target;
        public static final int time = R.id.time;
        public static final int top_activity_name = R.id.top_activity_name;
        public static final int top_container = R.id.top_container;
        public static final int top_left = R.id.top_left;
        public static final int top_left_text = R.id.top_left_text;
        public static final int top_right_text = R.id.top_right_text;
        public static final int tv_addrecord = R.id.tv_addrecord;
        public static final int tv_callagain = R.id.tv_callagain;
        public static final int tv_center = R.id.tv_center;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_detail_status = R.id.tv_detail_status;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_during_time = R.id.tv_during_time;
        public static final int tv_during_time_content = R.id.tv_during_time_content;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_org = R.id.tv_org;
        public static final int tv_originator_dept = R.id.tv_originator_dept;
        public static final int tv_originator_name = R.id.tv_originator_name;
        public static final int tv_start_time = R.id.tv_start_time;
        public static final int tv_start_time_content = R.id.tv_start_time_content;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_topic = R.id.tv_topic;
        public static final int tv_topic_content = R.id.tv_topic_content;
        public static final int tv_topic_label = R.id.tv_topic_label;
        public static final int webview_media = R.id.webview_media;
        public static final int webview_mediarecord = R.id.webview_mediarecord;
        public static final int xunfei_btn = R.id.xunfei_btn;
    }

    public static final class BizPhoneLayoutRes {
        public static final int activity_addphonerecord = R.layout.activity_addphonerecord;
        public static final int activity_biz_phone_call = R.layout.activity_biz_phone_call;
        public static final int activity_biz_phone_create = R.layout.activity_biz_phone_create;
        public static final int activity_biz_phone_list = R.layout.activity_biz_phone_list;
        public static final int activity_bizphone_contacts = R.layout.activity_bizphone_contacts;
        public static final int activity_bizphone_meetingcalldetail = R.layout.activity_bizphone_meetingcalldetail;
        public static final int activity_bizphone_singlecalldetail = R.layout.activity_bizphone_singlecalldetail;
        public static final int activity_bizphonesettings = R.layout.activity_bizphonesettings;
        public static final int biz_phone_create_footer = R.layout.biz_phone_create_footer;
        public static final int biz_phone_float_menu = R.layout.biz_phone_float_menu;
        public static final int biz_phone_list_empty = R.layout.biz_phone_list_empty;
        public static final int fragment_biz_phone_call = R.layout.fragment_biz_phone_call;
        public static final int fragment_biz_phone_create = R.layout.fragment_biz_phone_create;
        public static final int fragment_biz_phone_meeting = R.layout.fragment_biz_phone_meeting;
        public static final int fragment_bizphone_callbasedetail = R.layout.fragment_bizphone_callbasedetail;
        public static final int fragment_bizphone_list = R.layout.fragment_bizphone_list;
        public static final int fragment_meetingmembers = R.layout.fragment_meetingmembers;
        public static final int item_telrecord = R.layout.item_telrecord;
    }

    public static final class BizPhoneStringRes {
        public static final int biz_phone_call_state_dial = R.string.biz_phone_call_state_dial;
        public static final int biz_phone_call_state_missed = R.string.biz_phone_call_state_missed;
        public static final int biz_phone_call_state_over = R.string.biz_phone_call_state_over;
        public static final int biz_phone_default_meeting_topic = R.string.biz_phone_default_meeting_topic;
        public static final int biz_phone_type_colleague = R.string.biz_phone_type_colleague;
        public static final int biz_phone_type_customer = R.string.biz_phone_type_customer;
        public static final int biz_phone_type_meeting = R.string.biz_phone_type_meeting;
        public static final int biz_phone_type_phone = R.string.biz_phone_type_phone;
        public static final int biz_phone_type_unknown = R.string.biz_phone_type_unknown;
        public static final int dianhuajilu = R.string.dianhuajilu;
        public static final int fangqi = R.string.fangqi;
        public static final int faqishibai = R.string.faqishibai;
        public static final int qingjietinglaidian = R.string.qingjietinglaidian;
        public static final int querenfangqiyitianxiedeneirong = R.string.querenfangqiyitianxiedeneirong;
        public static final int quxiao = R.string.quxiao;
        public static final int shangwudianhuashezhi = R.string.shangwudianhuashezhi;
        public static final int tishi = R.string.tishi;
        public static final int title_activity_biz_phone = R.string.title_activity_biz_phone;
        public static final int title_activity_biz_phone_create = R.string.title_activity_biz_phone_create;
        public static final int tonghuaxiangqing = R.string.tonghuaxiangqing;
        public static final int wo = R.string.wo;
    }
}
