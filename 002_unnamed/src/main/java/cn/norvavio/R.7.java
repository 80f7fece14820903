package cn.norvavio;

public final class R
{
    public static final class id
    {
	public static final int zoom_btn_back = 0x7f080588;
	public static final int zoom_btn_close = 0x7f080589;
	public static final int zoom_decrease_btn = 0x7f08058a;
	public static final int zoom_increase_btn = 0x7f08058c;
	public static final int zoom_btn_fitcontent = 0x7f08058d;
	public static final int zoom_btn_fitpage = 0x7f08058e;

	public static final int writer_titlebar_group = 0x7f080599;
	public static final int writer_titlebar = 0x7f08059a;
	
	public static final int writer_funtoolbar = 0x7f080597;
	public static final int writer_funtoolbar_group = 0x7f080596;
	
	public static final int writer_maintoolbar = 0x7f080593;
	public static final int writer_maintoolbar_backBtn = 0x7f0806a6;

	public static final int writer_maintoolbar_group = 0x7f080592;
	public static final int writer_edittoolbar_edit_mode=0x7f0805ff;

	public static final int writer_maintoolbar_showToolbarBtn = 0x7f0806a5;
	public static final int writer_maintoolbar_filename = 0x7f0806a7;

	public static final int writer_maintoolbar_btn_group = 0x7f0806a8;

	public static final int writer_layout = 0x7f080590;

	public static final int writer_edittoolbar_group=0x7f080594;
	public static final int writer_edittoolbar_undoBtn=0x7f08060f;
	public static final int writer_edittoolbar_redoBtn=0x7f080610;
	public static final int writer_edittoolbar_searchBtn=0x7f080611;
	public static final int writer_edittoolbar_spellCheckBtn=0x7f080612;
	public static final int writer_edittoolbar_pasteBtn=0x7f08060e;
	public static final int writer_edittoolbar_insertBtn=0x7f080614;
	public static final int writer_edittoolbar_paragraphsetBtn=0x7f080609;
	public static final int writer_edittoolbar_styleBtn=0x7f080615;
	public static final int writer_edittoolbar_styleBtn_btn=0x7f080616;
	public static final int writer_edittoolbar_itemnumberBtn=0x7f080617;
	public static final int writer_edittoolbar_fontgroupBtn=0x7f08061b;
	public static final int writer_edittoolbar_encryptBtn=0x7f080627;
	public static final int writer_edittoolbar_webBtn=0x7f08062c;
	public static final int writer_edittoolbar_webBtn_img=0x7f08062d;
	public static final int writer_edittoolbar_screenBtn=0x7f08062e;
	public static final int writer_edittoolbar_printBtn = 0x7f08062a;
	public static final int writer_edittoolbar_readSetBtn = 0x7f080629;
	public static final int writer_edittoolbar_pageSetBtn = 0x7f080628;
	public static final int writer_edittoolbar_shareBtn = 0x7f080626;
	public static final int writer_edittoolbar_increaseSizeBtn = 0x7f08061c;
	public static final int writer_edittoolbar_reduceSizeBtn = 0x7f08061d;
	public static final int writer_edittoolbar_underlineBtn = 0x7f080620;
	public static final int writer_edittoolbar_italicBtn = 0x7f08061f;
	public static final int writer_edittoolbar_textColorBtn = 0x7f080621;
	public static final int writer_edittoolbar_textHighlightColorBtn = 0x7f080622;
	public static final int writer_edittoolbar_textMoreBtn = 0x7f080623;
	public static final int writer_edittoolbar_saveBtn = 0x7f08060B;
	public static final int writer_edittoolbar_saveAsBtn = 0x7f08060C;

	public static final int writer_edittoolbar_editgroup=0x7f080613;
	public static final int writer_editview_group = 0x7f08059b;

