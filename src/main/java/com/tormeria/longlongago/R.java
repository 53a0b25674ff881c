package com.tormeria.longlongago;

public final class R {

	public static final class attr {
		public static final int orientation = 0x7f010000;
	}

	public static final class color {
		public static final int canvas = 0x7f050000;

		public static final int bar = 0x7f050001;
	}

	public static final class drawable {
		public static final int busy = 0x7f020000;

		public static final int slider = 0x7f020048;

		public static final int tiled_background = 0x7f020049;

		public static final int flower = 0x7f020010;

		public static final int darkdenim3 = 0x7f020001;

		public static final int dropdown_anim_00 = 0x7f020002;

		public static final int dropdown_anim_01 = 0x7f020003;

		public static final int dropdown_anim_02 = 0x7f020004;

		public static final int dropdown_anim_03 = 0x7f020005;

		public static final int dropdown_anim_04 = 0x7f020006;

		public static final int dropdown_anim_05 = 0x7f020007;

		public static final int dropdown_anim_06 = 0x7f020008;

		public static final int dropdown_anim_07 = 0x7f020009;

		public static final int dropdown_anim_08 = 0x7f02000a;

		public static final int dropdown_anim_09 = 0x7f02000b;

		public static final int dropdown_anim_10 = 0x7f02000c;

		public static final int dropdown_loading_00 = 0x7f02000d;

		public static final int dropdown_loading_01 = 0x7f02000e;

		public static final int dropdown_loading_02 = 0x7f02000f;

		public static final int ic_arrow_left = 0x7f020011;

		public static final int ic_arrow_right = 0x7f020012;

		public static final int ic_cancel = 0x7f020013;

		public static final int ic_hl_link = 0x7f020014;

		public static final int ic_launcher = 0x7f020015;

		public static final int ic_link = 0x7f020016;

		public static final int ic_list = 0x7f020017;

		public static final int ic_magnifying_glass = 0x7f020018;

		public static final int ic_nolink = 0x7f020019;

		public static final int keyframe1 = 0x7f02001a;

		public static final int keyframe10 = 0x7f02001b;

		public static final int keyframe11 = 0x7f02001c;

		public static final int keyframe12 = 0x7f02001d;

		public static final int keyframe13 = 0x7f02001e;

		public static final int keyframe14 = 0x7f02001f;

		public static final int keyframe15 = 0x7f020020;

		public static final int keyframe16 = 0x7f020021;

		public static final int keyframe17 = 0x7f020022;

		public static final int keyframe18 = 0x7f020023;

		public static final int keyframe19 = 0x7f020024;

		public static final int keyframe2 = 0x7f020025;

		public static final int keyframe20 = 0x7f020026;

		public static final int keyframe21 = 0x7f020027;

		public static final int keyframe22 = 0x7f020028;

		public static final int keyframe23 = 0x7f020029;

		public static final int keyframe24 = 0x7f02002a;

		public static final int keyframe25 = 0x7f02002b;

		public static final int keyframe26 = 0x7f02002c;

		public static final int keyframe3 = 0x7f02002d;

		public static final int keyframe4 = 0x7f02002e;

		public static final int keyframe5 = 0x7f02002f;

		public static final int keyframe6 = 0x7f020030;

		public static final int keyframe7 = 0x7f020031;

		public static final int keyframe8 = 0x7f020032;

		public static final int keyframe9 = 0x7f020033;

		public static final int mo_back = 0x7f020034;

		public static final int mo_flash_off = 0x7f020035;

		public static final int mo_flash_on = 0x7f020036;

		public static final int mo_fnscanner_album = 0x7f020037;

		public static final int mo_fnscanner_arrow = 0x7f020038;

		public static final int mo_fnscanner_back_img = 0x7f020039;

		public static final int mo_fnscanner_bg = 0x7f02003a;

		public static final int mo_fnscanner_heaer_bg = 0x7f02003b;

		public static final int mo_fnscanner_light = 0x7f02003c;

		public static final int mo_fnscanner_light_light = 0x7f02003d;

		public static final int page_num = 0x7f02003e;

		public static final int pdfreader_back = 0x7f02003f;

		public static final int pdfreader_left = 0x7f020040;

		public static final int pdfreader_menu = 0x7f020041;

		public static final int pdfreader_right = 0x7f020042;

		public static final int pdfreader_search = 0x7f020043;

		public static final int pdfreader_search_selected = 0x7f020044;

		public static final int pdfreader_seekbar_slider_selector = 0x7f020045;

		public static final int pdfreader_seekbar_style = 0x7f020046;

		public static final int pdfreader_slider = 0x7f020047;

		public static final int uz_copyright = 0x7f02004a;

		public static final int uz_icon = 0x7f02004b;

		public static final int uz_pull_down_refresh_arrow = 0x7f02004c;

