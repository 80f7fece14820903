package jp.velberia.officesmartbiz;

public final class R {

    public static final class anim {

        public static final int activity_enter = 0x7f040000;

        public static final int activity_exit = 0x7f040001;

        public static final int appear = 0x7f040002;

        public static final int cycle = 0x7f040003;

        public static final int disappear = 0x7f040004;

        public static final int disappear_translate = 0x7f040005;

        public static final int exchange_activity_enter = 0x7f040006;

        public static final int exchange_activity_exit = 0x7f040007;

        public static final int exchange_progressbar = 0x7f040008;

        public static final int exchange_push_down_out = 0x7f040009;

        public static final int exchange_push_up_in = 0x7f04000a;

        public static final int exchange_push_up_out = 0x7f04000b;

        public static final int fade_in = 0x7f04000c;

        public static final int fade_out = 0x7f04000d;

        public static final int gallery_selected = 0x7f04000e;

        public static final int gallery_unselected = 0x7f04000f;

        public static final int grow_from_bottom = 0x7f040010;

        public static final int grow_from_bottomleft_to_topright = 0x7f040011;

        public static final int grow_from_bottomright_to_topleft = 0x7f040012;

        public static final int grow_from_top = 0x7f040013;

        public static final int grow_from_topleft_to_bottomright = 0x7f040014;

        public static final int grow_from_topright_to_bottomleft = 0x7f040015;

        public static final int hold = 0x7f040016;

        public static final int magnifier_appear = 0x7f040017;

        public static final int magnifier_disappear = 0x7f040018;

        public static final int menu_in = 0x7f040019;

        public static final int menu_out = 0x7f04001a;

        public static final int popwindow_dismiss_above = 0x7f04001b;

        public static final int popwindow_dismiss_below = 0x7f04001c;

        public static final int popwindow_show_above = 0x7f04001d;

        public static final int popwindow_show_below = 0x7f04001e;

        public static final int ppt_note__hide_menu = 0x7f04001f;

        public static final int ppt_note_hide_menu_v = 0x7f040020;

        public static final int ppt_note_overshoot_interp = 0x7f040021;

        public static final int ppt_note_show_menu = 0x7f040022;

        public static final int ppt_note_show_menu_v = 0x7f040023;

        public static final int ppt_toolbar_in = 0x7f040024;

        public static final int ppt_toolbar_out = 0x7f040025;

        public static final int push_left_in = 0x7f040026;

        public static final int push_left_out = 0x7f040027;

        public static final int push_right_in = 0x7f040028;

        public static final int push_right_out = 0x7f040029;

        public static final int ribbon_toolbar_enter = 0x7f04002a;

        public static final int ribbon_toolbar_exit = 0x7f04002b;

        public static final int scale_action = 0x7f04002c;

        public static final int shake = 0x7f04002d;

        public static final int shrink_from_bottom = 0x7f04002e;

        public static final int shrink_from_bottomleft_to_topright = 0x7f04002f;

        public static final int shrink_from_bottomright_to_topleft = 0x7f040030;

        public static final int shrink_from_top = 0x7f040031;

        public static final int shrink_from_topleft_to_bottomright = 0x7f040032;

        public static final int shrink_from_topright_to_bottomleft = 0x7f040033;

        public static final int translate_from_bottom_to_top = 0x7f040034;

        public static final int translate_from_top_to_bottom = 0x7f040035;
    }

    public static final class array {

        public static final int save_formats = 0x7f070000;

        public static final int et_function_name_list_all = 0x7f070001;

        public static final int et_function_name_list_common = 0x7f070002;

        public static final int et_function_name_list_math = 0x7f070003;

        public static final int et_function_name_list_finance = 0x7f070004;

        public static final int et_function_name_list_logic = 0x7f070005;

        public static final int et_function_name_list_text = 0x7f070006;

        public static final int et_function_name_list_statistics = 0x7f070007;

        public static final int et_function_name_list_datetime = 0x7f070008;

        public static final int et_function_name_list_engineering = 0x7f070009;

        public static final int et_function_name_list_reference = 0x7f07000a;

        public static final int et_function_name_list_info = 0x7f07000b;

        public static final int et_function_name_list_db = 0x7f07000c;

        public static final int et_search_textrange_list = 0x7f07000d;

        public static final int et_search_textdirection_list = 0x7f07000e;

        public static final int et_search_textsearchrange_list = 0x7f07000f;