	public static final int writer_font_view = 0x7f080686;
	public static final int writer_font_boldBtn = 0x7f080671;
	public static final int writer_font_downBtn = 0x7f080677;
	public static final int writer_font_doubleDelLineBtn_img = 0x7f08067c;
	public static final int writer_font_boldBtn_img = 0x7f080672;
	public static final int writer_font_delLineBtn_img = 0x7f08067a;
	public static final int writer_font_italicBtn_img = 0x7f080674;
	public static final int writer_font_upBtn_img = 0x7f080676;
	public static final int writer_font_downBtn_img = 0x7f080678;
	public static final int writer_font_upBtn = 0x7f080675;
	public static final int writer_font_italicBtn = 0x7f080673;
	public static final int writer_font_smallCapitalBtn_img = 0x7f08067e;
	public static final int writer_font_btn_back=0x7f08066d;
	public static final int writer_font_btn_redo=0x7f08066e;
	public static final int writer_font_btn_close=0x7f08066f;
	public static final int writer_fontmore_toolbar_middle_group = 0x7f080670;
	public static final int writer_font_doubleDelLineBtn = 0x7f08067b;
	public static final int writer_font_delLineBtn = 0x7f080679;
	public static final int writer_font_smallCapitalBtn = 0x7f08067d;
	public static final int writer_font_allCapitalBtn = 0x7f08067f;
	public static final int writer_font_allCapitalBtn_img = 0x7f080680;
	public static final int writer_font_listview = 0x7f080681;

	public static final int writer_font_toolbar_shadow = 0x7f0805a5;
	public static final int writer_zoom_view = 0x7f080684;
	public static final int writer_share_view = 0x7f080683;

	public static final int writer_search_view = 0x7f080685;

	public static final int writer_spellcheckview = 0x7f08072c;
	public static final int writer_spellcheckview_layout_group = 0x7f08059f;
	public static final int writer_spellcheckview_layout = 0x7f0805a0;

	public static final int writer_moresearch_panel = 0x7f0805a2;

	public static final int writer_toolbar_shadow = 0x7f0805a4;

	public static final int writer_maintoolbar_others_group_btn=0x7f0806ac;
	public static final int writer_edittoolbar_othersgroup=0x7f080624;
	public static final int writer_maintoolbar_view_group_btn=0x7f0806ab;
	public static final int writer_edittoolbar_viewgroup=0x7f08062b;

	public static final int writer_maintoolbar_common_group_btn=0x7f0806a9;
	public static final int writer_edittoolbar_zoomBtn=0x7f08062f;
	public static final int writer_maintoolbar_edit_group_btn=0x7f0806aa;
	public static final int writer_edittoolbar_font_group=0x7f08061a;
	public static final int writer_item_layout = 0x7f0805f8;
	public static final int writer_item_image = 0x7f0805f9;
	public static final int writer_item_text = 0x7f0805fa;
	public static final int writer_insert_item_image = 0x7f080690;
	public static final int writer_insert_item_text = 0x7f080691;
	public static final int writer_websetting_item_text = 0x7f080763;
	public static final int writer_websetting_item_layout = 0x7f080761;
	public static final int writer_websetting_item_image = 0x7f080762;
	public static final int writer_websetting_item_checked = 0x7f080764;

	public static final int writer_fontname=0x7f080682;
	public static final int zoom_panel_bottom_divider = 0x7f08058f;
	public static final int zoom_seek = 0x7f08058b;

	public static final int writer_item_number_0 = 0x7f08069d;
	public static final int writer_item_number_1 = 0x7f08069e;
	public static final int writer_item_number_2 = 0x7f08069f;
	public static final int writer_item_number_3 = 0x7f0806a0;
	public static final int writer_item_number_4 = 0x7f0806a1;
	public static final int writer_item_number_5 = 0x7f0806a2;

	public static final int writer_share_btn_ok = 0x7f080715;
	public static final int writer_share_txt_num = 0x7f080716;

	public static final int writer_share_btn_cancel = 0x7f080717;
	public static final int writer_showpicture_image = 0x7f080718;
	public static final int writer_showpicture_control = 0x7f080719;

	public static final int writer_pagesetting_title_front_header = 0x7f0806af;
	public static final int writer_pagesetting_title_background_header = 0x7f0806b2;
	public static final int writer_pagesetting_title_ok_btn = 0x7f0806b3;
	public static final int writer_pagesetting_title_cancle_btn = 0x7f0806b4;

	public static final int writer_table_insert_dialog = 0x7f080738;
	public static final int writer_table_maintoolbar = 0x7f08072d;
	public static final int writer_table_shade_tab = 0x7f080737;
	public static final int writer_table_style_tab = 0x7f080736;
	public static final int writer_table_attribute_tabhost = 0x7f080735;
	public static final int writer_table_attribute_close = 0x7f080733;
	public static final int writer_table_attribute_anchor = 0x7f080687;

