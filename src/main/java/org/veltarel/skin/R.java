package org.veltarel.skin;

public final class R {

	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	}


	public static final class attr {
	}


	public static final class color {
		public static final int sk_big_tab_bg = 0x7f040000;
		public static final int sk_bottom_bar = 0x7f040001;
		public static final int sk_button_bg = 0x7f040002;
		public static final int sk_button_bg_press = 0x7f040003;
		public static final int sk_button_text = 0x7f040004;
		public static final int sk_card_bg = 0x7f040005;
		public static final int sk_card_line = 0x7f040006;
		public static final int sk_card_press_bg = 0x7f040007;
		public static final int sk_dialog_bg = 0x7f040008;
		public static final int sk_dialog_main_line = 0x7f040009;
		public static final int sk_dialog_main_text = 0x7f04000a;
		public static final int sk_dialog_press_bg = 0x7f04000b;
		public static final int sk_dialog_shadow = 0x7f04000c;
		public static final int sk_dialog_sub_line = 0x7f04000d;
		public static final int sk_dialog_sub_text = 0x7f04000e;
		public static final int sk_dialog_unclick = 0x7f04000f;
		public static final int sk_hint_text = 0x7f040010;
		public static final int sk_loading_dialog_bg = 0x7f040011;
		public static final int sk_main_text = 0x7f040012;
		public static final int sk_pop_bg = 0x7f040013;
		public static final int sk_pop_sub_line = 0x7f040014;
		public static final int sk_round_circle = 0x7f040015;
		public static final int sk_small_tab_bg = 0x7f040016;
		public static final int sk_sub_text = 0x7f040017;
		public static final int sk_tab_text = 0x7f040018;
		public static final int sk_tab_text_unselect = 0x7f040019;
		public static final int sk_title_bar = 0x7f04001a;
		public static final int sk_title_bar_text = 0x7f04001b;
		public static final int sk_whole_bg = 0x7f04001c;
	}

	public static final class drawable {
		public static final int sk_action_button = 0x7f020000;
		public static final int sk_action_button_bg_normal = 0x7f020001;
		public static final int sk_action_button_bg_pressed = 0x7f020002;
		public static final int sk_button_main_bg = 0x7f020003;
		public static final int sk_material_card = 0x7f020004;
		public static final int sk_touchback_card = 0x7f020005;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;

	}

	public static final class style {

		public static final int AppTheme = 0x7f060000;
	}
}
