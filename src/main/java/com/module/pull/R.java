package com.module.pull;

public final class R {

	public static final class attr {
		public static final int cpv_animAutostart = 2130772014;
		public static final int cpv_animDuration = 2130772008;
		public static final int cpv_animSteps = 2130772015;
		public static final int cpv_animSwoopDuration = 2130772009;
		public static final int cpv_animSyncDuration = 2130772010;
		public static final int cpv_color = 2130772011;
		public static final int cpv_indeterminate = 2130772013;
		public static final int cpv_maxProgress = 2130772007;
		public static final int cpv_progress = 2130772006;
		public static final int cpv_startAngle = 2130772016;
		public static final int cpv_thickness = 2130772012;
		public static final int SpinKitViewStyle = 0x7f010000;
	 
		public static final int SpinKit_Color = 2130772058;
		public static final int SpinKit_Style = 2130772057;
	}
 
	public static final class mipmap {
		public static final int xsearch_msg_pull_arrow_down = 0x7f03016a;
	}

	public static final class bool {
		public static final int cpv_default_anim_autostart = 0x7f0a0007;
		public static final int cpv_default_is_indeterminate = 0x7f0a0008;
	}

	public static final class color {
		public static final int cpv_default_color = 0x7f0d004f;
	}

	public static final class integer {
		public static final int cpv_default_anim_duration = 0x7f0b0004;
		public static final int cpv_default_anim_steps = 0x7f0b0005;
		public static final int cpv_default_anim_swoop_duration = 0x7f0b0006;
		public static final int cpv_default_anim_sync_duration = 0x7f0b0007;
		public static final int cpv_default_max_progress = 0x7f0b0008;
		public static final int cpv_default_progress = 0x7f0b0009;
		public static final int cpv_default_start_angle = 0x7f0b000a;
	}

	public static final class dimen {
		public static final int cpv_default_thickness = 0x7f08005d;
		public static final int pciture_view_pager_margin = 0x7f0800bb;
		public static final int picture_action_bar_button_margin = 0x7f0800bc;
		public static final int picture_action_bar_height = 0x7f0800bd;
		public static final int picture_action_bar_page_index_text_size = 0x7f0800be;
		public static final int picture_album_column_margin = 0x7f0800bf;
		public static final int picture_album_item_title_height = 0x7f0800c0;
		public static final int picture_album_text_margin = 0x7f0800c1;
		public static final int picture_album_title_text_size = 0x7f0800c2;
		public static final int picture_album_top_margin = 0x7f0800c3;
		public static final int picture_album_view_margin = 0x7f0800c4;
		public static final int picture_album_view_margin_bottom = 0x7f0800c5;
		public static final int picture_count_text_size = 0x7f0800c6;
		public static final int picture_loading_text_top_margin = 0x7f0800c7;
		public static final int picture_pull_to_refresh_footer_height = 0x7f0800c8;
		public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f0800c9;
		public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f0800ca;
		public static final int picture_pull_to_refresh_loading_text_size = 0x7f0800cb;
		public static final int picture_reload_text_size = 0x7f0800cc;
		public static final int picture_user_guide_margin = 0x7f0800cd;
	}
 

	
	public static final class id {

	 
		public static final int ChasingDots = 0x7f0e0022;
		public static final int Circle = 0x7f0e0023;
		public static final int CubeGrid = 0x7f0e0024;
		public static final int DoubleBounce = 0x7f0e0025;
		public static final int FadingCircle = 0x7f0e0026;
		public static final int FoldingCube = 0x7f0e0027;
		public static final int pull_to_load_footer_content = 0x7f0e01c8;
		public static final int pull_to_load_footer_hint_textview = 0x7f0e01ca;
		public static final int pull_to_load_footer_progressbar = 0x7f0e01c9;
		public static final int pull_to_refresh_header_arrow = 0x7f0e01d0;
		public static final int pull_to_refresh_header_content = 0x7f0e01cb;
		public static final int pull_to_refresh_header_hint_textview = 0x7f0e01cd;
		public static final int pull_to_refresh_header_progressbar = 0x7f0e01d1;
		public static final int pull_to_refresh_header_text = 0x7f0e01cc;
		public static final int pull_to_refresh_header_time = 0x7f0e01cf;
		public static final int pull_to_refresh_last_update_time_text = 0x7f0e01ce;
		public static final int pull_webview = 0x7f0e01c7;
		public static final int MultiplePulse = 0x7f0e0028;
		public static final int MultiplePulseRing = 0x7f0e0029;
		public static final int Pulse = 0x7f0e002a;
		public static final int PulseRing = 0x7f0e002b;
		public static final int RotatingCircle = 0x7f0e002c;
		public static final int RotatingPlane = 0x7f0e002d;
		public static final int ThreeBounce = 0x7f0e002e;
		public static final int WanderingCubes = 0x7f0e002f;
		public static final int Wave = 0x7f0e0030;
	}