	public static final int writer_table_attribute_back = 0x7f08072e;
	public static final int writer_table_attribute_ok_btn = 0x7f08072f;
	public static final int writer_table_attribute_cancel_btn = 0x7f080734;
	public static final int writer_table_attribute_navigate = 0x7f080730;
	public static final int writer_table_attribute_restore = 0x7f080731;
	public static final int writer_table_attribute_undo = 0x7f080732;
	public static final int writer_table_shade_options_anchor = 0x7f08073d;
	public static final int writer_table_shade_color_spinner = 0x7f08073e;
	public static final int writer_table_shade_apply_to_spinner = 0x7f08073f;
	public static final int writer_table_shade_preview_text_ = 0x7f080740;
	public static final int writer_table_preview_shade = 0x7f080741;
	public static final int writer_table_style_preview_content = 0x7f080743;
	public static final int writer_table_style_preview_group = 0x7f080744;

	public static final int writer_table_fill_first_row = 0x7f080745;
	public static final int writer_table_fill_first_row_checkbox = 0x7f080746;
	public static final int writer_table_fill_last_row = 0x7f080747;
	public static final int writer_table_fill_last_row_checkbox = 0x7f080748;
	public static final int writer_table_fill_inter_row = 0x7f080749;
	public static final int writer_table_fill_inter_row_checkbox = 0x7f08074a;
	public static final int writer_table_fill_first_column = 0x7f08074b;
	public static final int writer_table_fill_first_column_checkbox = 0x7f08074c;
	public static final int writer_table_fill_last_column = 0x7f08074d;
	public static final int writer_table_fill_last_column_checkbox = 0x7f08074e;
	public static final int writer_table_fill_inter_column = 0x7f08074f;
	public static final int writer_table_fill_inter_column_checkbox = 0x7f080750;
	
	public static final int writer_table_style_options_anchor = 0x7f080742;
	public static final int writer_table_style_options_layout_land_bottom = 0x7f080753;
	public static final int writer_table_style_options_layout_land_middle = 0x7f080752;
	public static final int writer_table_style_options_layout_land_top = 0x7f080751;
	
	public static final int writer_underlinescrollview = 0x7f080757;
	public static final int writer_underline_btn1 = 0x7f080758;
	public static final int writer_underline_btn2 = 0x7f080759;
	public static final int writer_underline_btn3 = 0x7f08075a;
	public static final int writer_underline_btn4 = 0x7f08075b;
	public static final int writer_underline_btn5 = 0x7f08075c;
	public static final int writer_underline_btn6 = 0x7f08075d;
	public static final int writer_underline_btn7 = 0x7f08075e;
	public static final int writer_underline_btn8 = 0x7f08075f;
	public static final int writer_underline_btn9 = 0x7f080760;
	
	public static final int writer_fontdialog_boldBtn = 0x7f08064e;
	public static final int writer_fontdialog_boldBtn_img = 0x7f08064f;
	public static final int writer_fontdialog_italicBtn = 0x7f080650;
	public static final int writer_fontdialog_italicBtn_img = 0x7f080651;
	public static final int writer_fontdialog_upBtn = 0x7f080652;
	public static final int writer_fontdialog_upBtn_img = 0x7f080653;
	public static final int writer_fontdialog_downBtn = 0x7f080654;
	public static final int writer_fontdialog_downBtn_img = 0x7f080655;
	public static final int writer_fontdialog_delLineBtn = 0x7f080656;
	public static final int writer_fontdialog_delLineBtn_img = 0x7f080657;
	public static final int writer_fontdialog_doubleDelLineBtn = 0x7f080658;
	public static final int writer_fontdialog_doubleDelLineBtn_img = 0x7f080659;
	public static final int writer_fontdialog_smallCapitalBtn = 0x7f08065a;
	public static final int writer_fontdialog_smallCapitalBtn_img = 0x7f08065b;
	public static final int writer_fontdialog_allCapitalBtn = 0x7f08065c;
	public static final int writer_fontdialog_allCapitalBtn_img = 0x7f08065d;
	public static final int writer_fontdialog_textColorBtn = 0x7f08065e;
	public static final int writer_fontdialog_textColorBtn_img = 0x7f08065f;
	public static final int writer_fontdialog_textColor_spinner = 0x7f080660;
	public static final int writer_fontdialog_textHighlightColorBtn = 0x7f080661;
	public static final int writer_fontdialog_textHighlightColorBtn_img = 0x7f080662;
	public static final int writer_fontdialog_highlightColor_spinner = 0x7f080663;
	public static final int writer_fontdialog_underlineBtn = 0x7f080664;
	public static final int writer_fontdialog_underlineBtn_img = 0x7f080665;
	public static final int writer_fontdialog_underline_spinner = 0x7f080666;