        public static final int et_search_textsearchrange_replace_list = 0x7f070010;

        public static final int urlType = 0x7f070011;

        public static final int feedback_emails = 0x7f070012;

        public static final int livespace_emails = 0x7f070013;

        public static final int et_sort_order = 0x7f070014;

        public static final int et_autofilter_firstsome_order = 0x7f070015;

        public static final int et_autofilter_firstsome_unit = 0x7f070016;

        public static final int et_autofilter_custom_conditions = 0x7f070017;

        public static final int et_function_category_list = 0x7f070018;

        public static final int et_header_footer_types = 0x7f070019;
    }

    public static final class color {

        public static final int et_keyboard_key_text_color = 0x7f090000;

        public static final int et_selection_border_color = 0x7f090001;

        public static final int et_popupwindow_btn_spliter_color = 0x7f090002;

        public static final int et_sheet_op_bar_item_text_color = 0x7f090003;

        public static final int et_base_button_bar_item_text_color = 0x7f090004;

        public static final int et_dialog_padding_color = 0x7f090006;

        public static final int et_dialog_content_color = 0x7f090005;

        public static final int color_button_pressed = 0x7f090007;

        public static final int ppt_quickstyle_text_color = 0x7f090008;

        public static final int ppt_slide_bg_color = 0x7f090009;
    }

    public static final class attr {

        public static final int my_autoCompleteTextViewStyle = 0x7f010000;

        public static final int completionHint = 0x7f010001;

        public static final int completionHintView = 0x7f010002;

        public static final int completionThreshold = 0x7f010003;

        public static final int dropDownSelector = 0x7f010004;

        public static final int dropDownHorizontalOffset = 0x7f010006;

        public static final int dropDownVerticalOffset = 0x7f010005;

        public static final int dropDownAnchor = 0x7f010007;

        public static final int dropDownWidth = 0x7f010008;

        public static final int dropDownHeight = 0x7f010009;

        public static final int inputType = 0x7f01000a;
    }

    public static final class dimen {

        public static final int template_local_gridview_item_width = 0x7f0a001f;

        public static final int template_local_gridview_item_height = 0x7f0a0020;

        public static final int template_local_gridview_item_horizontalSpacing = 0x7f0a0021;

        public static final int template_local_gridview_item_verticalSpacing = 0x7f0a0022;

        public static final int template_local_gridview_item_padding = 0x7f0a0023;

        public static final int template_local_gridview_item_image_height = 0x7f0a0024;

        public static final int template_local_gridview_item_text_parent_height = 0x7f0a0025;

        public static final int template_local_gridview_item_ico_width = 0x7f0a0026;

        public static final int template_local_gridview_item_ico_height = 0x7f0a0027;

        public static final int template_local_gridview_item_ico_left_margin = 0x7f0a0028;

        public static final int template_local_gridview_item_ico_top_margin = 0x7f0a0029;

        public static final int template_local_gridview_item_image_bottom_margin = 0x7f0a002a;

        public static final int template_online_gridview_item_width = 0x7f0a002b;

        public static final int template_online_gridview_item_height = 0x7f0a002c;

        public static final int template_online_gridview_item_image_boder_width = 0x7f0a002d;

        public static final int template_online_gridview_item_image_boder_height = 0x7f0a002e;

        public static final int template_online_gridview_item_image_height = 0x7f0a002f;

        public static final int template_online_gridview_item_padding = 0x7f0a0030;

        public static final int template_gridview_item_image_width = 0x7f0a0031;

        public static final int template_gridview_item_image_height_s = 0x7f0a0032;

        public static final int template_gridview_item_image_height_et = 0x7f0a0033;

        public static final int template_gridview_item_image_height_wpp = 0x7f0a0034;

        public static final int template_gridview_item_image_top_margin_s = 0x7f0a0035;

        public static final int template_gridview_item_image_top_margin_et = 0x7f0a0036;

        public static final int template_gridview_item_image_top_margin_wpp = 0x7f0a0037;

        public static final int template_gridview_item_text_height = 0x7f0a0038;

        public static final int template_online_gridview_item_image_boder_parent_margin_bottom = 0x7f0a0039;

        public static final int template_online_gridview_item_ico_width = 0x7f0a003a;

        public static final int template_online_gridview_item_ico_height = 0x7f0a003b;

        public static final int template_gridview_item_ico_left_margin = 0x7f0a003c;

        public static final int template_gridview_item_image_parent_left_margin = 0x7f0a003d;

