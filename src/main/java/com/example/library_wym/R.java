package com.example.library_wym;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int background=0x7f070012;
        public static final int title_color=0x7f070013;
        public static final int btn_login_p=0x7f070014;
        public static final int btn_login_n=0x7f070015;
        public static final int transparent=0x7f070011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a000d;
        public static final int activity_vertical_margin=0x7f0a000e;
        public static final int header_height=0x7f0a000f;
        public static final int footer_height=0x7f0a0010;
        public static final int footer_padding=0x7f0a0011;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020031;
        public static final int arrow_up=0x7f020001;
        public static final int arrow_down=0x7f020000;
    }
    public static final class id {
        public static final int action_settings=0x7f060120;
        public static final int imageView1=0x7f060044;
        public static final int textView1=0x7f060045;
        public static final int progressBar1=0x7f060046;
        public static final int tv_toast=0x7f060047;
        public static final int header_arrow=0x7f06011f;
        public static final int header_content=0x7f06011a;
        public static final int header_text_layout=0x7f06011b;
        public static final int header_hint_text=0x7f06011c;
        public static final int header_hint_time=0x7f06011d;
        public static final int header_progressbar=0x7f06011e;
        public static final int footer_arrow=0x7f060119;
        public static final int footer_progressbar=0x7f060117;
        public static final int footer_hint_text=0x7f060118;
    }
    public static final class layout {
        public static final int activity_main=0x7f030006;
        public static final int toast_custom=0x7f03002b;
        public static final int vw_footer=0x7f03004b;
        public static final int vw_header=0x7f03004c;
        public static final int custom_notify=0x7f03000c;
        public static final int custom_toast=0x7f03000d;
    }
    public static final class menu {
        public static final int main=0x7f0d0005;
    }
    public static final class string {
        public static final int app_name=0x7f0c0000;
        public static final int hello_world=0x7f0c0002;
        public static final int header_hint_refresh_normal=0x7f0c0003;
        public static final int header_hint_refresh_ready=0x7f0c0004;
        public static final int header_hint_refresh_loading=0x7f0c0005;
        public static final int header_hint_refresh_time=0x7f0c0006;
        public static final int footer_hint_load_normal=0x7f0c0007;
        public static final int footer_hint_load_ready=0x7f0c0008;
        public static final int action_settings=0x7f0c0001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0005;
        public static final int AppTheme=0x7f0b0006;
    }
}