	public static final int writer_print_title_front_header = 0x7f0806ba;
	public static final int writer_print_back = 0x7f0806bb;
	public static final int writer_print_title = 0x7f0806bc;
	public static final int writer_print_close = 0x7f0806bd;
	public static final int writer_print_title_background_header = 0x7f0806be;
	public static final int writer_print_title_ok_btn = 0x7f0806bf;
	public static final int writer_print_title_cancle_btn = 0x7f0806c0;
	public static final int writer_print_tabs_anchor = 0x7f0806c1;
	public static final int writer_print_progress_anchor = 0x7f0806c2;
	public static final int writer_print_cloud_print_linearlayout = 0x7f0806c9;
	public static final int writer_print_cloud_print = 0x7f0806ca;
	public static final int writer_print_save_as_ps = 0x7f0806cb;
	public static final int writer_print_range_title = 0x7f0806cc;
	public static final int writer_print_range_body = 0x7f0806cd;
	public static final int writer_print_page_num_all_text = 0x7f0806cf;
	public static final int writer_print_page_num_all = 0x7f0806ce;
	public static final int writer_print_page_selfdef_text = 0x7f0806d1;
	public static final int writer_print_page_selfdef = 0x7f0806d0;
	public static final int writer_print_page_selfdef_input = 0x7f0806d2;
	public static final int writer_print_page_num_present = 0x7f0806d3;
	public static final int writer_print_page_num_present_text = 0x7f0806d4;
	public static final int writer_print_page_open_page_setting_layout = 0x7f0806d5;
	public static final int writer_print_page_open_page_setting = 0x7f0806d6;

	public static final int writer_print_merge_order_ttob_text = 0x7f0806e9;
	public static final int writer_print_merge_order_ttob = 0x7f0806e8;
	public static final int writer_print_merge_order_repeat_text = 0x7f0806eb;
	public static final int writer_print_merge_order_repeat = 0x7f0806ea;

	public static final int writer_print_pagesetting_top_location = 0x7f0806c3;
	public static final int writer_print_pagesetting_back = 0x7f0806c4;
	public static final int writer_print_pagesetting_top_divider = 0x7f0806c5;
	public static final int writer_print_pagesetting_top_pagesize_list = 0x7f0806c6;
	public static final int writer_print_pagesetting_settingview_layout = 0x7f0806c7;
	public static final int writer_print_bottom_btn = 0x7f0806c8;
	public static final int writer_print_tabs_content = 0x7f0806f2;
	public static final int writer_print_setting_tab = 0x7f0806f3;
	public static final int writer_print_page_setting_tab = 0x7f0806f4;
	public static final int writer_print_preview_tab = 0x7f0806f6;
	public static final int writer_print_tab_divider0 = 0x7f0806f5;
	public static final int writer_print_content_anchor = 0x7f0806f7;
	public static final int writer_print_merge_preview_1 = 0x7f0806ec;
	public static final int writer_print_merge_preview_2 = 0x7f0806ed;
	public static final int writer_print_merge_preview_3 = 0x7f0806ee;
	public static final int writer_print_merge_preview_4 = 0x7f0806ef;
	public static final int writer_print_merge_preview_5 = 0x7f0806f0;
	public static final int writer_print_merge_preview_6 = 0x7f0806f1;
	public static final int writer_print_area_all_text = 0x7f0806d8;
	public static final int writer_print_area_all = 0x7f0806d7;
	public static final int writer_print_area_even_text = 0x7f0806da;
	public static final int writer_print_area_even = 0x7f0806d9;
	public static final int writer_print_area_odd_text = 0x7f0806dc;
	public static final int writer_print_area_odd = 0x7f0806db;
	public static final int writer_print_collated_text = 0x7f0806e1;
	public static final int writer_print_collated = 0x7f0806e0;
	public static final int writer_print_merge_print_divider_text = 0x7f0806e4;
	public static final int writer_print_merge_print_divider = 0x7f0806e3;
	public static final int writer_print_merge_print_attrs = 0x7f0806e5;
	public static final int writer_print_merge_order_ltor_text = 0x7f0806e7;
	public static final int writer_print_merge_order_ltor = 0x7f0806e6;
	public static final int writer_print_pages_per_sheet_input = 0x7f0806e2;
	public static final int writer_print_copy_count_input = 0x7f0806dd;
	public static final int writer_print_copy_count_decrease = 0x7f0806de;
	public static final int writer_print_copy_count_increase = 0x7f0806df;