	public static final class layout {
		public static final int pull_refresh_webview = 0x7f040089;
		public static final int pull_to_load_footer = 0x7f04008a;
		public static final int pull_to_refresh_header = 0x7f04008b;
		public static final int pull_to_refresh_header2 = 0x7f04008c;
	}
	

	public static final class string {
	 
		public static final int app_call = 0x7f070023;
		public static final int app_exit = 0x7f070024;
		public static final int app_name = 0x7f070026;
		public static final int picture_image_loading = 0x7f070086;
		public static final int picture_load_image_failed = 0x7f070087;
		public static final int pull_to_refresh_footer_hint_ready = 0x7f070096;
		public static final int pull_to_refresh_header_hint_loading = 0x7f070097;
		public static final int pull_to_refresh_header_hint_normal = 0x7f070098;
		public static final int pull_to_refresh_header_hint_normal2 = 0x7f070099;
		public static final int pull_to_refresh_header_hint_ready = 0x7f07009a;
		public static final int pull_to_refresh_header_last_time = 0x7f07009b;
		public static final int pull_to_refresh_network_error = 0x7f07009c;
		public static final int pull_to_refresh_no_more_data = 0x7f07009d;
		public static final int pull_to_refresh_refreshing_label = 0x7f07009e;
		public static final int pushmsg_center_load_more_ongoing_text = 0x7f07009f;
		public static final int pushmsg_center_no_more_msg = 0x7f0700a0;
		public static final int pushmsg_center_pull_down_text = 0x7f0700a1;
		public static final int pushmsg_center_pull_down_update_time = 0x7f0700a2;
		public static final int pushmsg_center_pull_release_text = 0x7f0700a3;
		public static final int pushmsg_center_pull_up_text = 0x7f0700a4;
		public static final int xsearch_loading = 0x7f070124;
 
	}
	



