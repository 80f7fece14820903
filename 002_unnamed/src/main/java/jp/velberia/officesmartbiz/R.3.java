package jp.velberia.officesmartbiz;

public final class R {
    public static final class string {
        public static final int writer_spell_check = 2131101084;

		public static final int writer_spell_check_checking = 2131101085;

		public static final int writer_spell_check_nothing = 2131101086;

		public static final int writer_spell_check_finish = 2131101087;

		public static final int writer_spell_check_replace_as = 2131101088;

		public static final int writer_spell_check_replace = 2131101089;

		public static final int writer_spell_check_replace_all = 2131101090;

		public static final int writer_spell_check_replace_checked = 2131101091;

		public static final int writer_spell_check_recheck = 2131101092;
		
		public static final int writer_layout_unit_point = 2131101093;

		public static final int writer_layout_unit_row = 2131101094;

		public static final int writer_layout_unit_textrow = 2131101095;

		public static final int writer_layout_unit_char = 2131101096;

		public static final int writer_direction_left = 2131100988;

		public static final int writer_direction_right = 2131100989;
		
        public static final int writer_counting = 2131100999;

		public static final int writer_words = 2131101000;

		public static final int writer_count_words = 2131101003;
		
        public static final int writer_domain = 2131101287;

		public static final int writer_domain_insert = 2131101288;

		public static final int writer_domain_datetime = 2131101289;

		public static final int writer_domain_datetime_auto_upgate = 2131101293;

		public static final int writer_domain_datetime_use_full_width_characters = 2131101294;

		public static final int writer_domain_datetime_format = 2131101292;

		public static final int writer_domain_datetime_lanuage = 2131101291;

		public static final int writer_domain_datetime_lanuage_selector_cn = 2131101295;

		public static final int writer_domain_datetime_lanuage_selector_en = 2131101296;

		public static final int writer_domain_page = 2131101290;

		public static final int writer_domain_page_locate = 2131101297;

		public static final int writer_domain_page_alignment = 2131101298;

		public static final int writer_domain_page_number_format = 2131101299;

		public static final int writer_domain_page_begin_page = 2131101300;
		
		public static final int writer_done = 2131100960;

		public static final int writer_domain_page_show_page_on_first_page = 2131101301;

		public static final int writer_domain_page_footer = 2131101302;

		public static final int writer_domain_page_header = 2131101303;
		
		public static final int writer_domain_page_alignment_left = 2131101304;

		public static final int writer_domain_page_alignment_center = 2131101305;

		public static final int writer_domain_page_alignment_right = 2131101306;

		public static final int writer_domain_page_begin_page_overlimit_tips = 2131101307;

		public static final int writer_insert_evernote = 2131101014;
		
		public static final int writer_memery_tips = 2131101013;

		public static final int writer_file_loading_unedit_tips = 2131101201;
		
		public static final int writer_new_memo_name = 2131101016;

		public static final int writer_new_document_name = 2131101017;
		
		public static final int writer_export_pdf_tips = 2131101309;

		public static final int writer_pptview_locatepage = 2131101015;

		public static final int writer_layout_revision_insert = 2131101059;

		public static final int writer_layout_revision_delete = 2131101060;

		public static final int writer_layout_revision_format_change = 2131101061;

		public static final int writer_itemnumber = 2131101018;

		public static final int writer_item_number_none = 2131101019;

		public static final int writer_table_insert_table = 2131101020;

		public static final int writer_table_select_style = 2131101021;

		public static final int writer_table_attribute = 2131101022;

		public static final int writer_table_style = 2131101023;

		public static final int writer_table_style_options = 2131101024;

		public static final int writer_table_fill_first_row = 2131101025;

		public static final int writer_table_fill_first_column = 2131101026;

		public static final int writer_table_fill_last_row = 2131101027;

		public static final int writer_table_fill_last_column = 2131101028;

		public static final int writer_table_fill_inter_row = 2131101029;

		public static final int writer_table_fill_inter_column = 2131101030;

		public static final int writer_table_preview = 2131101031;

		public static final int writer_table_shade = 2131101032;

		public static final int writer_table_color = 2131101033;

		public static final int writer_table_apply = 2131101034;