        public static final int template_online_gridview_verticalSpacing = 0x7f0a003e;

        public static final int template_online_gridview_horizontalSpacing = 0x7f0a003f;

        public static final int ppt_toolbar_icon_size = 0x7f0a0149;

        public static final int ppt_toolbar_icon_pading = 0x7f0a014a;

        public static final int ppt_toolbar_icon_linearlayout_margin_top = 0x7f0a014b;

        public static final int ppt_toolbar_icon_fontsize_out_width = 0x7f0a014d;

        public static final int ppt_toolbar_icon_fontsize_out_height = 0x7f0a014e;

        public static final int ppt_toolbar_icon_fontsize_width = 0x7f0a014f;

        public static final int ppt_toolbar_icon_fontsize_height = 0x7f0a0150;

        public static final int ppt_toolbar_fontsize_image_marginLeft = 0x7f0a0151;

        public static final int ppt_toolbar_fontsize_image_marginRight = 0x7f0a0152;

        public static final int ppt_toolbar_fontsize_image_fontsize = 0x7f0a0153;

        public static final int ppt_maintoolbar_height = 0x7f0a0154;

        public static final int ppt_maintoolbar_logo_width = 0x7f0a0155;

        public static final int ppt_maintoolbar_image_padding = 0x7f0a0156;

        public static final int ppt_maintoolbar_image_marginLeft = 0x7f0a0157;

        public static final int ppt_maintoolbar_image_marginRight = 0x7f0a0158;

        public static final int ppt_maintoolbar_close_marginRight = 0x7f0a0159;

        public static final int ppt_horizontial_listview_height = 0x7f0a015a;

        public static final int ppt_vertical_listview_width = 0x7f0a015b;

        public static final int ppt_text_popmenu_width = 0x7f0a015c;

        public static final int ppt_text_popmenu_height = 0x7f0a015d;

        public static final int ppt_text_popmenu_min_width = 0x7f0a015e;

        public static final int ppt_text_popmenu_closebtn_width = 0x7f0a015f;

        public static final int ppt_insertPic_dlg_width = 0x7f0a0164;

        public static final int ppt_insertPic_item_height = 0x7f0a0165;

        public static final int ppt_insertPic_title_height = 0x7f0a0166;

        public static final int ppt_insertPic_cancel_height = 0x7f0a0167;

        public static final int ppt_insertPic_title_font_size = 0x7f0a0168;

        public static final int ppt_insertPic_cancel_font_size = 0x7f0a0169;

        public static final int ppt_insert_geoshape_dialog_height = 0x7f0a016a;

        public static final int ppt_insert_geoshape_icon_size = 0x7f0a016b;

        public static final int ppt_insert_geoshape_item_margin_T = 0x7f0a016c;

        public static final int ppt_insert_geoshape_icon_margin_LR = 0x7f0a016d;

        public static final int ppt_insert_geoshape_icon_margin_TB = 0x7f0a016e;

        public static final int ppt_insert_geoshape_icon_padding = 0x7f0a016f;

        public static final int ppt_slidelayouts_dialog_width = 0x7f0a018f;

        public static final int ppt_slidelayouts_dialog_height = 0x7f0a0190;

        public static final int ppt_slidemaster_title_height = 0x7f0a0191;

        public static final int ppt_slidemaster_divider_marginBottom = 0x7f0a0192;

        public static final int ppt_slidelayouts_item_width = 0x7f0a0193;

        public static final int ppt_slidelayouts_item_height = 0x7f0a0194;

        public static final int ppt_quickstyle_icon_selected_size = 0x7f0a0195;

        public static final int ppt_quickstyle_icon_size = 0x7f0a0196;

        public static final int ppt_quickstyle_outline_seekbar_margin = 0x7f0a0197;

        public static final int ppt_quickstyle_outlinebtn_width = 0x7f0a0198;

        public static final int ppt_quickstyle_outlinebtn_height = 0x7f0a0199;

        public static final int ppt_quickstyle_outlineview_size = 0x7f0a019a;

        public static final int ppt_quickstyle_outlineview_margin_left = 0x7f0a019b;

        public static final int ppt_quickstyle_outlineview_margin_top = 0x7f0a019c;

        public static final int ppt_share_icon_width = 0x7f0a019d;

        public static final int ppt_share_icon_height = 0x7f0a019e;

        public static final int ppt_note_undo_redo_width = 0x7f0a019f;

