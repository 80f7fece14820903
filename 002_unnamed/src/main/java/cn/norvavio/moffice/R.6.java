package cn.norvavio.moffice;

// Resource identifiers generated for the application's layouts and views.
public final class R {

    public static final class id {

        public static final int ppt_outline_sysDashDotDotImage = 2131231918;

        public static final int ppt_outline_sysDashDotDot_checked = 2131231932;

        public static final int ppt_outline_sysDashDotImage = 2131231916;

        public static final int ppt_outline_sysDashDot_checked = 2131231931;

        public static final int ppt_outline_sysDashImage = 2131231914;

        public static final int ppt_outline_sysDash_checked = 2131231930;

        public static final int ppt_outline_sysDotBtn = 2131231919;

        public static final int ppt_outline_sysDotImage = 2131231920;

        public static final int ppt_outline_sysDot_checked = 2131231933;

        public static final int ppt_popmenu = 2131231834;

        public static final int ppt_popmenu_close = 2131231836;

        public static final int ppt_popmenu_items_container = 2131231835;

        public static final int ppt_quickstyle_backBtn_pad = 2131231936;

        public static final int ppt_quickstyle_closeBtn_pad = 2131231937;

        public static final int ppt_quickstyle_fillBtn_pad = 2131231940;

        public static final int ppt_quickstyle_fill_grid = 2131231885;

        public static final int ppt_quickstyle_fill_grid_left = 2131231949;

        public static final int ppt_quickstyle_fill_grid_right = 2131231950;

        public static final int ppt_quickstyle_fill_view = 2131231884;

        public static final int ppt_quickstyle_fill_view_pad = 2131231947;

        public static final int ppt_quickstyle_fill_view_pad_sub = 2131231948;

        public static final int ppt_quickstyle_flipper = 2131231881;

        public static final int ppt_quickstyle_flipper_pad = 2131231942;

        public static final int ppt_quickstyle_item_img = 2131231889;

        public static final int ppt_quickstyle_item_view = 2131231888;

        public static final int ppt_quickstyle_layout = 2131231938;

        public static final int ppt_quickstyle_outlineBtn_pad = 2131231941;

        public static final int ppt_quickstyle_outline_color_grid = 2131231896;

        public static final int ppt_quickstyle_outline_color_view = 2131231895;

        public static final int ppt_quickstyle_outline_grid = 2131231935;

        public static final int ppt_quickstyle_outline_layout_left = 2131231921;

        public static final int ppt_quickstyle_outline_layout_right = 2131231934;

        public static final int ppt_quickstyle_outline_pad = 2131231952;

        public static final int ppt_quickstyle_outline_scrollview = 2131231887;

        public static final int ppt_quickstyle_outline_type_view = 2131231892;

        public static final int ppt_quickstyle_outline_view = 2131231886;

        public static final int ppt_quickstyle_outline_view_pad = 2131231951;

        public static final int ppt_quickstyle_outline_width_bar = 2131231891;

        public static final int ppt_quickstyle_outline_width_text = 2131231890;

        public static final int ppt_quickstyle_styleBtn_pad = 2131231939;

        public static final int ppt_quickstyle_style_grid = 2131231883;

        public static final int ppt_quickstyle_style_grid_left = 2131231945;

        public static final int ppt_quickstyle_style_grid_right = 2131231946;

        public static final int ppt_quickstyle_style_view = 2131231882;

        public static final int ppt_quickstyle_style_view_pad = 2131231943;

        public static final int ppt_quickstyle_style_view_pad_sub = 2131231944;

        public static final int ppt_ribbon_default_group_divider = 2131231875;

        public static final int ppt_ribbon_fill_group_divider = 2131231878;

        public static final int ppt_scrollView = 2131231798;

        public static final int ppt_select_box_view = 2131231801;

        public static final int ppt_selecttext_view = 2131231803;

        public static final int ppt_share_btn_cancel = 2131231961;