	public static final int writer_popmenu_arrow_bottom = 0x7f08045d;
	public static final int writer_popmenu_items_container = 0x7f0806b7;
	public static final int writer_popmenu_close = 0x7f0806b8;
	public static final int writer_popmenu_content_anchor_ = 0x7f0806b9;

	public static final int writer_list = 0x7f0806A3;

	public static final int writer_file_propert_dialog_file_name_title = 0x7f080630;
	public static final int writer_file_propert_dialog_file_name_content = 0x7f080631;
	public static final int writer_file_propert_dialog_file_type_title = 0x7f080632;
	public static final int writer_file_propert_dialog_file_type_content = 0x7f080633;
	public static final int writer_file_propert_dialog_file_location_title = 0x7f080634;
	public static final int writer_file_propert_dialog_file_location_content = 0x7f080635;
	public static final int writer_file_propert_dialog_file_size_title = 0x7f080636;
	public static final int writer_file_propert_dialog_file_size_content = 0x7f080637;
	public static final int writer_file_propert_dialog_file_modify_date_title = 0x7f080638;
	public static final int writer_file_propert_dialog_file_modify_date_content = 0x7f080639;
	public static final int writer_file_propert_dialog_file_create_date_title = 0x7f08063a;
	public static final int writer_file_propert_dialog_file_create_date_content = 0x7f08063b;
	public static final int writer_file_propert_dialog_file_title_title = 0x7f08063c;
	public static final int writer_file_propert_dialog_file_title_content = 0x7f08063d;
	public static final int writer_file_propert_dialog_file_subject_title = 0x7f08063e;
	public static final int writer_file_propert_dialog_file_subject_content = 0x7f08063f;
	public static final int writer_file_propert_dialog_file_author_title = 0x7f080640;
	public static final int writer_file_propert_dialog_file_author_content = 0x7f080641;
	public static final int writer_file_propert_dialog_file_manager_title = 0x7f080642;
	public static final int writer_file_propert_dialog_file_manager_content = 0x7f080643;
	public static final int writer_file_propert_dialog_file_company_title = 0x7f080644;
	public static final int writer_file_propert_dialog_file_company_content = 0x7f080645;
	public static final int writer_file_propert_dialog_file_category_title = 0x7f080646;
	public static final int writer_file_propert_dialog_file_category_content = 0x7f080647;
	public static final int writer_file_propert_dialog_file_key_words_title = 0x7f080648;
	public static final int writer_file_propert_dialog_file_key_words_content = 0x7f080649;
	public static final int writer_file_property_dialog_content = 0x7f08064a;
	public static final int writer_file_propert_dialog_show_more = 0x7f08064b;

    }
    
    public static final class  drawable{
		
		public static final int cloud_upload_fail=0x7f020000;
		public static final int cloud_upload_finish=0x7f020001;
		
		public static final int cloud_uploading_stat=0x7f020002;
		public static final int cloud_uploading_stat_anim1=0x7f020003;
		public static final int cloud_uploading_stat_anim2=0x7f020004;
		public static final int cloud_uploading_stat_anim3=0x7f020005;
		public static final int cloud_uploading_stat_anim4=0x7f020006;

		public static final int  dialog_loading=0x7f020014;
		public static final int  dialog_loading_bg=0x7f020015;

    		// color drawable
		public static final int  color_white=0x7f0205c0;
		public static final int  color_black=0x7f0205c1;
		public static final int  color_red=0x7f0205c2;
		public static final int  color_infoText=0x7f0205c3;
					
		public static final int  color_gray=0x7f0205c5;
		public static final int  color_light_gray=0x7f0205c6;
		public static final int  color_brilliant_blue=0x7f0205c7;
		public static final int  color_document_background=0x7f0205c8;
		public static final int  color_panel_background=0x7f0205c9;
		public static final int  color_alpha_00=0x7f0205C4;