		public static final int writer_table_cell = 2131101035;

		public static final int writer_table_row = 2131101036;

		public static final int writer_table_column = 2131101037;

		public static final int writer_table_full_table = 2131101038;

		public static final int writer_table_delete_table = 2131101043;
		
		public static final int writer_table_restore = 2131101044;

		public static final int writer_table_color_mode_tip = 2131101045;
		
		public static final int writer_table_insert_column = 2131101039;

		public static final int writer_table_insert_row = 2131101040;
		
		public static final int writer_table_delete_column = 2131101041;

		public static final int writer_table_delete_row = 2131101042;
		
		public static final int writer_layout_comment_comment = 2131101063;

		public static final int writer_comment_author = 2131101064;

		public static final int writer_comment_content = 2131101065;

		public static final int writer_comment_add = 2131101066;

		public static final int writer_comment_edit = 2131101067;

		public static final int writer_comment_edit_warn = 2131101068;

		public static final int writer_input_comment_author = 2131101069;

		public static final int writer_comment_edit_notwarnagain = 2131101070;

		public static final int writer_comment_edit_back = 2131101071;

		public static final int writer_hand_write_comment = 2131101072;

		public static final int writer_input_hand_writer_comment_author = 2131101073;
		
		public static final int writer_close_hand_write_comment = 2131101074;

		public static final int writer_comment_content_overLitmit_tips = 2131101075;

		public static final int writer_hand_write_comment_tips = 2131101076;
        
	    public static final int writer_layout_comment_comment_revise = 2131101077;

	    public static final int writer_comment_show_comment_revise = 2131101078;

		public static final int writer_comment_enter_revise_mode = 2131101079;

		public static final int writer_comment_modify_username = 2131101080;

		public static final int writer_comment_exit_revise_mode = 2131101081;

		public static final int writer_comment_show_last_state = 2131101082;
		
		public static final int writer_comment_modify_username_tip = 2131101083;
		
		public static final int writer_find_search_title= 2131101223;
		
		public static final int writer_find_search = 2131101224;
		
		public static final int writer_find_search_content = 2131101226;

		public static final int writer_find_replace = 2131101225;
		
		public static final int writer_find_replace_content = 2131101227;
		
		public static final int writer_find_replaceall = 2131101228;
		
		public static final int writer_find_matchcase = 2131101229;

		public static final int writer_find_matchword = 2131101230;
		
		public static final int writer_find_replaceallcount = 2131101231;
		
		public static final int writer_find_replaceallwait = 2131101232;
		
		public static final int writer_find_replacealltitle = 2131101233;
		
		public static final int writer_find_replace_specialstr = 2131101234;
		
		public static final int writer_find_specialstr = 2131101235;
		
		public static final int writer_find_specialstr_anychar = 2131101236;
		
		public static final int writer_find_specialstr_anydigit = 2131101237;
		
		public static final int writer_find_specialstr_anyletter = 2131101238;
		
		public static final int writer_find_specialstr_parabreak = 2131101239;
		
		public static final int writer_find_specialstr_linebreak = 2131101240;
		
		public static final int writer_find_specialstr_tab = 2131101241;
		
		public static final int writer_find_replace_content_null = 2131101242;
				
		public static final int writer_color_preview_colon = 2131101243;
		
		public static final int writer_color_picker_colon = 2131101244;
		
		public static final int writer_headerfooter = 2131101245;

		public static final int writer_exit_headerfooter = 2131101246;
		
		public static final int writer_readset_title = 2131101247;
		
		public static final int writer_readset_brightness = 2131101248;
		
		public static final int writer_readset_background = 2131101249;
		
		public static final int writer_readset_default = 2131101250;
		
		public static final int writer_readset_light = 2131101251;
		
		public static final int writer_readset_night = 2131101252;
		
		public static final int writer_page_break = 2131101253;
		
		public static final int writer_print_not_page_mode_tips = 2131101259;

        public static final int writer_process = 2131100101;

        public static final int writer_insert = 2131100975;

        public static final int writer_pageset = 2131100995;

        public static final int writer_picture = 2131100996;

        public static final int writer_table = 2131100997;

        public static final int writer_readmode = 2131100998;