        public static final int ppt_note_undo_redo_height = 0x7f0a01a0;

        public static final int ppt_list_tool_item_width = 0x7f0a01ad;

        public static final int ppt_list_tool_item_height = 0x7f0a01ae;

        public static final int ppt_list_tool_item_gap = 0x7f0a01af;

        public static final int ppt_list_tool_item_offset_bottom = 0x7f0a01b0;

        public static final int ppt_list_tool_show_width = 0x7f0a01b1;

        public static final int ppt_list_tool_show_height = 0x7f0a01b2;

        public static final int ppt_list_tool_show_margin_left = 0x7f0a01b3;

        public static final int ppt_list_tool_show_margin_bottom = 0x7f0a01b4;

        public static final int ppt_vert_transition_height = 0x7f0a01b6;

        public static final int ppt_transition_item_width = 0x7f0a01b7;

        public static final int ppt_transition_item_height = 0x7f0a01b8;

        public static final int ppt_vert_tran_item_space = 0x7f0a01ba;

        public static final int ppt_tran_item_head_space = 0x7f0a01bb;

        public static final int ppt_listivew_ver_width = 0x7f0a01bc;

        public static final int ppt_listview_hor_height = 0x7f0a01bd;

        public static final int ppt_listview_default_gap = 0x7f0a01be;

        public static final int ppt_listview_offset_bottom = 0x7f0a01bf;

        public static final int ppt_listview_ver_offset_left = 0x7f0a01c0;

        public static final int ppt_transition_text_size = 0x7f0a01c1;

        public static final int ppt_laserpen_mode_btn_width = 0x7f0a01c2;

        public static final int ppt_laserpen_mode_btn_height = 0x7f0a01c3;

        public static final int ppt_quickstyle_outline_seekbar_padding = 0x7f0a01c4;

        public static final int ppt_quickstyle_outline_seekbar_textview_margin = 0x7f0a01c5;

        public static final int ppt_quickstyle_outline_checkedicon_margin_left = 0x7f0a01c6;

        public static final int ppt_quickstyle_outline_imagebutton_width = 0x7f0a01c7;

        public static final int ppt_quickstyle_outline_imagebutton_height = 0x7f0a01c8;

        public static final int ppt_quickstyle_outline_checkedicon_size = 0x7f0a01c9;

        public static final int public_text_size = 0x7f0a01ca;

        public static final int tab_navigation_width = 0x7f0a01cb;

        public static final int tab_navigation_text_size = 0x7f0a01cc;

        public static final int public_button_width = 0x7f0a01cd;

        public static final int public_button_height = 0x7f0a01ce;

        public static final int public_button_titlebar_width = 0x7f0a01cf;

        public static final int public_button_titlebar_height = 0x7f0a01d0;

        public static final int public_button_titlebar_padding = 0x7f0a01d1;

        public static final int public_customdialog_width = 0x7f0a01d2;

        public static final int public_customdialog_title_height = 0x7f0a01d3;

        public static final int public_customdialog_title_margin_left = 0x7f0a01d4;

        public static final int public_customdialog_bottom_height = 0x7f0a01d5;

        public static final int public_customdialog_content_min_height = 0x7f0a01d6;

        public static final int public_customdialog_content_margin_top = 0x7f0a01d7;

        public static final int public_customdialog_content_margin_left = 0x7f0a01d8;

        public static final int public_customdialog_content_margin_right = 0x7f0a01d9;

        public static final int public_customdialog_content_margin_bottom = 0x7f0a01da;

        public static final int public_customdialog_content_visable_width = 0x7f0a01db;

        public static final int public_customdialog_icon_size = 0x7f0a01dc;

        public static final int public_encrypt_dialog_margin_left = 0x7f0a01dd;

        public static final int public_encrypt_dialog_margin_right = 0x7f0a01de;

        public static final int public_encrypt_dialog_margin_top = 0x7f0a01df;

        public static final int public_encrypt_dialog_confirm_margin_top = 0x7f0a01e0;

        public static final int public_encrypt_dialog_checkbox_top = 0x7f0a01e1;

        public static final int public_edittext_hight = 0x7f0a01e2;

        public static final int public_edittext_padding_top = 0x7f0a01e3;

        public static final int public_dialog_list_icon_text_height = 0x7f0a01e4;

        public static final int public_list_checkitem_width = 0x7f0a01e5;

        public static final int public_list_icon_item_width = 0x7f0a01e6;