	public static final class style {
		public static final int SpinKitView = 0x7f0900b9;
		public static final int SpinKitView_ChasingDots = 0x7f0900ba;
		public static final int SpinKitView_Circle = 0x7f0900bb;
		public static final int SpinKitView_CubeGrid = 0x7f0900bc;
		public static final int SpinKitView_DoubleBounce = 0x7f0900bd;
		public static final int SpinKitView_FadingCircle = 0x7f0900be;
		public static final int SpinKitView_FoldingCube = 0x7f0900bf;
		public static final int SpinKitView_Large = 0x7f0900c0;
		public static final int SpinKitView_Large_ChasingDots = 0x7f0900c1;
		public static final int SpinKitView_Large_Circle = 0x7f0900c2;
		public static final int SpinKitView_Large_CubeGrid = 0x7f0900c3;
		public static final int SpinKitView_Large_DoubleBounce = 0x7f0900c4;
		public static final int SpinKitView_Large_FadingCircle = 0x7f0900c5;
		public static final int SpinKitView_Large_FoldingCube = 0x7f0900c6;
		public static final int SpinKitView_Large_MultiplePulse = 0x7f0900c7;
		public static final int SpinKitView_Large_MultiplePulseRing = 0x7f0900c8;
		public static final int SpinKitView_Large_Pulse = 0x7f0900c9;
		public static final int SpinKitView_Large_PulseRing = 0x7f0900ca;
		public static final int SpinKitView_Large_RotatingCircle = 0x7f0900cb;
		public static final int SpinKitView_Large_RotatingPlane = 0x7f0900cc;
		public static final int SpinKitView_Large_ThreeBounce = 0x7f0900cd;
		public static final int SpinKitView_Large_WanderingCubes = 0x7f0900ce;
		public static final int SpinKitView_Large_Wave = 0x7f0900cf;
		public static final int SpinKitView_MultiplePulse = 0x7f0900d0;
		public static final int SpinKitView_MultiplePulseRing = 0x7f0900d1;
		public static final int SpinKitView_Pulse = 0x7f0900d2;
		public static final int SpinKitView_PulseRing = 0x7f0900d3;
		public static final int SpinKitView_RotatingCircle = 0x7f0900d4;
		public static final int SpinKitView_RotatingPlane = 0x7f0900d5;
		public static final int SpinKitView_Small = 0x7f0900d6;
		public static final int SpinKitView_Small_ChasingDots = 0x7f0900d7;
		public static final int SpinKitView_Small_Circle = 0x7f0900d8;
		public static final int SpinKitView_Small_CubeGrid = 0x7f0900d9;
		public static final int SpinKitView_Small_DoubleBounce = 0x7f0900da;
		public static final int SpinKitView_Small_FadingCircle = 0x7f0900db;
		public static final int SpinKitView_Small_FoldingCube = 0x7f0900dc;
		public static final int SpinKitView_Small_MultiplePulse = 0x7f0900dd;
		public static final int SpinKitView_Small_MultiplePulseRing = 0x7f0900de;
		public static final int SpinKitView_Small_Pulse = 0x7f0900df;
		public static final int SpinKitView_Small_PulseRing = 0x7f0900e0;
		public static final int SpinKitView_Small_RotatingCircle = 0x7f0900e1;
		public static final int SpinKitView_Small_RotatingPlane = 0x7f0900e2;
		public static final int SpinKitView_Small_ThreeBounce = 0x7f0900e3;
		public static final int SpinKitView_Small_WanderingCubes = 0x7f0900e4;
		public static final int SpinKitView_Small_Wave = 0x7f0900e5;
		public static final int SpinKitView_ThreeBounce = 0x7f0900e6;
		public static final int SpinKitView_WanderingCubes = 0x7f0900e7;
		public static final int SpinKitView_Wave = 0x7f0900e8;
	}

	public static final class styleable {
		public static final int[] CircularProgressView = { 0x7f010026,
				0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
				0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };
		public static final int CircularProgressView_cpv_animAutostart = 8;
		public static final int CircularProgressView_cpv_animDuration = 2;
		public static final int CircularProgressView_cpv_animSteps = 9;
		public static final int CircularProgressView_cpv_animSwoopDuration = 3;
		public static final int CircularProgressView_cpv_animSyncDuration = 4;
		public static final int CircularProgressView_cpv_color = 5;
		public static final int CircularProgressView_cpv_indeterminate = 7;
		public static final int CircularProgressView_cpv_maxProgress = 1;
		public static final int CircularProgressView_cpv_progress = 0;
		public static final int CircularProgressView_cpv_startAngle = 10;
		public static final int CircularProgressView_cpv_thickness = 6;

		public static final int[] SpinKitView = { 0x7f010059, 0x7f01005a };
		public static final int SpinKitView_SpinKit_Color = 1;
		public static final int SpinKitView_SpinKit_Style = 0;
	}
}