        public static final int ppt_share_btn_ok = 2131231959;

        public static final int ppt_share_txt_num = 2131231960;

        public static final int ppt_share_view = 2131231718;

        public static final int ppt_sharedplay_connect_password = 2131231963;

        public static final int ppt_sharedplay_connect_password_input = 2131231964;

        public static final int ppt_sharedplay_connectingView = 2131231962;

        public static final int ppt_sharedplay_contNum = 2131231967;

        public static final int ppt_sharedplay_password = 2131231966;

        public static final int ppt_sharedplay_title = 2131231965;

        public static final int ppt_slideLayout_btn1 = 2131231972;

        public static final int ppt_slideLayouts_grid = 2131231976;

        public static final int ppt_slideLayouts_list = 2131231971;

        public static final int ppt_slideLayouts_scroll = 2131231970;

        public static final int ppt_slide_view = 2131231610;

        public static final int ppt_slidelayout_item_img = 2131231973;

        public static final int ppt_slidelayout_item_title = 2131231974;

        public static final int ppt_slidemaster_title = 2131231975;

        public static final int ppt_textflows_grid = 2131231977;

        public static final int ppt_textflows_item = 2131231978;

        public static final int ppt_textflows_item_img = 2131231979;

        public static final int ppt_textflows_item_text = 2131231980;

        public static final int ppt_tran_appear_h = 2131231757;

        public static final int ppt_tran_appear_hold_h = 2131231756;

        public static final int ppt_tran_appear_hold_v = 2131232022;

        public static final int ppt_tran_appear_text_h = 2131231758;

        public static final int ppt_tran_appear_text_v = 2131232024;

        public static final int ppt_tran_appear_v = 2131232023;

        public static final int ppt_tran_default_h = 2131231748;

        public static final int ppt_tran_default_hold_h = 2131231747;

        public static final int ppt_tran_default_hold_v = 2131232013;

        public static final int ppt_tran_default_text_h = 2131231749;

        public static final int ppt_tran_default_text_v = 2131232015;

        public static final int ppt_tran_default_v = 2131232014;

        public static final int ppt_tran_random_h = 2131231760;

        public static final int ppt_tran_random_hold_h = 2131231759;

        public static final int ppt_tran_random_hold_v = 2131232025;

        public static final int ppt_tran_random_text_h = 2131231761;

        public static final int ppt_tran_random_text_v = 2131232027;

        public static final int ppt_tran_random_v = 2131232026;

        public static final int ppt_tran_scrollview_h = 2131231746;

        public static final int ppt_tran_scrollview_v = 2131232012;

        public static final int ppt_tran_stereo_h = 2131231754;

        public static final int ppt_tran_stereo_hold_h = 2131231753;

        public static final int ppt_tran_stereo_hold_v = 2131232019;

        public static final int ppt_tran_stereo_text_h = 2131231755;

        public static final int ppt_tran_stereo_text_v = 2131232021;

        public static final int ppt_tran_stereo_v = 2131232020;

        public static final int ppt_tran_window_h = 2131231751;

        public static final int ppt_tran_window_hold_h = 2131231750;

        public static final int ppt_tran_window_hold_v = 2131232016;

        public static final int ppt_tran_window_text_h = 2131231752;

        public static final int ppt_tran_window_text_v = 2131232018;

        public static final int ppt_tran_window_v = 2131232017;

        public static final int ppt_ver_screen = 2131231808;

        public static final int ppt_vert_transition = 2131232011;

        public static final int ppt_vertical_for_new = 2131231738;

        public static final int ppt_vertical_holder = 2131231733;

        public static final int ppt_vertical_laser_pen = 2131231743;

        public static final int ppt_vertical_list_show = 2131231734;

        public static final int ppt_vertical_listview = 2131231737;

        public static final int ppt_vertical_listview_holder = 2131231735;

        public static final int ppt_vertical_listview_parent = 2131231736;

        public static final int ppt_vertical_play_tool = 2131231741;