        public static final int public_list_icon_item_height = 0x7f0a01e7;

        public static final int public_list_icon_margin_left = 0x7f0a01e8;

        public static final int public_list_icon_margin_right = 0x7f0a01e9;

        public static final int public_list_text_item_width = 0x7f0a01ea;

        public static final int public_list_text_item_height = 0x7f0a01eb;

        public static final int public_ribbicon_size = 0x7f0a01ec;

        public static final int public_ribbicon_item_size = 0x7f0a01ed;

        public static final int public_fileList_padding = 0x7f0a01ee;

        public static final int public_custom_progressbar_width = 0x7f0a01ef;

        public static final int public_custom_progressbar_height = 0x7f0a01f0;

        public static final int public_custom_progressbar_image_width = 0x7f0a01f1;

        public static final int public_custom_progressbar_text_margin_top = 0x7f0a01f2;

        public static final int public_custom_progressbar_text_size = 0x7f0a01f3;

        public static final int public_maintoolbar_title_fontsize = 0x7f0a01f4;

        public static final int public_toolbar_grouptitle_fontsize = 0x7f0a01f5;

        public static final int public_spinner_text_size = 0x7f0a01f6;

        public static final int public_print_toolbar_height = 0x7f0a01f7;

        public static final int public_print_btns_margin_h = 0x7f0a01f8;

        public static final int public_print_btns_margin_v = 0x7f0a01f9;

        public static final int public_print_webview_margin_bottom = 0x7f0a01fa;

        public static final int public_print_guide_width = 0x7f0a01fb;

        public static final int public_print_guide_img_height = 0x7f0a01fc;

        public static final int public_print_guide_split_line_margin_top = 0x7f0a01fd;

        public static final int public_print_guide_split_line_margin_bottom = 0x7f0a01fe;

        public static final int public_print_guide_introduction_title_margin_top = 0x7f0a01ff;

        public static final int public_print_guide_introduction_one_margin_top = 0x7f0a0200;

        public static final int public_print_guide_introduction_two_margin_top = 0x7f0a0201;

        public static final int public_print_guide_detail_layout_margin_top = 0x7f0a0202;

        public static final int public_print_guide_detail_layout_margin_bottom = 0x7f0a0203;

        public static final int public_print_guide_detail_mid_margin = 0x7f0a0204;

        public static final int public_print_guide_img_layout_margin_top = 0x7f0a0205;

        public static final int public_print_guide_text_layout_margin_top = 0x7f0a0206;

        public static final int writer_maintoolbar_height = 0x7f0a0207;

        public static final int writer_maintoolbar_button_padding = 0x7f0a0208;

        public static final int writer_maintoolbar_back_button_width = 0x7f0a0209;

        public static final int writer_maintoolbar_font_size = 0x7f0a020a;

        public static final int writer_default_font_size = 0x7f0a020b;

        public static final int writer_default_edittext_font_size = 0x7f0a020c;

        public static final int writer_bookmark_background_width_portrait = 0x7f0a020d;

        public static final int writer_bookmark_background_width_land = 0x7f0a020e;

        public static final int writer_bookmark_background_height = 0x7f0a020f;

        public static final int writer_bookmark_background_top_margin = 0x7f0a0210;

        public static final int writer_bookmark_background_left_margin = 0x7f0a0211;

        public static final int writer_bookmark_background_right_margin = 0x7f0a0212;

        public static final int writer_bookmark_background_bottom_margin = 0x7f0a0213;

        public static final int writer_bookmark_background_dafause_width = 0x7f0a0214;

        public static final int writer_bookmark_background_dafause_height = 0x7f0a0215;

        public static final int writer_bookmark_background_dafause_top_margin = 0x7f0a0216;

        public static final int writer_bookmark_background_dafause_left_margin = 0x7f0a0217;

        public static final int writer_bookmark_background_dafause_right_margin = 0x7f0a0218;

        public static final int writer_bookmark_background_dafause_bottom_margin = 0x7f0a0219;

        public static final int writer_bookmark_ico_width = 0x7f0a021a;

        public static final int writer_bookmark_ico_height = 0x7f0a021b;

        public static final int writer_bookmark_popumenu_item_width = 0x7f0a021c;

        public static final int writer_bookmark_popumenu_item_height = 0x7f0a021d;

        public static final int writer_bookmark_manage_detail_bottom_margin = 0x7f0a021e;

        public static final int writer_bookmark_manage_detail_right_margin = 0x7f0a021f;