        public static final int writer_share = 2131101004;

        public static final int writer_domain_page_web_mode_tips = 2131101308;
        public static final int writer_edit = 2131100972;
        public static final int writer_font = 2131100965;
        public static final int writer_font_bold = 2131100982;
        public static final int writer_font_color = 2131100985;
        public static final int writer_font_dialog_allcapital = 2131101219;
        public static final int writer_font_dialog_apply = 2131101222;
        public static final int writer_font_dialog_delline = 2131101216;
        public static final int writer_font_dialog_doubledelline = 2131101217;
        public static final int writer_font_dialog_down = 2131101215;
        public static final int writer_font_dialog_previewtext = 2131101221;
        public static final int writer_font_dialog_previewtitle = 2131101220;
        public static final int writer_font_dialog_smallcapital = 2131101218;
        public static final int writer_font_dialog_up = 2131101214;
        public static final int writer_font_highlight = 2131100986;
        public static final int writer_font_increase = 2131100981;
        public static final int writer_font_italic = 2131100983;
        public static final int writer_font_reduce = 2131100980;
        public static final int writer_font_underline = 2131100984;
        public static final int writer_hyperlink_address = 2131101276;
        public static final int writer_hyperlink_delete = 2131101286;
        public static final int writer_hyperlink_diplaytext = 2131101274;
        public static final int writer_hyperlink_disable_label = 2131101275;
        public static final int writer_hyperlink_document = 2131101281;
        public static final int writer_hyperlink_document_bottom = 2131101285;
        public static final int writer_hyperlink_document_top = 2131101284;
        public static final int writer_hyperlink_edit = 2131101273;
        public static final int writer_hyperlink_email = 2131101283;
        public static final int writer_hyperlink_email_address = 2131101280;
        public static final int writer_hyperlink_email_subject = 2131101279;
        public static final int writer_hyperlink_linkto = 2131101277;
        public static final int writer_hyperlink_position = 2131101278;
        public static final int writer_hyperlink_web = 2131101282;
        public static final int writer_layout_revision_drawing = 2131101062;
        public static final int writer_layout_revision_para_align_both = 2131101133;
        public static final int writer_layout_revision_para_align_center = 2131101131;
        public static final int writer_layout_revision_para_align_distribute = 2131101134;
        public static final int writer_layout_revision_para_align_left = 2131101130;
        public static final int writer_layout_revision_para_align_right = 2131101132;
        public static final int writer_layout_revision_para_auto_bullet = 2131101139;
        public static final int writer_layout_revision_para_auto_indent = 2131101148;
        public static final int writer_layout_revision_para_auto_jc = 2131101142;
        public static final int writer_layout_revision_para_auto_jc_center = 2131101145;
        public static final int writer_layout_revision_para_auto_jc_left = 2131101143;
        public static final int writer_layout_revision_para_auto_jc_pos = 2131101146;
        public static final int writer_layout_revision_para_auto_jc_right = 2131101144;
        public static final int writer_layout_revision_para_auto_level = 2131101137;
        public static final int writer_layout_revision_para_auto_multilist = 2131101135;
        public static final int writer_layout_revision_para_auto_picbullet = 2131101140;
        public static final int writer_layout_revision_para_auto_simplelist = 2131101136;
        public static final int writer_layout_revision_para_auto_startat = 2131101141;
        public static final int writer_layout_revision_para_auto_style = 2131101138;
        public static final int writer_layout_revision_para_auto_tab = 2131101147;
        public static final int writer_layout_revision_para_autospacede = 2131101114;
        public static final int writer_layout_revision_para_autospacedn = 2131101115;
        public static final int writer_layout_revision_para_indent = 2131101098;
        public static final int writer_layout_revision_para_indent_ajustright = 2131101105;
        public static final int writer_layout_revision_para_indent_firstline = 2131101103;
        public static final int writer_layout_revision_para_indent_hang = 2131101104;
        public static final int writer_layout_revision_para_indent_left = 2131101099;
        public static final int writer_layout_revision_para_indent_left_chars = 2131101101;
        public static final int writer_layout_revision_para_indent_noajustright = 2131101106;
        public static final int writer_layout_revision_para_indent_right = 2131101100;
        public static final int writer_layout_revision_para_indent_right_chars = 2131101102;
        public static final int writer_layout_revision_para_kinsoku = 2131101111;
        public static final int writer_layout_revision_para_linespace = 2131101123;
        public static final int writer_layout_revision_para_linespace_1 = 2131101124;
        public static final int writer_layout_revision_para_linespace_1_5 = 2131101125;
        public static final int writer_layout_revision_para_linespace_2 = 2131101126;
        public static final int writer_layout_revision_para_linespace_atleast = 2131101129;
        public static final int writer_layout_revision_para_linespace_auto = 2131101127;
        public static final int writer_layout_revision_para_linespace_exact = 2131101128;
        public static final int writer_layout_revision_para_noautospacede = 2131101121;
        public static final int writer_layout_revision_para_noautospacedn = 2131101122;
        public static final int writer_layout_revision_para_nokinsoku = 2131101117;
        public static final int writer_layout_revision_para_nooverflowpunct = 2131101120;
        public static final int writer_layout_revision_para_nosnapgrid = 2131101119;
        public static final int writer_layout_revision_para_nowordwrap = 2131101118;
        public static final int writer_layout_revision_para_outlvl = 2131101097;
        public static final int writer_layout_revision_para_overflowpunct = 2131101116;
        public static final int writer_layout_revision_para_snapgrid = 2131101113;
        public static final int writer_layout_revision_para_space = 2131101107;
        public static final int writer_layout_revision_para_space_after = 2131101109;
        public static final int writer_layout_revision_para_space_auto = 2131101110;
        public static final int writer_layout_revision_para_space_before = 2131101108;
        public static final int writer_layout_revision_para_tabstops = 2131101149;
        public static final int writer_layout_revision_para_tabstops_frontchar = 2131101150;
        public static final int writer_layout_revision_para_tabstops_jc_bar = 2131101155;
        public static final int writer_layout_revision_para_tabstops_jc_center = 2131101152;
        public static final int writer_layout_revision_para_tabstops_jc_decimal = 2131101154;
        public static final int writer_layout_revision_para_tabstops_jc_left = 2131101151;
        public static final int writer_layout_revision_para_tabstops_jc_right = 2131101153;
        public static final int writer_layout_revision_para_wordwrap = 2131101112;
        public static final int writer_layout_revision_run_font = 2131101156;
        public static final int writer_layout_revision_run_font_asia = 2131101160;
        public static final int writer_layout_revision_run_font_auto = 2131101158;
        public static final int writer_layout_revision_run_font_bold = 2131101161;
        public static final int writer_layout_revision_run_font_caps = 2131101167;
        public static final int writer_layout_revision_run_font_color = 2131101176;
        public static final int writer_layout_revision_run_font_color_self = 2131101177;
        public static final int writer_layout_revision_run_font_crunch = 2131101170;
        public static final int writer_layout_revision_run_font_dstrike = 2131101164;
        public static final int writer_layout_revision_run_font_emphasismark_dot = 2131101180;
        public static final int writer_layout_revision_run_font_emphasismark_none = 2131101179;
        public static final int writer_layout_revision_run_font_italic = 2131101162;
        public static final int writer_layout_revision_run_font_kern = 2131101174;
        public static final int writer_layout_revision_run_font_no = 2131101157;
        public static final int writer_layout_revision_run_font_promote = 2131101171;
        public static final int writer_layout_revision_run_font_reduce = 2131101172;
        public static final int writer_layout_revision_run_font_scale = 2131101173;
        public static final int writer_layout_revision_run_font_smallcaps = 2131101168;
        public static final int writer_layout_revision_run_font_snaptogrid = 2131101175;
        public static final int writer_layout_revision_run_font_strike = 2131101163;
        public static final int writer_layout_revision_run_font_sub = 2131101166;
        public static final int writer_layout_revision_run_font_sup = 2131101165;
        public static final int writer_layout_revision_run_font_underline_color = 2131101181;
        public static final int writer_layout_revision_run_font_underline_dash = 2131101188;
        public static final int writer_layout_revision_run_font_underline_dashdotdotheavy = 2131101195;
        public static final int writer_layout_revision_run_font_underline_dashdotheavy = 2131101193;
        public static final int writer_layout_revision_run_font_underline_dashedheavy = 2131101189;
        public static final int writer_layout_revision_run_font_underline_dashlong = 2131101190;
        public static final int writer_layout_revision_run_font_underline_dashlongheavy = 2131101191;
        public static final int writer_layout_revision_run_font_underline_dotdash = 2131101192;
        public static final int writer_layout_revision_run_font_underline_dotdotdash = 2131101194;
        public static final int writer_layout_revision_run_font_underline_dotted = 2131101186;
        public static final int writer_layout_revision_run_font_underline_dottedheavy = 2131101187;
        public static final int writer_layout_revision_run_font_underline_double = 2131101184;
        public static final int writer_layout_revision_run_font_underline_none = 2131101182;
        public static final int writer_layout_revision_run_font_underline_single = 2131101183;
        public static final int writer_layout_revision_run_font_underline_thick = 2131101185;
        public static final int writer_layout_revision_run_font_underline_wave = 2131101196;
        public static final int writer_layout_revision_run_font_underline_wavydouble = 2131101198;
        public static final int writer_layout_revision_run_font_underline_wavyheavy = 2131101197;
        public static final int writer_layout_revision_run_font_underline_words = 2131101199;
        public static final int writer_layout_revision_run_font_vanish = 2131101178;
        public static final int writer_layout_revision_run_font_west = 2131101159;
        public static final int writer_layout_revision_run_font_widening = 2131101169;
        public static final int writer_mode = 2131100977;
        public static final int writer_mode_page = 2131100978;
        public static final int writer_mode_web = 2131100979;
        public static final int writer_moreColor = 2131100968;
        public static final int writer_noneColor = 2131100969;
        public static final int writer_page_setting_finish = 2131101047;
        public static final int writer_page_setting_redo = 2131101050;
        public static final int writer_page_setting_reset = 2131101051;
        public static final int writer_page_setting_title = 2131101046;
        public static final int writer_page_setting_undo = 2131101049;
        public static final int writer_page_setting_undobtn = 2131101048;
        public static final int writer_page_setting_units = 2131101052;
        public static final int writer_paragraph_set_firstlineindent = 2131101053;
        public static final int writer_paragraph_set_hangingindent = 2131101054;
        public static final int writer_paragraph_set_leftindent = 2131101055;
        public static final int writer_paragraph_set_rightindent = 2131101056;
        public static final int writer_paragraph_set_spaceafter = 2131101058;
        public static final int writer_paragraph_set_spacebefore = 2131101057;
        public static final int writer_paragraphset = 2131100976;
        public static final int writer_render_loading_shape = 2131101200;
        public static final int writer_resume_document_again = 2131101207;
        public static final int writer_resume_document_no = 2131101205;
        public static final int writer_resume_document_tips = 2131101202;
        public static final int writer_resume_document_tips2 = 2131101206;
        public static final int writer_resume_document_tips_system = 2131101203;
        public static final int writer_resume_document_yes = 2131101204;
        public static final int writer_resume_documenting = 2131101208;
        public static final int writer_ribbon_alignment = 2131100963;
        public static final int writer_ribbon_common = 2131100961;
        public static final int writer_ribbon_font = 2131100962;
        public static final int writer_ribbon_others = 2131100964;
        public static final int writer_scale = 2131100974;
        public static final int writer_search = 2131100967;
        public static final int writer_share_email = 2131101007;
        public static final int writer_share_facebook = 2131101012;
        public static final int writer_share_selectMms = 2131101006;
        public static final int writer_share_selectWeiBo = 2131101005;
        public static final int writer_share_sms = 2131101008;
        public static final int writer_share_twitter = 2131101011;
        public static final int writer_share_weibo = 2131101009;
        public static final int writer_share_weibo_not_support = 2131101010;
        public static final int writer_smartart_no_scale = 2131101310;
        public static final int writer_style = 2131100966;
        public static final int writer_view = 2131100973;
        public static final int writer_zoom_fitcontent = 2131100971;
        public static final int writer_zoom_fitpage = 2131100970;
    }
}