        public static final int ppt_vertical_quit_full = 2131231740;

        public static final int ppt_vertical_stop = 2131231742;

        public static final int ppt_vertical_transition = 2131231744;

        public static final int pptviewbackward_v = 2131231804;

        public static final int pptviewforward_v = 2131231805;

        public static final int printWebview = 2131232040;

        public static final int print_all_pages_radio = 2131231854;

        public static final int print_appoint_pages_btn = 2131231857;

        public static final int print_appoint_pages_radio = 2131231856;

        public static final int print_circle_progressBar = 2131231872;

        public static final int print_content = 2131231860;

        public static final int print_content_color = 2131231838;

        public static final int print_copys_add_btn = 2131231863;

        public static final int print_copys_count = 2131231862;

        public static final int print_copys_sub_btn = 2131231864;

        public static final int print_copys_text = 2131231861;

        public static final int print_copys_way = 2131231865;

        public static final int print_current_pages_radio = 2131231855;

        public static final int print_custom_pages = 2131231840;

        public static final int print_pre_deseleted_all = 2131231869;

        public static final int print_pre_item_img = 2131231848;

        public static final int print_pre_item_seleted = 2131231849;

        public static final int print_pre_seleted_all = 2131231870;

        public static final int print_pre_seleted_finish = 2131231867;

        public static final int print_pre_seleted_item = 2131231868;

        public static final int print_scope_pages_btn = 2131231859;

        public static final int print_scope_pages_radio = 2131231858;

        public static final int print_scope_text = 2131231853;

        public static final int print_scroll = 2131231851;

        public static final int progress = 2131230759;

        public static final int progressBar = 2131230915;

        public static final int progress_info = 2131232067;

        public static final int progress_percent = 2131232028;

        public static final int progress_progressbar = 2131231063;

        public static final int progress_relativeLayout = 2131232066;

        public static final int progressbar = 2131232538;

        public static final int ptPrintTabHost = 2131231850;

        public static final int pt_print_dlg = 2131231843;

        public static final int pt_print_pre_grid = 2131231871;

        public static final int pt_print_preview = 2131231866;

        public static final int pt_print_restore = 2131231846;

        public static final int pt_print_return = 2131231845;

        public static final int pt_print_setting = 2131231852;

        public static final int pt_print_tab_bar = 2131231847;

        public static final int pt_print_top_tip = 2131231844;

        public static final int public_common_edittext_dropdown_btn = 2131232072;

        public static final int public_common_edittext_dropdown_edittext = 2131232071;

        public static final int public_common_edittext_dropdown_sprinner = 2131232070;

        public static final int public_left_margin_view = 2131232073;

        public static final int public_print_guide_sep_line_1 = 2131232043;

        public static final int public_print_guide_sep_line_2 = 2131232044;

        public static final int public_right_margin_view = 2131232091;

        public static final int quickstyle_default = 2131231873;

        public static final int quickstyle_default_blue = 2131231874;

        public static final int quickstyle_fill = 2131231876;

        public static final int quickstyle_fill_blue = 2131231877;

        public static final int quickstyle_outline = 2131231879;

        public static final int quickstyle_outline_blue = 2131231880;

        public static final int radiobtn_filename = 2131230946;

        public static final int radiobtn_filename_item = 2131230945;

        public static final int radiobtn_filetime = 2131230948;

        public static final int radiobtn_filetime_item = 2131230947;

        public static final int radiogroup = 2131230858;

        public static final int radiogroup_sort = 2131230944;

        public static final int readmode_title_btn = 2131232596;

        public static final int readmode_title_img = 2131232598;

        public static final int readmode_title_tv = 2131232597;

        public static final int readonly_check = 2131231613;

        public static final int readset_default = 2131232506;

        public static final int readset_default_img = 2131232507;

        public static final int readset_light = 2131232508;

        public static final int readset_light_img = 2131232509;

        public static final int readset_night = 2131232510;