        public static final int writer_bookmark_manage_detail_height = 0x7f0a0220;

        public static final int writer_back_button_width = 0x7f0a0221;

        public static final int writer_back_button_height = 0x7f0a0222;

        public static final int writer_searchreplace_button_width = 0x7f0a0223;

        public static final int writer_searchreplace_button_height = 0x7f0a0224;

        public static final int writer_searchreplace_edit_padding_lr = 0x7f0a0225;

        public static final int writer_searchreplace_edit_padding_tb = 0x7f0a0226;

        public static final int writer_searchreplace_spec_char_btn_width = 0x7f0a0227;

        public static final int writer_searchreplace_spec_char_btn_height = 0x7f0a0228;

        public static final int writer_searchreplace_direct_margin = 0x7f0a0229;

        public static final int writer_searchreplace_specialstr_paddingleft = 0x7f0a022a;

        public static final int writer_searchreplace_specialstr_marginRight = 0x7f0a022b;

        public static final int writer_searchreplace_specialstr_btnwidth = 0x7f0a022c;

        public static final int writer_text_popmenu_height = 0x7f0a022d;

        public static final int writer_text_popmenu_min_width = 0x7f0a022e;

        public static final int writer_text_popmenu_closebtn_width = 0x7f0a022f;

        public static final int writer_dropdown_menu_width = 0x7f0a0230;

        public static final int writer_color_dropdown_height = 0x7f0a0231;

        public static final int writer_color_dropdown_button_height = 0x7f0a0232;

        public static final int writer_color_ribbon_picker_height = 0x7f0a0233;

        public static final int writer_color_block_dimension = 0x7f0a0234;

        public static final int writer_color_block_margin_lr = 0x7f0a0235;

        public static final int writer_color_block_margin_tb = 0x7f0a0236;

        public static final int writer_color_block_padding = 0x7f0a0237;

        public static final int writer_color_checkblockview_padding = 0x7f0a0238;

        public static final int writer_insert_field_width = 0x7f0a0239;

        public static final int writer_titlebar_height = 0x7f0a023a;

        public static final int writer_titlebar_margin_left = 0x7f0a023b;

        public static final int writer_titlebar_margin_right = 0x7f0a023c;

        public static final int writer_titlebar_button_padding = 0x7f0a023d;

        public static final int writer_titlebar_button_textsize = 0x7f0a023e;

        public static final int writer_underline_item_height = 0x7f0a023f;

        public static final int writer_table_insert_preview_height = 0x7f0a0240;

        public static final int writer_table_insert_row_wheelview_width = 0x7f0a0241;

        public static final int writer_table_shade_preview_width = 0x7f0a0242;

        public static final int writer_table_shade_preview_height = 0x7f0a0243;

        public static final int writer_table_shade_spinner_width = 0x7f0a0244;

        public static final int writer_table_style_option_textsize = 0x7f0a0245;

        public static final int writer_share_titlebar_width = 0x7f0a0246;

        public static final int writer_share_titlebar_height = 0x7f0a0247;

        public static final int writer_print_setup_body_padding_left = 0x7f0a0248;

        public static final int writer_print_setup_body_padding_rihgt = 0x7f0a0249;

        public static final int writer_print_setup_title_margin_top = 0x7f0a024a;

        public static final int writer_print_setup_title_margin_left = 0x7f0a024b;

        public static final int writer_print_setup_child_margin_left = 0x7f0a024c;

        public static final int writer_print_setup_radio_text_margin_left = 0x7f0a024d;

        public static final int writer_print_setup_radio_height = 0x7f0a024e;

        public static final int writer_print_setup_bottom_btn_width = 0x7f0a024f;

        public static final int writer_print_setup_bottom_btn_margin_top = 0x7f0a0250;

        public static final int writer_print_setup_bottom_btn_margin_bottom = 0x7f0a0251;

        public static final int writer_print_setup_page_number_width = 0x7f0a0252;

        public static final int writer_print_setup_order_layout_margin_left = 0x7f0a0253;

        public static final int writer_print_setup_order_layout_margin_right = 0x7f0a0254;

        public static final int writer_print_setup_order_layout_width = 0x7f0a0255;

        public static final int writer_print_setting_max_height = 0x7f0a0256;

        public static final int writer_print_setup_order_layout_height = 0x7f0a0257;

        public static final int writer_insert_hyperlinks_item_width = 0x7f0a0258;
    }
}