    		// dialog drawable
    		public static final int  dialog_icon_info=0x7f020011;
    		public static final int  dialog_icon_info_pressed=0x7f020012;
    		public static final int  dialog_icon_alert=0x7f02000f;
    		public static final int  dialog_icon_error=0x7f020010;

    		public static final int  dialog_button_large_selector=0x7f020009;
		public static final int  dialog_button_large=0x7f020008;
    		public static final int  dialog_button_largehi=0x7f02000a;

    		public static final int  dialog_button_normal_selector=0x7f02000c;
    		public static final int  dialog_button_normal=0x7f02000b;
    		public static final int  dialog_button_normaldi=0x7f02000d;
    		public static final int  dialog_button_normalhi=0x7f02000e;
    		public static final int  dialog_icon_info_seletor=0x7f020013;		
    		public static final int  dialog_bg=0x7f020007;
    		
    		public static final int color_pulltorefresh_font=0x7f0205CD;

		public static final int color_blue_font=0x7f0205CA;
		public static final int color_blue=0x7f0205CB;

		public static final int color_deepblue_font=0x7f0205CC;
		public static final int color_button_pressed=0x7f0205d9;
		public static final int 	color_button_selected=0x7f0205da;

		public final static int documents_abouticon = 0x7f020016;

		public final static int documents_history_gallery_viewitem_update_bg = 0x7f02002b;
		public final static int documents_history_gallery_viewitem_p = 0x7f020028;
		public final static int documents_history_gallery_viewitem_w = 0x7f02002c;
		public final static int documents_history_gallery_viewitem_s = 0x7f02002a;

		public final static int documents_history_menu_open = 0x7f020034;
		public final static int documents_history_menu_create = 0x7f020031;

		public final static int documents_btn_delete = 0x7f02001b;
		public final static int documents_btn_setting = 0x7f02001c;

		public final static int documents_history_template_gridimage = 0x7f02003f;
		public final static int documents_history_template_grid = 0x7f02003e;
		
		public final static int documents_et_wpp_template_img_bg = 0x7f02001e;
		public final static int documents_et_wpp_template_img_bg_selector = 0x7f02001f;

		public static final int documents_history_menu_send = 0x7f020035;
		public static final int documents_history_menu_delete = 0x7f020032;
		public static final int documents_history_menu_feedback = 0x7f020033;
		
		public static final int documents_headtitle = 0x7f020022;
		public static final int documents_filelist_headtitle = 0x7f020020;

		public static final int documents_history_tryview_day0 = 0x7f020042;
		public static final int documents_history_tryview_day = 0x7f020041;
		public static final int documents_history_tryview_click = 0x7f020040;
		
		public static final int documents_history_star_selected = 0x7f02003c;
		public static final int documents_history_star_unselected = 0x7f02003d;

		public static final int documents_background = 0x7f020017;
		public static final int documents_background_grid = 0x7f020018;
		public static final int documents_background_gridimage = 0x7f020019;
		public static final int documents_background_image = 0x7f02001a;

		public final static int documents_filelist_item_btn_delete = 0x7f020021;
		
		public static final int documents_clickhere_img = 0x7f02001d;

		public static final int documents_history_gallery_shadow = 0x7f020023;
		public static final int documents_history_gallery_shadow_selected = 0x7f020024;
		public static final int documents_history_gallery_shadow_selector = 0x7f020025;

		public static final int documents_history_gallery_star_line = 0x7f020027;
		public static final int documents_history_gallery_star_btn = 0x7f020026;

		public static final int documents_history_gallery_viewitem_pdf = 0x7f020029;

		public static final int documents_history_infofetch_close = 0x7f02002d;
		public static final int documents_history_infofetch_close_selector = 0x7f02002e;
		public static final int documents_history_infofetch_closehi = 0x7f02002f;

		public static final int documents_history_localtemplate_gridview_bg = 0x7f020030;
    		public static final int documents_history_online_template_gridview_bg = 0x7f020036;

    		public static final int  documents_history_online_template_item_doc=0x7f020037;
    		public static final int  documents_history_online_template_item_ppt=0x7f020038;
    		public static final int  documents_history_online_template_item_xls=0x7f020039;
   		public static final int  documents_history_online_template_shadow=0x7f02003a;

    		public static final int  documents_history_star_checkbox_selector=0x7f02003b;
	}
}