        public static final int readset_night_img = 2131232511;

        public static final int replace = 2131232552;

        public static final int replaceBtn = 2131232517;

        public static final int replace_all = 2131232553;

        public static final int replace_panel = 2131232514;

        public static final int replace_text = 2131232515;

        public static final int resultView = 2131230744;

        public static final int ribbon_common_group_divider = 2131231236;

        public static final int ribbon_toolbar = 2131230894;

        public static final int ribbon_toolbar_group = 2131230897;

        public static final int ribbon_toolbar_layout = 2131230895;

        public static final int ribbon_toolbar_scrollview = 2131230896;

        public static final int save_all_path = 2131231958;

        public static final int save_bottombar = 2131232099;

        public static final int save_cancel = 2131231954;

        public static final int save_filelist_group = 2131232097;

        public static final int save_login_group = 2131232100;

        public static final int save_new_name = 2131231956;

        public static final int save_ok = 2131231955;

        public static final int save_tab_layout = 2131232094;

        public static final int save_tab_title_group = 2131232101;

        public static final int save_title_head = 2131232095;

        public static final int scrollview = 2131232545;

        public static final int searchBtn = 2131232513;

        public static final int search_btn_back = 2131232529;

        public static final int search_btn_close = 2131232532;

        public static final int search_input = 2131230771;

        public static final int search_input_clean = 2131230772;

        public static final int search_morepanel = 2131232518;

        public static final int searchbackward = 2131231532;

        public static final int searchforward = 2131231534;

        public static final int searchreplace_redo = 2131232531;

        public static final int selectTemplateCancelBtn = 2131230849;

        public static final int serach_bar_float = 2131230756;

        public static final int serach_layout = 2131230760;

        public static final int sort_refresh = 2131230949;

        public static final int spreadsheet_grid_view = 2131231184;

        public static final int star_border_layout = 2131230793;

        public static final int star_record_title_bar = 2131230950;

        public static final int star_text = 2131230794;

        public static final int start_image_bg = 2131230955;

        public static final int start_image_content = 2131230958;

        public static final int start_image_content_center = 2131230956;

        public static final int start_image_content_tip = 2131230957;

        public static final int start_image_tip = 2131230959;

        public static final int storageList_item = 2131230976;

        public static final int storagelist_item_delete = 2131230979;

        public static final int storagelist_item_edit = 2131230980;

        public static final int storagelist_item_icon = 2131230977;

        public static final int storagelist_item_title = 2131230978;

        public static final int storageitem_bottommore = 2131230984;

        public static final int storageitem_view = 2131230983;

        public static final int storage_bt_add = 2131230985;

        public static final int storage_bt_edit = 2131230986;

        public static final int storage_managingbar = 2131230981;

        public static final int storage_managingtip = 2131230982;

        public static final int storage_back = 2131230987;

        public static final int storage_title = 2131230988;

        public static final int upload_file_btn = 2131230972;

        public static final int style_image = 2131232188;

        public static final int stylename = 2131232189;

        public static final int summary_text = 2131230762;

        public static final int tab_btn_group = 2131232106;

        public static final int tab_btn_left = 2131232107;

        public static final int tab_btn_right = 2131232109;

        public static final int tab_divider = 2131232108;

        public static final int tab_host = 2131230723;

        public static final int tab_navigation_bar = 2131230850;

        public static final int tab_navigation_bar_textview = 2131230851;

        public static final int tab_search_replace = 2131232530;

        public static final int tab_title_text = 2131232096;

        public static final int tabhost = 2131232069;

        public static final int table_insert_column_wheel = 2131232571;

        public static final int table_insert_preview_anchor = 2131232569;

        public static final int table_insert_row_wheel = 2131232570;

        public static final int table_insert_styles_anchor = 2131232572;

        public static final int tabtoolbar_recent = 2131230884;

        public static final int tabwidget_alldocuments = 2131230725;

        public static final int tabwidget_opensdcard = 2131230726;

