package jp.velberia.officesmartbiz;

/**
 * <p>
 * ClassName:R
 * </p>
 */
public final class R

{
	public static final class dimen
	{
		// For documents module added begin
		/**
		 * documents_maintoolbar_height
		 * <p>
		 * documents_maintoolbar height
		 * </p>
		 */
		public static final int documents_maintoolbar_height = 0x7f0a000d;
		/**
		 * documents_maintoolbar_backbtn_width
		 * <p>
		 * documents_maintoolbar back button width
		 * </p>
		 */
		public static final int documents_maintoolbar_backbtn_width = 0x7f0a000e;
		/**
		 * documents_maintoolbar_backbtn_height
		 * <p>
		 * documents_maintoolbar back button height
		 * </p>
		 */
		public static final int documents_maintoolbar_backbtn_height = 0x7f0a000f;
		/**
		 * documents_maintoolbar_backbtn_padding
		 * <p>
		 * documents_maintoolbar back button padding
		 * </p>
		 */
		public static final int documents_maintoolbar_backbtn_padding = 0x7f0a0010;
		/**
		 * documents_setting_item_height
		 * <p>
		 * documents_setting_item height
		 * </p>
		 */
		public static final int documents_setting_item_height = 0x7f0a0011;
		/**
		 * documents_mydocuments_details_item_filetitle
		 * <p>
		 * documents_mydocuments title ellipsize width
		 * </p>
		 */
		public static final int documents_mydocuments_details_item_filetitle = 0x7f0a0012;
		/**
		 * documents_mydocuments_details_item_filepath
		 * <p>
		 * documents_mydocuments file path ellipsize width
		 * </p>
		 */
		public static final int documents_mydocuments_details_item_filepath = 0x7f0a0013;
		/**
		 * documents_login_panel_width
		 * <p>
		 * documents_login layout width
		 * </p>
		 */
		public static final int documents_login_panel_width = 0x7f0a0014;
		/**
		 * documents_storagelist_bottom
		 * <p>
		 * documents_storage listitem bottom
		 * </p>
		 */
		public static final int documents_storagelist_bottom = 0x7f0a0017;
		/**
		 * documents_storagelist_button_width
		 * <p>
		 * documents_storage sync button width
		 * </p>
		 */
		public static final int documents_storagelist_button_width = 0x7f0a0018;
		/**
		 * documents_storagelist_button_marginRight
		 * <p>
		 * documents_storage sync button marginRight
		 * </p>
		 */
		public static final int documents_storagelist_button_marginRight = 0x7f0a0019;
		// For documents module added end
		/**
		 * evernote list item's height
		 * <p>
		 * </p>
		 */
		public static final int evernote_list_item_height = 0x7f0a001a;
		public static final int key_height_vertical = 0x7f0a0041;
		public static final int key_height_horizontial = 0x7f0a0042;
		public static final int key_vertical_gap = 0x7f0a0043;
		public static final int key_height_big_key = 0x7f0a0044;
		public static final int et_spliter_height_one = 0x7f0a0046;
		public static final int et_spliter_height_two = 0x7f0a0047;
		/**
		 * ET ShortCutBar Texts Arrow's ComponentWidth
		 * <p>
		 * </p>
		 */
		public static final int et_main_tabhost_collapsing_width = 0x7f0a004f;
		public static final int et_main_tabhost_collapsing_height = 0x7f0a0050;
		public static final int et_main_tabhost_collapsing_margin_top = 0x7f0a0051;
		public static final int et_main_tabhost_collapsing_margin_left = 0x7f0a0052;
		public static final int et_main_tabhost_collapsing_margin_right = 0x7f0a0053;
		public static final int et_main_tabhost_collapsing_max_width = 0x7f0a0054;
		/**
		 * ET ShortCutBar Texts Component Width
		 * <p>
		 * </p>
		 */
		public static final int et_main_tabhost_shadow_btn_width = 0x7f0a0055;
		public static final int et_main_tabhost_shadow_btn_margin_left1 = 0x7f0a0056;
		public static final int et_main_tabhost_shadow_btn_margin_left2 = 0x7f0a0057;
		public static final int et_main_tabhost_leavecollapsing_width = 0x7f0a0058;
		public static final int et_main_tabhost_leavecollapsing_height = 0x7f0a0059;
		public static final int et_main_tabhost_leavecollapsing_padding_horizontal = 0x7f0a005a;
		public static final int et_main_tabhost_leavecollapsing_margin_left = 0x7f0a005b;
		public static final int et_main_tabhost_leavecollapsing_margin_right = 0x7f0a005c;
		public static final int et_main_tabhost_linear_layout_padding_left = 0x7f0a005d;
		public static final int et_main_tabhost_linear_layout_padding_right = 0x7f0a005e;
		public static final int et_main_tabhost_add_btn_width = 0x7f0a005f;
		public static final int et_main_tabhost_add_btn_height = 0x7f0a0060;
		public static final int et_main_tabhost_add_btn_margin_left = 0x7f0a0061;
		public static final int et_main_tabhost_tab_btn_height = 0x7f0a0062;
		public static final int et_main_tabhost_tab_btn_min_width = 0x7f0a0063;
		public static final int et_main_tabhost_tab_btn_max_width = 0x7f0a0064;
		public static final int et_main_tabhost_tab_btn_margin_left = 0x7f0a0065;
		/**
		 * ET MainToolbar Item Component Width
		 * <p>
		 * </p>
		 */
		public static final int et_toolbar_specialitem_width = 0x7f0a00d6;
		public static final int et_toolbar_specialitem_iconbg_width = 0x7f0a00d7;
		public static final int et_maintoolbar_height = 0x7f0a0040;
		public static final int et_toolbar_specialitem_icon_width = 0x7f0a00d8;
		public static final int et_toolbar_specialitem_icon_text_textsize = 0x7f0a00d9;
		public static final int et_toolbar_popupwindow_width = 0x7f0a00da;
		public static final int et_toolbar_popupwindow_height = 0x7f0a00db;
		public static final int et_toolbar_popupwindow_btn_height = 0x7f0a00dc;
		public static final int et_font_size_dialog_item_width = 0x7f0a00dd;
		public static final int et_font_size_dialog_edittext_height = 0x7f0a00de;
		public static final int et_font_size_dialog_edittext_margin_horizontal = 0x7f0a00df;
		public static final int et_font_size_dialog_item_height = 0x7f0a00e0;
		public static final int et_font_color_dialog_width = 0x7f0a00e1;
		public static final int et_font_color_dialog_height = 0x7f0a00e2;
		public static final int et_font_color_noneColorBtn_height = 0x7f0a00e3;
		public static final int et_font_color_noneColorBtn_margin_v = 0x7f0a00e4;
		public static final int et_font_color_noneColorBtn_margin_h = 0x7f0a00e5;
		public static final int et_font_color_gridview_width = 0x7f0a00e6;
		public static final int et_font_color_gridview_height = 0x7f0a00e7;
		public static final int et_font_color_grdiview_column_width = 0x7f0a00e8;
		public static final int et_font_color_gridview_padding = 0x7f0a00e9;
		public static final int et_font_color_gridview_horizontal_spacing = 0x7f0a00ea;
		public static final int et_font_color_grdiview_vertical_spacing = 0x7f0a00eb;
		public static final int et_font_color_gridview_fadingEdgeLength = 0x7f0a00ec;
		public static final int et_font_color_item_layout_width = 0x7f0a00ed;
		public static final int et_font_color_item_color_width = 0x7f0a00ee;
		public static final int et_filter_color_item_layout_width = 0x7f0a00ef;
		public static final int et_filter_color_item_color_width = 0x7f0a00f0;
		public static final int et_align_dialog_width = 0x7f0a00f1;
		public static final int et_align_dialog_height = 0x7f0a00f2;
		public static final int et_align_dialog_gridview_width = 0x7f0a00f3;
		public static final int et_align_dialog_gridview_height = 0x7f0a00f4;
		public static final int et_align_dialog_gridview_margin = 0x7f0a00f5;
		public static final int et_align_dialog_gridview_padding = 0x7f0a00f6;
		public static final int et_align_dialog_gridview_column_width = 0x7f0a00f7;
		public static final int et_align_dialog_gridview_horizontal_spacing = 0x7f0a00f8;
		public static final int et_align_dialog_gridview_vertical_spacing = 0x7f0a00f9;
		public static final int et_align_dialog_gridview_fadingEdgeLength = 0x7f0a00fa;
		public static final int et_align_dialog_gridview_padding_left = 0x7f0a00fb;
		public static final int et_align_dialog_gridview_padding_right = 0x7f0a00fc;
		public static final int et_align_dialog_item_layout_width = 0x7f0a00fd;
		public static final int et_align_dialog_item_layout_height = 0x7f0a00fe;
		public static final int et_align_dialog_item_image_width = 0x7f0a00ff;
		public static final int et_align_dialog_item_image_height = 0x7f0a0100;
		public static final int et_font_highlight_color_width = 0x7f0a0101;
		public static final int et_font_highlight_color_height = 0x7f0a0102;
		public static final int et_font_highlight_color_padding = 0x7f0a0103;
		public static final int et_font_highlight_color_gridiview_width = 0x7f0a0104;
		public static final int et_font_highlight_color_gridiview_height = 0x7f0a0105;
		public static final int et_font_highlight_color_gridiview_column_width = 0x7f0a0106;
		public static final int et_font_highlight_color_gridview_padding = 0x7f0a0107;
		public static final int et_font_highlight_color_gridiview_horizontal_spacing = 0x7f0a0108;
		public static final int et_font_highlight_color_gridiview_vertical_spacing = 0x7f0a0109;
		public static final int et_frameset_dialog_width = 0x7f0a010a;
		public static final int et_frameset_dialog_height = 0x7f0a010b;
		public static final int et_frameset_dialog_gridview_width = 0x7f0a010c;
		public static final int et_frameset_dialog_gridview_height = 0x7f0a010d;
		public static final int et_frameset_dialog_gridview_column_width = 0x7f0a010e;
		public static final int et_frameset_dialog_gridview_margin = 0x7f0a010f;
		public static final int et_frameset_dialog_gridview_padding = 0x7f0a0110;
		public static final int et_frameset_dialog_gridview_horizontal_spacing = 0x7f0a0111;
		public static final int et_frameset_dialog_gridview_vertical_spacing = 0x7f0a0112;
		public static final int et_frameset_dialog_gridview_fadingEdgeLength = 0x7f0a0113;
		public static final int et_frameset_dialog_gridview_padding_left = 0x7f0a0114;
		public static final int et_frameset_dialog_gridview_padding_right = 0x7f0a0115;
		public static final int et_frameset_dialog_item_layout_width = 0x7f0a0116;
		public static final int et_frameset_dialog_item_layout_height = 0x7f0a0117;
		public static final int et_frameset_dialog_item_image_width = 0x7f0a0118;
		public static final int et_frameset_dialog_item_image_height = 0x7f0a0119;
		public static final int et_fillcells_dialog_layout_width = 0x7f0a011a;
		public static final int et_fillcells_dialog_layout_height = 0x7f0a011b;
		public static final int et_fillcells_dialog_padding_horizontal = 0x7f0a011c;
		public static final int et_fillcells_dialog_padding_vertical = 0x7f0a011d;
		public static final int et_fillcells_dialog_image_width = 0x7f0a011e;
		public static final int et_fillcells_dialog_image_height = 0x7f0a011f;
		public static final int et_fillcells_dialog_textview_height = 0x7f0a0120;
		public static final int et_fillcells_dialog_textview_size = 0x7f0a0121;
		public static final int et_fillcells_dialog_textview_padding_left = 0x7f0a0122;
		public static final int et_clear_dialog_width = 0x7f0a0123;
		public static final int et_clear_dialog_scrollview_width = 0x7f0a0124;
		public static final int et_insert_list_item_width = 0x7f0a0125;
		public static final int et_insert_list_item_height = 0x7f0a0126;
		public static final int et_insert_list_item_padding_horizontal = 0x7f0a0127;
		public static final int et_insert_list_item_image_width = 0x7f0a0128;
		public static final int et_insert_list_item_image_height = 0x7f0a0129;
		public static final int et_insert_list_item_textview_height = 0x7f0a012a;
		public static final int et_insert_list_item_textview_margin_left = 0x7f0a012b;
		public static final int et_autofilter_dialog_padding_left = 0x7f0a0066;
		public static final int et_autofilter_dialog_padding_right = 0x7f0a0067;
		public static final int et_autofilter_dialog_padding_bottom = 0x7f0a0068;
		public static final int et_autofilter_dialog_item_height = 0x7f0a0069;
		public static final int et_autofilter_dialog_spinner_height = 0x7f0a006a;
		public static final int et_autofilter_dialog_left_spinner_width = 0x7f0a006b;
		public static final int et_autofilter_dialog_right_spinner_width = 0x7f0a006c;
		public static final int et_autofilter_dialog_spinner_margin = 0x7f0a006d;
		public static final int et_autofilter_dialog_toggle_margin_top = 0x7f0a006f;
		public static final int et_autofilter_dialog_toggle_height = 0x7f0a0070;
		public static final int et_autofilter_dialog_toggle_full_width = 0x7f0a0072;
		public static final int et_autofilter_dialog_toggle_visible_width = 0x7f0a0071;
		public static final int et_autofilter_dialog_toggle_blank_width = 0x7f0a0073;
		public static final int et_autofilter_dialog_toggle_btn_width = 0x7f0a0074;
		public static final int et_autofilter_dialog_firstsome_edittext_width = 0x7f0a0075;
		public static final int et_autofilter_dialog_firstsome_edittext_margin = 0x7f0a0076;
		public static final int et_autofilter_dialog_firstsome_edittext_height = 0x7f0a0077;
		public static final int et_autofilter_dialog_firstsome_padding_bottom = 0x7f0a0078;
		public static final int et_autofilter_dialog_firstsome_spinner_width = 0x7f0a0079;
		public static final int et_autofilter_dialog_toggle_text_margin = 0x7f0a006e;
		public static final int et_autosum_dialog_width = 0x7f0a012d;
		public static final int et_autosum_dialog_list_layout_width = 0x7f0a012c;
		public static final int et_prot_sheet_tab_header_height = 0x7f0a012e;
		public static final int et_prot_sheet_tab_header_spliter_width = 0x7f0a012f;
		public static final int et_prot_sheet_tab_header_spliter_margin_vertical = 0x7f0a0130;
		public static final int et_prot_sheet_checkedtextview_height = 0x7f0a0131;
		public static final int et_prot_sheet_checkedtextview_padding_horizontal = 0x7f0a0132;
		public static final int et_prot_sheet_checkedtextview_padding_vertical = 0x7f0a0133;
		public static final int et_prot_sheet_pw_diag_padding_top = 0x7f0a0134;
		public static final int et_prot_sheet_pw_input_tips_margin_top = 0x7f0a0135;
		public static final int et_prot_sheet_pw_diag_enable_btn_width = 0x7f0a0136;
		public static final int et_prot_sheet_pw_diag_enable_btn_height = 0x7f0a0137;
		public static final int et_prot_sheet_pw_diag_enable_btn_margin_top = 0x7f0a0138;
		public static final int et_filterlist_item_btn_height = 0x7f0a0139;
		public static final int et_filterlist_width = 0x7f0a013a;
		public static final int et_base_button_bar_item_width = 0x7f0a013f;
		public static final int et_base_button_bar_item_height = 0x7f0a013e;
		public static final int et_base_button_bar_textsize = 0x7f0a0140;
		public static final int et_popup_margin_bottom = 0x7f0a0141;
		public static final int et_sheet_op_bar_item_width = 0x7f0a013c;
		public static final int et_sheet_op_bar_item_height = 0x7f0a013b;
		public static final int et_sheet_op_bar_textsize = 0x7f0a013d;
		public static final int et_cell_select_view_height = 0x7f0a0142;
		public static final int et_cell_select_view_padding_horizontal = 0x7f0a0143;
		public static final int et_cell_select_view_edittext_height = 0x7f0a0144;
		public static final int et_cell_select_view_edittext_margin_right = 0x7f0a0145;
		public static final int et_cell_select_view_btn_height = 0x7f0a0146;
		public static final int et_cell_select_view_btn_width = 0x7f0a0147;
		/* ET Backboard Component Width */
		public static final int et_backboard_h_max_height = 0x7f0a00a6;
		public static final int et_backboard_v_max_height = 0x7f0a00a7;
		public static final int et_backboard_min_height_with_border = 0x7f0a00a8;
		public static final int et_backboard_min_height_no_border = 0x7f0a00a9;
		public static final int et_backboard_bottom_height = 0x7f0a00aa;
		public static final int et_backboard_textview_min_width = 0x7f0a00ab;
		public static final int et_backboard_textview_padding_horizontal = 0x7f0a00ac;
		public static final int et_backboard_line_height = 0x7f0a00ad;
		public static final int et_backboard_margin_horizontal = 0x7f0a00ae;
		public static final int et_backboard_h_firstline_margin_top = 0x7f0a00af;
		public static final int et_backboard_h_secondline_margin_top = 0x7f0a00b0;
		public static final int et_backboard_h_single_view_margin_top = 0x7f0a00b1;
		public static final int et_backboard_h_single_view_expand_tool_height = 0x7f0a00b2;
		public static final int et_backboard_h_single_view_expand_tool_margin_top = 0x7f0a00b3;
		public static final int et_backboard_v_firstline_margin_top = 0x7f0a00b4;
		public static final int et_backboard_v_secondline_margin_top = 0x7f0a00b5;
		public static final int et_backboard_v_single_view_margin_top = 0x7f0a00b6;
		public static final int et_backboard_v_single_view_expand_tool_height = 0x7f0a00b7;
		public static final int et_backboard_v_single_view_expand_tool_margin_top = 0x7f0a00b8;
		public static final int et_backboard_expand_tool_image_width = 0x7f0a00b9;
		public static final int et_backboard_expand_tool_image_height = 0x7f0a00ba;
		public static final int et_backboard_expand_tool_image_padding = 0x7f0a00bb;
		public static final int et_backboard_expand_tool_image_margin_right = 0x7f0a00bc;
		public static final int et_backboard_expand_tool_padding_left = 0x7f0a00bd;
		public static final int et_backboard_expand_tool_padding_right = 0x7f0a00be;
		/* ET Toolbar Component Width */
		public static final int et_hyperlink_marginTop = 0x7f0a00bf;
		public static final int et_hyperlink_marginLeft = 0x7f0a00c0;
		public static final int et_toolbar_item_width = 0x7f0a00c1;
		public static final int et_toolbar_item_margin_top = 0x7f0a00c3;
		public static final int et_toolbar_item_margin_bottom = 0x7f0a00c2;
		public static final int et_toolbar_item_iconbg_width = 0x7f0a00c4;
		public static final int et_toolbar_item_iconbg_height = 0x7f0a00c5;
		public static final int et_toolbar_item_iconbg_margin_top = 0x7f0a00c6;
		public static final int et_toolbar_item_iconbg_padding_top = 0x7f0a00c7;
		public static final int et_toolbar_item_icon_width = 0x7f0a00c8;
		public static final int et_toolbar_item_icon_sepcial_height = 0x7f0a00c9;
		public static final int et_toolbar_item_icon_height = 0x7f0a00ca;
		public static final int et_toolbar_item_text_margin_top = 0x7f0a00cb;
		public static final int et_toolbar_item_text_margin_bottom = 0x7f0a00cc;
		public static final int et_toolbar_item_text_textsize = 0x7f0a00cd;
		public static final int et_toolbar_partdescription_padding_top = 0x7f0a00ce;
		public static final int et_toolbar_partdescription_text_textsize = 0x7f0a00cf;
		public static final int et_toolbar_groupitem_margin_top = 0x7f0a00d3;
		public static final int et_toolbar_groupitem_margin_left = 0x7f0a00d4;
		public static final int et_toolbar_groupitem_margin_right = 0x7f0a00d5;
		public static final int et_toolbar_groupitem_width = 0x7f0a00d2;
		public static final int et_toolbar_group_margin_top = 0x7f0a00d1;
		public static final int et_toolbar_group_margin_bottom = 0x7f0a00d0;
		// For functions preview dialog size
		public static final int et_function_select_item_padding_horizontal = 0x7f0a0088;
		public static final int et_function_select_item_padding_vertical = 0x7f0a0089;
		public static final int et_function_select_item_name_min_width = 0x7f0a008a;
		public static final int et_function_select_listview_padding_horizontal = 0x7f0a008b;
		public static final int et_func_suggestion_itemview_image_width = 0x7f0a008c;
		public static final int et_func_suggestion_itemview_image_height = 0x7f0a008d;
		public static final int et_func_suggestion_itemview_textview_padding_left = 0x7f0a008e;
		public static final int et_func_suggestion_padding = 0x7f0a008f;
		// For backboard functions params preview
		public static final int et_func_params_view_textview_padding = 0x7f0a0090;
		// For print setup activity
		public static final int et_print_tab_margin_left_h = 0x7f0a0091;
		public static final int et_print_tab_margin_left_v = 0x7f0a0092;
		public static final int et_print_tab_margin_top = 0x7f0a0093;
		public static final int et_print_tabhost_radiogroup_margin_h = 0x7f0a0094;
		public static final int et_simple_adapter_item_height = 0x7f0a0095;
		public static final int et_simple_adapter_item_textSize = 0x7f0a0096;
		public static final int et_ps_padding_h = 0x7f0a0098;
		public static final int et_ps_content_padding_top = 0x7f0a0097;
		public static final int et_ps_margin_h = 0x7f0a0099;
		public static final int et_ps_margin_v = 0x7f0a009a;
		public static final int et_ps_content_margin_h = 0x7f0a009b;
		public static final int et_ps_paste_btn_width_v = 0x7f0a009c;
		public static final int et_ps_paste_btn_width_h = 0x7f0a009d;
		public static final int et_ps_paste_btn_height_v = 0x7f0a009e;
		public static final int et_ps_paste_btn_height_h = 0x7f0a009f;
		public static final int et_ps_radio_width_v = 0x7f0a00a0;
		public static final int et_ps_radio_width_h = 0x7f0a00a1;
		public static final int et_ps_spinner_width_v = 0x7f0a00a2;
		public static final int et_ps_spinner_height_v = 0x7f0a00a3;
		public static final int et_ps_spinner_width_h = 0x7f0a00a4;
		public static final int et_ps_spinner_height_h = 0x7f0a00a5;
		/* ET MainTopBar Component width height */
		public static final int et_main_topbar_calltoolbar_btn_width = 0x7f0a0048;
		public static final int et_main_topbar_calltoolbar_btn_height = 0x7f0a0049;
		public static final int et_main_topbar_calltoolbar_btn_margin_left = 0x7f0a004a;
		public static final int et_main_topbar_back_btn_width = 0x7f0a004b;
		public static final int et_main_topbar_back_btn_height = 0x7f0a004c;
		public static final int et_main_topbar_back_btn_margin_right = 0x7f0a004d;
		public static final int et_main_topbar_back_btn_padding = 0x7f0a004e;
		public static final int et_keyboard_layout_padding_vertical = 0x7f0a0045;
		// Title bar.
		public static final int et_title_bar_height = 0x7f0a007a;
		public static final int et_title_bar_close_btn_width = 0x7f0a007c;
		public static final int et_title_bar_close_btn_height = 0x7f0a007b;
		public static final int et_title_bar_normal_btn_height = 0x7f0a007d;
		public static final int et_title_bar_normal_btn_min_width = 0x7f0a007e;
		public static final int et_title_bar_normal_btn_margin = 0x7f0a007f;
		// Edit Layout.
		public static final int et_edit_layout_warning_textview_min_height = 0x7f0a0080;
		public static final int et_edit_layout_warning_textview_padding_horizontal = 0x7f0a0081;
		public static final int et_edit_layout_warning_textview_padding_vertical = 0x7f0a0082;
		public static final int et_edit_layout_padding_horizontal = 0x7f0a0083;
		public static final int et_edit_layout_padding_bottom = 0x7f0a0084;
		public static final int et_edit_layout_btn_width = 0x7f0a0085;
		public static final int et_edit_layout_btn_height = 0x7f0a0086;
		public static final int et_edit_layout_edittext_min_height = 0x7f0a0087;
		// For ppt
		public static final int ppt_encrypt_dialog_height = 0x7f0a0170;
		public static final int ppt_encrypt_dialog_margin_left = 0x7f0a0171;
		public static final int ppt_encrypt_dialog_margin_right = 0x7f0a0172;
		public static final int ppt_encrypt_devide_line_top = 0x7f0a0173;
		public static final int ppt_encrypt_devide_line_bottom = 0x7f0a0174;
		public static final int ppt_encrypt_checkbox_top = 0x7f0a0175;
		public static final int ppt_dlg_width1 = 0x7f0a0160;
		public static final int ppt_dlg_width2 = 0x7f0a0161;
		public static final int ppt_fontsize_dlg_height = 0x7f0a0162;
		public static final int ppt_fontsize_item_height = 0x7f0a0163;
		public static final int ppt_edit_item_width = 0x7f0a014c;
		public static final int ppt_hori_transition_width = 0x7f0a01b5;
		public static final int ppt_fontColor_dialog_width = 0x7f0a0176;
		public static final int ppt_fontColor_dialog_height = 0x7f0a0177;
		public static final int ppt_fontColor_dialog_margin_LR = 0x7f0a0178;
		public static final int ppt_fontColor_dialog_margin_TB = 0x7f0a0179;
		public static final int ppt_fontColor_icon_height = 0x7f0a017a;
		public static final int ppt_fontColor_icon_width = 0x7f0a017b;
		public static final int ppt_fontColor_icon_margin_LR = 0x7f0a017c;
		public static final int ppt_fontColor_icon_margin_TB = 0x7f0a017d;
		public static final int ppt_fontColor_selector_height = 0x7f0a017e;
		public static final int ppt_fontColor_selector_height_o = 0x7f0a017f;
		public static final int ppt_fontColor_selector_height_k = 0x7f0a0180;
		public static final int ppt_fontColor_selector_margin_LR = 0x7f0a0181;
		public static final int ppt_fontColor_selector_margin_B = 0x7f0a0182;
		public static final int ppt_color_preview_colon_marginTop = 0x7f0a0183;
		public static final int ppt_bulletChars_dialog_width = 0x7f0a0184;
		public static final int ppt_bulletChars_dialog_height = 0x7f0a0185;
		public static final int ppt_bulletChars_dialog_padding = 0x7f0a0186;
		public static final int ppt_bulletChars_dialog_horizontalSpacing = 0x7f0a0187;
		public static final int ppt_bulletChars_dialog_verticalSpacing = 0x7f0a0188;
		public static final int ppt_anchor_dialog_width = 0x7f0a0189;
		public static final int ppt_anchor_dialog_height = 0x7f0a018a;
		public static final int ppt_anchor_dialog_margin_TLR = 0x7f0a018b;
		public static final int ppt_anchor_dialog_margin_B = 0x7f0a018c;
		public static final int ppt_anchor_dialog_horizontalSpacing = 0x7f0a018d;
		public static final int ppt_anchor_dialog_verticalSpacing = 0x7f0a018e;
		public static final int ppt_autoplay_width_h = 0x7f0a01a1;
		public static final int ppt_autoplay_timer_size = 0x7f0a01a2;
		public static final int ppt_autoplay_switch_w = 0x7f0a01a3;
		public static final int ppt_autoplay_switch_h = 0x7f0a01a4;
		public static final int ppt_autoplay_setting_penal_marginBottom = 0x7f0a01a5;
		public static final int ppt_autoplay_setting_penal_H = 0x7f0a01a6;
		public static final int ppt_autoplay_setting_penal_LR = 0x7f0a01a7;
		public static final int ppt_autoplay_setting_penal_space = 0x7f0a01a8;
		public static final int ppt_autoplay_setting_penal_space_timer = 0x7f0a01a9;
		public static final int ppt_autoplay_setting_penal_TB = 0x7f0a01aa;
		public static final int ppt_autoplay_setting_penal_padding = 0x7f0a01ab;
		public static final int ppt_autoplay_switch_icon_marginTop = 0x7f0a01ac;
		public static final int ppt_hori_tran_item_space = 0x7f0a01b9;
		// for PDF
		public static final int pdf_maintoolbar_height = 0x7f0a0148;
	}

}