		public static final int uz_splash_bg = 0x7f02004d;
	}

	public static final class id {
		public static final int cancel = 0x7f060017;

		public static final int title = 0x7f060023;

		public static final int page = 0x7f060024;

		public static final int frameAnimImage = 0x7f060025;

		public static final int frameAnimText = 0x7f060026;

		public static final int rl_root = 0x7f060009;// 根布局

		public static final int wake = 0x7f060008;// 点击

		public static final int fn_auto_focus = 0x7f060000;
		public static final int fn_decode = 0x7f060001;
		public static final int fn_decode_failed = 0x7f060002;
		public static final int fn_decode_succeeded = 0x7f060003;
		public static final int fn_launch_product_query = 0x7f060004;
		public static final int fn_quit = 0x7f060005;
		public static final int fn_restart_preview = 0x7f060006;
		public static final int fn_return_scan_result = 0x7f060007;
		public static final int mo_fnscanner_preview_view = 0x7f06000a;// 二维码扫描的预览view
		public static final int mo_fnscanner_viewfinder_view = 0x7f06000b;// 二维码扫描的扫描框view
		public static final int topbar = 0x7f06000c;// 二维码扫描的topBar
		public static final int mo_fnscanner_back = 0x7f06000d;// 二维码扫描的返回按钮
		public static final int switcher = 0x7f060010;
		public static final int mo_fnscanner_photo = 0x7f06000e;// 二维码扫描的相册选择按钮
		public static final int mo_fnscanner_light = 0x7f06000f;// 二维码扫描的闪光灯控制按钮

		public static final int backBtn = 0x7f060014;//文档阅读器的返回按钮
		public static final int searchButton = 0x7f060012;//文档阅读器的搜索按钮
		public static final int outlineButton = 0x7f060013;//文档阅读器的大纲按钮
		public static final int docNameText = 0x7f060015;//文档阅读器的title

		public static final int topBar = 0x7f060011;
		public static final int topBar2 = 0x7f060016;
		public static final int searchText = 0x7f060018;//文档阅读器的搜索文本输入输入框
		public static final int searchBack = 0x7f060019;
		public static final int searchForward = 0x7f06001a;

		public static final int lowerButtons = 0x7f06001b;//文档阅读器的底部栏
		public static final int pageSlider = 0x7f06001c;//文档阅读器的进度条
		public static final int pageNumber = 0x7f06001d;//文档阅读器的进度文字

		public static final int dis_btn = 0x7f06001e;
		public static final int customPicker = 0x7f06001f;
	    public static final int tagText = 0x7f060020;
	    public static final int imgView = 0x7f060021;
	    public static final int imgClipView = 0x7f060022;

	}

	public static final class layout {
		public static final int uiloading_keyframe_layout = 0x7f03000d;

		public static final int activity_scanner = 0x7f030004;

		public static final int buttons = 0x7f030005;

		public static final int disklayout = 0x7f030006;

		public static final int main = 0x7f030007;

		public static final int mo_custom_picker_layout = 0x7f030008;

		public static final int activity_land_scanner = 0x7f030001;

		public static final int activity_open_scanner = 0x7f030003;
		
		public static final int mo_fnscanner_main = 0x7f03000a;
		
		public static final int activity_open_land_scanner = 0x7f030002;
		
		public static final int activity_alarm = 0x7f030000;
		
		public static final int mo_fnimgclip = 0x7f030009;

		public static final int outline_entry = 0x7f03000b;

		public static final int picker_entry = 0x7f03000c;

	}

	public static final class styleable {
		public static final int[] ViewfinderView = {R.attr.orientation};
		public static final int ViewfinderView_orientation = 0;
	}

	public static final class style {
		public static final int Theme_NoBackground_NoTitle = 0x7f080000;
		public static final int SingleActivityStyle = 0x7f080001;

	    public static final int AppTheme = 0x7f080002;

	}

	public static final class string {
		public static final int app_name = 0x7f07000d;

		public static final int no_media_warning = 0x7f070000;

		public static final int no_media_hint = 0x7f070001;

		public static final int open_failed = 0x7f070002;

		public static final int cancel_txt = 0x7f070003;

		public static final int search_backwards = 0x7f070004;

		public static final int search_forwards = 0x7f070005;

		public static final int search_document = 0x7f070006;

		public static final int picker_title = 0x7f070007;

		public static final int outline_title = 0x7f070008;

		public static final int enter_password = 0x7f070009;

		public static final int text_not_found = 0x7f07000a;

		public static final int searching_ = 0x7f07000b;
		public static final int link_control = 0x7f07000c;

		public static final int back = 0x7f07000e;

		public static final int confirm = 0x7f07000f;

		public static final int cancel = 0x7f070010;

		public static final int prompt = 0x7f070011;
	}

	public static final class raw {
		public static final int silent = 0x7f040000;
	}

}