        public static final int tabwidget_recent = 2131230724;

        public static final int tabwidget_starrecord = 2131230728;

        public static final int tabwidget_storage = 2131230727;

        public static final int template_gridview_itemtype = 2131230807;

        public static final int templateName = 2131230865;

        public static final int templatePic = 2131230863;

        public static final int template_local_gridview_itemtype = 2131230864;

        public static final int text = 2131230855;

        public static final int text_bottom = 2131230769;

        public static final int text_editor = 2131232145;

        public static final int text_editor_holder = 2131232156;

        public static final int tips_layout = 2131232539;

        public static final int tips_text = 2131232541;

        public static final int title = 2131230754;

        public static final int title_text = 2131230761;

        public static final int tryview_jp_ten = 2131230868;

        public static final int tryview_jp = 2131230866;

        public static final int tryview_en_ten = 2131230873;

        public static final int tryview_en = 2131230871;

        public static final int tryview_common_ten = 2131230878;

        public static final int tryview_common = 2131230876;

        public static final int tutorial_flipper = 2131232110;

        public static final int tutorial_check_anchor = 2131232111;

        public static final int up_dir = 2131230933;

        public static final int thumbBmpHolder = 2131231981;

        public static final int thumbBmp = 2131231982;

        public static final int try_day_count_jp = 2131230867;

        public static final int try_day_count_jp_ten = 2131230869;

        public static final int try_day_count_jp_bits = 2131230870;

        public static final int try_day_count_en = 2131230872;

        public static final int try_day_count_en_ten = 2131230874;

        public static final int try_day_count_en_bits = 2131230875;

        public static final int try_day_count_common = 2131230877;

        public static final int try_day_count_common_ten = 2131230879;

        public static final int try_day_count_common_bits = 2131230880;

        public static final int tracks_shadow = 2131231399;

        public static final int tracks = 2131231400;

        public static final int tips_show = 2131232551;

        public static final int tips_dictionary = 2131232550;

        public static final int wheel_begin_page = 2131231841;

        public static final int wheel_end_page = 2131231842;

        public static final int wheel_print_content_color = 2131231839;

        public static final int widget_leftContent = 2131232119;

        public static final int widget_leftContentImg = 2131232122;

        public static final int widget_leftContentTxt = 2131232123;

        public static final int widget_leftLayout = 2131232121;

        public static final int widget_leftLine = 2131232118;

        public static final int widget_leftName = 2131232120;

        public static final int widget_middleContent = 2131232125;

        public static final int widget_middleContentImg = 2131232128;

        public static final int widget_middleContentTxt = 2131232129;

        public static final int widget_middleLayout = 2131232127;

        public static final int widget_middleLine = 2131232124;

        public static final int widget_middleName = 2131232126;

        public static final int widget_rightContent = 2131232131;

        public static final int widget_rightContentImg = 2131232134;

        public static final int widget_rightContentTxt = 2131232135;

        public static final int widget_rightLayout = 2131232133;

        public static final int widget_rightLine = 2131232130;

        public static final int widget_rightName = 2131232132;

        public static final int wrap_content = 2131230722;

        public static final int writer_balloon_divider = 2131232161;

        public static final int writer_balloon_layout = 2131232158;

        public static final int writer_balloon_layout_group = 2131232157;

        public static final int writer_balloonview = 2131232197;

        public static final int writer_bookmark_delete = 2131232218;

        public static final int writer_bookmark_insert = 2131232214;

        public static final int writer_bookmark_list = 2131232216;

        public static final int writer_bookmark_manage = 2131232211;

        public static final int writer_bookmark_manage_img = 2131232212;

        public static final int writer_bookmark_manage_txt = 2131232213;

        public static final int writer_bookmark_menu_split_line = 2131232215;

        public static final int writer_bookmark_rename = 2131232217;

        public static final int writer_bubble_scroll = 2131232196;

        public static final int writer_color_check_0 = 2131232221;

        public static final int writer_color_check_1 = 2131232222;

        public static final int writer_color_check_2 = 2131232223;

        public static final int writer_color_check_3 = 2131232224;

        public static final int writer_color_check_4 = 2131232225;

        public static final int writer_color_check_5 = 2131232226;

        public static final int writer_color_check_6 = 2131232227;

        public static final int writer_color_check_7 = 2131232228;

        public static final int writer_color_check_8 = 2131232229;

        public static final int writer_color_check_9 = 2131232231;

        public static final int writer_color_check_a = 2131232232;

        public static final int writer_color_check_b = 2131232233;

        public static final int writer_color_check_more = 2131232235;

        public static final int writer_color_check_more_dialog = 2131232234;

        public static final int writer_color_check_more_ok = 2131232238;

        public static final int writer_color_check_none = 2131232230;

        public static final int writer_color_check_picker = 2131232237;

        public static final int writer_color_check_picker_preview = 2131232236;

        public static final int writer_color_check_ribbon_0 = 2131232239;

        public static final int writer_color_check_ribbon_1 = 2131232240;

        public static final int writer_color_check_ribbon_2 = 2131232241;

        public static final int writer_color_check_ribbon_3 = 2131232242;

        public static final int writer_color_check_ribbon_4 = 2131232243;

        public static final int writer_color_check_ribbon_5 = 2131232244;

        public static final int writer_color_check_ribbon_6 = 2131232245;

        public static final int writer_color_check_ribbon_7 = 2131232246;

        public static final int writer_color_check_ribbon_picker = 2131232247;

        public static final int writer_domain_auto_update = 2131232398;

        public static final int writer_domain_format_content = 2131232397;

        public static final int writer_domain_format_title = 2131232396;

        public static final int writer_domain_item_name = 2131232251;

        public static final int writer_domain_language_content = 2131232395;

        public static final int writer_domain_language_title = 2131232394;

        public static final int writer_domain_page_add = 2131232411;

        public static final int writer_domain_page_alignment_content = 2131232405;

        public static final int writer_domain_page_alignment_title = 2131232404;

        public static final int writer_domain_page_begin_page = 2131232408;

        public static final int writer_domain_page_begin_page_content = 2131232409;

        public static final int writer_domain_page_decrease = 2131232410;

        public static final int writer_domain_page_locate_content = 2131232403;

        public static final int writer_domain_page_locate_title = 2131232402;

        public static final int writer_domain_page_number_format_content = 2131232407;

        public static final int writer_domain_page_number_format_title = 2131232406;

        public static final int writer_domain_page_show_page_on_first_page = 2131232412;

        public static final int writer_domain_use_full_width_characters = 2131232399;

        public static final int writer_edittoolbar = 2131232149;

        public static final int writer_edittoolbar_alignBothBtn = 2131232263;

        public static final int writer_edittoolbar_alignCenterBtn = 2131232261;

        public static final int writer_edittoolbar_alignDistributeBtn = 2131232264;

        public static final int writer_edittoolbar_alignLeftBtn = 2131232260;

        public static final int writer_edittoolbar_alignRightBtn = 2131232262;

        public static final int writer_edittoolbar_align_group = 2131232256;

        public static final int writer_edittoolbar_aligngroupBtn = 2131232257;

        public static final int writer_edittoolbar_balloonBtn = 2131232280;

        public static final int writer_edittoolbar_boldBtn = 2131232286;

        public static final int writer_edittoolbar_bookmarkBtn = 2131232281;

        public static final int writer_edittoolbar_btns_common = 2131231204;

        public static final int writer_edittoolbar_commongroup = 2131232266;

        public static final int writer_edittoolbar_copyBtn = 2131232269;

        public static final int writer_edittoolbar_countWordsBtn = 2131232293;

        public static final int writer_edittoolbar_directionLeftBtn = 2131232258;

        public static final int writer_edittoolbar_directionRightBtn = 2131232259;

    }

}
