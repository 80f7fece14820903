package jp.velberia.officesmartbiz;

// String resource identifiers for the documentmanager, dropbox and et entries.
// The other members of R are declared elsewhere.
public final class R {
	public static final class string {

    	public static final int documentmanager_storagelist_title = 2131100176;

		public static final int dropbox = 2131099686;
		public static final int dropboxurl = 2131099687;
		public static final int documentmanager_lastmodified = 2131100282;
		public static final int documentmanager_open_recent = 2131100105;
		public static final int documentmanager_open_alldocuments = 2131100106;
		public static final int documentmanager_open_folders = 2131100107;
		public static final int documentmanager_open_storage = 2131100108;

		public static final int documentmanager_nosupport = 2131100111;
		public static final int documentmanager_sdcard_mount = 2131100113;
		public static final int documentmanager_sdcard_unmount = 2131100114;
		public static final int documentmanager_sdcard_share = 2131100115;
		public static final int documentmanager_sdcard_umount_saveDeny = 2131100116;
		public static final int documentmanager_nofilesindirectory = 2131100117;

		public static final int documentmanager_phone = 2131100125;
		public static final int documentmanager_sdcard = 2131100123;

		public static final int documentmanager_usb = 2131100124;
		public static final int documentmanager_sort_type = 2131100127;
		public static final int documentmanager_sort_type_asc = 2131100128;
		public static final int documentmanager_sort_type_desc = 2131100129;
		public static final int documentmanager_sort_filename = 2131100130;
    	public static final int documentmanager_sort_filetime = 2131100131;

		public static final int documentmanager_nofileBrowser = 2131100133;
		public static final int documentmanager_recommendedfilebrowser = 2131100134;

		public static final int documentmanager_searcheof = 2131100140;
		public static final int documentmanager_searchbof = 2131100141;
		public static final int documentmanager_searchnotfound = 2131100142;
		
		public static final int documentmanager_office_documents = 2131100146;
		public static final int documentmanager_text_documents = 2131100147;
		public static final int documentmanager_serachDocumentType = 2131100149;

		public static final int documentmanager_send=2131100155;
		public static final int documentmanager_send_email_text = 2131100150;
		public static final int documentmanager_send_email_file = 2131100151;
		public static final int documentmanager_send_sms_text = 2131100152;

		public static final int documentmanager_send_mms_pic= 2131100153;
		public static final int documentmanager_send_with= 2131100154;
		public static final int documentmanager_send_txt_titile= 2131100156;
    	public static final int documentmanager_send_txt_titile_type= 2131100157;
    	public static final int documentmanager_send_characters_with_spaces= 2131100158;
    	public static final int documentmanager_send_others= 2131100159;
		public static final int documentmanager_send_weibo_sina = 2131100160;
    	public static final int documentmanager_send_weibo_tencent = 2131100161;
    	public static final int documentmanager_send_weibo_sohu = 2131100162;
		public static final int documentmanager_take_photo=2131100163;
		public static final int documentmanager_pick_photo=2131100164;
    	public static final int documentmanager_picstyle=2131100168;
    	public static final int documentmanager_rotation=2131100167;
    	public static final int documentmanager_layers=2131100174;
    	public static final int documentmanager_wrap=2131100169;
    	public static final int documentmanager_wrap_title=2131100170;
    	public static final int documentmanager_wrap_inlinetext=2131100171;
    	public static final int documentmanager_wrap_topbottom=2131100172;
    	public static final int documentmanager_wrap_square=2131100173;
    	
		public static final int documentmanager_recentFiles =2131100122;
		public static final int documentmanager_noHistoryFiles =2131100281;

		public static final int documentmanager_sendEmail =2131100283;
		public static final int documentmanager_sendToCloudStorage =2131100284;
		public static final int documentmanager_noEmailApp =2131100290;
    	public static final int documentmanager_selectTemplate = 2131100297;

    	/**
		 * ribbon button
		 * */
		public static final int documentmanager_ribbon_open = 2131100305;
		public static final int documentmanager_ribbon_create = 2131100306;
		public static final int documentmanager_ribbon_share = 2131100307;
		public static final int documentmanager_ribbon_remove = 2131100308;
		public static final int documentmanager_ribbon_interactive = 2131100309;
		public static final int documentmanager_ribbon_btn_help = 2131100310;
		public static final int documentmanager_ribbon_btn_payAndActivation = 2131100311;
		public static final int documentmanager_ribbon_more = 2131100312;
		public static final int documentmanager_ribbon_rating = 2131100313;
		public static final int documentmanager_ribbon_tellfriend = 2131100314;
		public static final int documentmanager_sharedpalyroom = 2131100304;
		
		public static final int documentmanager_logout = 2131100209;
		
		public static final int documentmanager_loginView_lblPromptEmailAddress = 2131100239;
		public static final int documentmanager_loginView_lblPromptPassword = 2131100240;
		public static final int documentmanager_loginView_lblPromptRememberMe = 2131100241;
		public static final int documentmanager_loginView_livespace_title = 2131100238;
		public static final int documentmanager_loginView_dropbox_title = 2131100272;
		
		public static final int documentmanager_storage_managing = 2131100202;
		public static final int documentmanager_livespace_upload_conflict = 2131100216;
		public static final int documentmanager_listView_canNotFindDownloadMessage0 = 2131100217;
		public static final int documentmanager_listView_canNotFindDownloadMessage1 = 2131100218;
		public static final int documentmanager_listView_canNotFindDownloadMessage2 = 2131100219;
		public static final int documentmanager_listView_canNotFindDownloadMessage3 = 2131100220;
		public static final int documentmanager_listView_canNotFindDownloadMessage4 = 2131100221;
		public static final int documentmanager_listView_canNotFindDownloadMessage5 = 2131100222;
		public static final int documentmanager_listView_canNotFindDownloadMessage6 = 2131100223;
		public static final int documentmanager_listView_canNotFindDownloadMessage7 = 2131100224;
		public static final int documentmanager_listView_canNotFindDownloadMessage8 = 2131100225;
		public static final int documentmanager_listView_waitingFolderName = 2131100211;
		public static final int documentmanager_shareout_Name = 2131100215;
    	public static final int documentmanager_sharein_Name = 2131100214;
		
    	public static final int documentmanager_sendWebdavCaption = 2131100263;
    	public static final int documentmanager_webdavView_storage_title = 2131100258;
    	public static final int documentmanager_webdavView_lblPromptEmailAddress = 2131100259;
    	public static final int documentmanager_webdavView_lblPromptPassword = 2131100260;
    	/**************ftp***************/
		public static final int documentmanager_storage_ftp_uploadingmsg_body  = 2131100270;
		
		public static final int documentmanager_sendLiveSpaceCaption = 2131100300;
		public static final int documentmanager_sendLiveSpaceChoice = 2131100301;
		public static final int documentmanager_liveSpaceRootName = 2131100213;
		public static final int documentmanager_myDocumentsRootName = 2131100212;
		public static final int documentmanager_storage_livespace_uploadingmsg_body  = 2131100204;
		public static final int documentmanager_storage_livespace_uploadingmsg_title  = 2131100203;
		public static final int documentmanager_logout_message  = 2131100210;
		public static final int documentmanager_loginView_btnLogin = 2131100243;
		public static final int documentmanager_loginView_btnRegister = 2131100244;
		public static final int documentmanager_loginView_btnWhatsIs = 2131100242;
		public static final int documentmanager_loginView_toastpassword = 2131100246;
		public static final int documentmanager_loginView_toastport = 2131100247;
		public static final int documentmanager_loginView_toastEmailAddress = 2131100245;
		public static final int documentmanager_loginView_toastConnecting = 2131100248;
		public static final int documentmanager_loginView_toastConnectingWaiting = 2131100249;
		public static final int documentmanager_loginView_toastRemember = 2131100250;
		public static final int documentmanager_loginView_toastNamePasswordError = 2131100251;
		public static final int documentmanager_loginView_toastNetError = 2131100252;
		public static final int documentmanager_liveSpace = 2131100179;
		public static final int documentmanager_positivebutton = 2131100331;
		public static final int documentmanager_negativebutton = 2131100332;
		public static final int documentmanager_rememberme = 2131100329;

		public static final int documentmanager_liveSpace_setupFromSDCard = 2131100226;
		public static final int documentmanager_liveSpace_setupFromLocal = 2131100227;
		public static final int documentmanager_liveSpace_notifynation_shareconflict_title = 2131100228;
		public static final int documentmanager_liveSpace_notifynation_shareconflict_body = 2131100229;
		public static final int documentmanager_liveSpace_notifynation_conflict_title = 2131100230;
		public static final int documentmanager_liveSpace_notifynation_conflict_body = 2131100231;
		public static final int documentmanager_liveSpace_notifynation_uploadError_title = 2131100232;
		public static final int documentmanager_liveSpace_notifynation_uploadError_body = 2131100233;
		public static final int documentmanager_liveSpace_notifynation_uploadReturnError_title = 2131100234;
		public static final int documentmanager_liveSpace_notifynation_uploadReturnError_body = 2131100235;
		public static final int documentmanager_liveSpace_notifynation_uploadfinish_title = 2131100236;
		public static final int documentmanager_liveSpace_notifynation_uploadfinish_body = 2131100237;
    
		public static final int documentmanager_starrecord = 2131100349;
		public static final int documentmanager_star = 2131100344;
		public static final int documentmanager_record = 2131100345;
		
		//template
		public static final int documentmanager_template_wps = 2131100373;
		public static final int documentmanager_template_et = 2131100374;
		public static final int documentmanager_template_wpp = 2131100375;
		
		public static final int documentmanager_template_error_net = 2131100379;
		public static final int documentmanager_template_error_net_setting = 2131100380;
		public static final int documentmanager_template_local_title = 2131100376;
		public static final int documentmanager_template_online_title = 2131100377;
		public static final int documentmanager_template_setting = 2131100378;
		public static final int documentmanager_template_title_open = 2131100381;
		public static final int documentmanager_template_title_downloading = 2131100382;
		public static final int documentmanager_template_title_failed_info = 2131100383;
		public static final int documentmanager_template_setting_net_onlywifi = 2131100384;
		public static final int documentmanager_template_setting_net_whatever = 2131100385;
		public static final int documentmanager_template_no_data_info = 2131100386;

		public static final int et_back = 2131100451;
		
		public static final int et_backboard_sum = 2131100428;
		public static final int et_backboard_avg = 2131100431;
		public static final int et_backboard_min = 2131100429;
		public static final int et_backboard_max = 2131100430;
		public static final int et_backboard_count = 2131100432;
		public static final int et_backboard_clip_msg = 2131100449;
		public static final int et_empty_cell = 2131100450;
		public static final int et_freez_warning_topleft = 2131100448;
		public static final int et_filter_warning_MergeCell = 2131100433;
		public static final int et_filter_warning_arrayformula = 2131100434;
		public static final int et_freez = 2131100436;
		
		public static final int et_cannotedit = 2131100468;
		public static final int et_circle_reference_error = 2131100435;
		public static final int et_CircleReferenceException = 2131100470;
		public static final int et_btn_ok = 2131100463;
		public static final int et_btn_cancel = 2131100464;
    
    	public static final int et_font_size = 2131100504;
    	public static final int et_font_bold = 2131100505;
    	public static final int et_font_italic = 2131100506;
    	public static final int et_font_underline = 2131100507;
    	public static final int et_font_color = 2131100508;
    	public static final int et_font_highlight_color = 2131100509;
    	public static final int et_font_align = 2131100510;
    	public static final int et_font_size_error = 2131100511;
        // fill cells
    	public static final int et_fill_cells_to_copy_fill = 2131100616;
    	public static final int et_fill_cells_to_series_fill = 2131100617;

    	public static final int et_edit_btn_clean = 2131100393;
    	public static final int et_edit_undo_restore_cellvalue= 2131100559;
    	public static final int et_edit_restore_cellvalue= 2131100558;
    	public static final int et_edittoast_restore_nothing = 2131100560;
    	public static final int et_edittoast_restore_cellvalue = 2131100561;
    	public static final int et_edittoast_restore_undo = 2131100562;
    	public static final int et_filter_no_fill = 2131100421;
    
    	public static final int et_filter_top10 = 2131100405;
    	public static final int et_filter_customize = 2131100406;
    	public static final int et_filter_custom_top10 = 2131100410;
    	public static final int et_filter_custom_average_higher = 2131100411;
    	public static final int et_filter_custom_average_lower = 2131100412;
    	public static final int et_filter_blank = 2131100407;
    	public static final int et_filter_notblank = 2131100408;
    	public static final int et_filter_notdatefilter = 2131100409;
    	public static final int et_filter_clearfilter = 2131100413;
    	public static final int et_filter_all = 2131100404;
    	public static final int et_filter_radio = 2131100414;
    	public static final int et_filter_check = 2131100415;
    	public static final int et_filter_custom = 2131100416;
    	public static final int et_filter_byconditions = 2131100417;
    	public static final int et_filter_by_bgcolor = 2131100418;
    	public static final int et_filter_by_fontcolor = 2131100419;
    	public static final int et_filter_choose_color = 2131100420;
    	public static final int et_filter_and = 2131100422;
    	public static final int et_filter_or = 2131100423;
    	public static final int et_filter_sort_asc = 2131100424;
    	public static final int et_filter_sort_desc = 2131100425;
    	public static final int et_filter_select_all = 2131100426;

    	public static final int et_autofilter_firstten_title = 2131100399;
    	public static final int et_autofilter_custom_title = 2131100400;
    	public static final int et_autofilter_firstsome_num_format_err = 2131100401;
    	public static final int et_autofilter_firstsome_num_range_err = 2131100402;
    	public static final int et_autofilter_firstten_prompt = 2131100403;
    	public static final int et_autofilter_custom_condition_err = 2131100427;

    	public static final int et_fit_one_page = 2131100640;
    	public static final int et_col_on_page = 2131100642;
    	public static final int et_formats_radio = 2131100626;
    	public static final int et_borders_except_radio = 2131100621;
    	public static final int et_col_width_radio = 2131100623;
    	public static final int et_formulas_radio = 2131100622;
    	public static final int et_formulas_num_radio = 2131100625;
    	public static final int et_add_radio = 2131100631;
    	public static final int et_divide_radio = 2131100632;
    	public static final int et_adjust_result_err_array_formula = 2131100520;
    	public static final int et_adjust_result_err_data_overflow = 2131100521;
    	public static final int et_adjust_result_err_merged_range = 2131100522;
    	public static final int et_adjust_unable_to_undo = 2131100523;
    	public static final int et_function_list = 2131100489;
    	public static final int et_function_list_info_ABS = 2131099784;
    	public static final int et_function_list_info_ACCRINT = 2131099785;
    	public static final int et_function_list_info_ACCRINTM = 2131099786;
    	public static final int et_function_list_info_ACOS = 2131099787;
    	public static final int et_function_list_info_ACOSH = 2131099788;
    	public static final int et_function_list_info_ADDRESS = 2131099789;
    	public static final int et_function_list_info_AND = 2131099790;
    	public static final int et_function_list_info_AREAS = 2131099791;
    	public static final int et_function_list_info_ASC = 2131099792;
    	public static final int et_function_list_info_ASIN = 2131099793;
    	public static final int et_function_list_info_ASINH = 2131099794;
    	public static final int et_function_list_info_ATAN = 2131099795;
    	public static final int et_function_list_info_ATAN2 = 2131099796;
    	public static final int et_function_list_info_ATANH = 2131099797;
    	public static final int et_function_list_info_AVEDEV = 2131099798;
    	public static final int et_function_list_info_AVERAGE = 2131099799;
    	public static final int et_function_list_info_AVERAGEA = 2131099800;
    	public static final int et_function_list_info_AVERAGEIF = 2131099801;
    	public static final int et_function_list_info_AVERAGEIFS = 2131099802;
    	public static final int et_function_list_info_BESSELI = 2131099803;
    	public static final int et_function_list_info_BESSELJ = 2131099804;
    	public static final int et_function_list_info_BESSELK = 2131099805;
    	public static final int et_function_list_info_BESSELY = 2131099806;
    	public static final int et_function_list_info_BETADIST = 2131099807;
    	
    	public static final int et_function_list_info_BETAINV = 2131099808;
    	public static final int et_function_list_info_BIN2DEC = 2131099809;
    	public static final int et_function_list_info_BIN2HEX = 2131099810;
    	public static final int et_function_list_info_BIN2OCT = 2131099811;
    	public static final int et_function_list_info_BINOMDIST = 2131099812;
    	public static final int et_function_list_info_CEILING = 2131099813;
    	public static final int et_function_list_info_CELL = 2131099814;
    	public static final int et_function_list_info_CHAR = 2131099815;
    	public static final int et_function_list_info_CHIDIST = 2131099816;
    	public static final int et_function_list_info_CHIINV = 2131099817;
    	public static final int et_function_list_info_CHITEST = 2131099818;
    	public static final int et_function_list_info_CHOOSE = 2131099819;
    	public static final int et_function_list_info_CLEAN = 2131099820;
    	public static final int et_function_list_info_CODE = 2131099821;
    	public static final int et_function_list_info_COLUMN = 2131099822;
    	public static final int et_function_list_info_COLUMNS = 2131099823;
    	public static final int et_function_list_info_COMBIN = 2131099824;
    	public static final int et_function_list_info_COMPLEX = 2131099825;
    	public static final int et_function_list_info_CONCATENATE = 2131099826;
    	public static final int et_function_list_info_CONFIDENCE = 2131099827;
    	public static final int et_function_list_info_CONVERT = 2131099828;
    	public static final int et_function_list_info_CORREL = 2131099829;
    	public static final int et_function_list_info_COS = 2131099830;
    	public static final int et_function_list_info_COSH = 2131099831;
    	public static final int et_function_list_info_COUNT = 2131099832;
    	public static final int et_function_list_info_COUNTA = 2131099833;
    	public static final int et_function_list_info_COUNTBLANK = 2131099834;
    	public static final int et_function_list_info_COUNTIF = 2131099835;
    	public static final int et_function_list_info_COUNTIFS = 2131099836;
    	public static final int et_function_list_info_COVAR = 2131099837;
    	public static final int et_function_list_info_CRITBINOM = 2131099838;

    	
    	public static final int et_function_list_info_DATE = 2131099839;
    	public static final int et_function_list_info_DATEDIF = 2131099840;
    	public static final int et_function_list_info_DATEVALUE = 2131099841;
    	public static final int et_function_list_info_DAVERAGE = 2131099842;
    	public static final int et_function_list_info_DAY = 2131099843;
    	public static final int et_function_list_info_DAYS360 = 2131099844;
    	public static final int et_function_list_info_DB = 2131099845;
    	public static final int et_function_list_info_DCOUNT = 2131099846;
    	public static final int et_function_list_info_DCOUNTA = 2131099847;
    	
    	public static final int et_function_list_info_DDB = 2131099848;
    	public static final int et_function_list_info_DEC2BIN = 2131099849;
    	public static final int et_function_list_info_DEC2HEX = 2131099850;
    	public static final int et_function_list_info_DEC2OCT = 2131099851;
    	public static final int et_function_list_info_DEGREES = 2131099852;
    	public static final int et_function_list_info_DELTA = 2131099853;
    	public static final int et_function_list_info_DEVSQ = 2131099854;
    	public static final int et_function_list_info_DGET = 2131099855;
    	public static final int et_function_list_info_DIV = 2131099856;
    	
    	public static final int et_function_list_info_DMAX = 2131099857;
    	public static final int et_function_list_info_DMIN = 2131099858;
    	public static final int et_function_list_info_DOLLAR = 2131099859;
    	public static final int et_function_list_info_DOLLARDE = 2131099860;
    	public static final int et_function_list_info_DOLLARFR = 2131099861;
    	public static final int et_function_list_info_DPRODUCT = 2131099862;
    	public static final int et_function_list_info_DSTDEV = 2131099863;
    	public static final int et_function_list_info_DSTDEVP = 2131099864;
    	public static final int et_function_list_info_DSUM = 2131099865;
    	public static final int et_function_list_info_DVAR = 2131099866;
    	public static final int et_function_list_info_DVARP = 2131099867;
    	public static final int et_function_list_info_EDATE = 2131099868;
    	public static final int et_function_list_info_EFFECT = 2131099869;
    	public static final int et_function_list_info_EOMONTH = 2131099870;
    	public static final int et_function_list_info_ERF = 2131099871;
    	public static final int et_function_list_info_ERFC = 2131099872;
    	public static final int et_function_list_info_ERROR_TYPE = 2131099873;
    	public static final int et_function_list_info_EVALUATE = 2131099874;
    	public static final int et_function_list_info_EVEN = 2131099875;
    	public static final int et_function_list_info_EXACT = 2131099876;
    	public static final int et_function_list_info_EXP = 2131099877;
    	public static final int et_function_list_info_EXPONDIST = 2131099878;
    	public static final int et_function_list_info_FACT = 2131099879;
    	public static final int et_function_list_info_FACTDOUBLE = 2131099880;
    	public static final int et_function_list_info_FALSE = 2131099881;
    	public static final int et_function_list_info_FDIST = 2131099882;
    	public static final int et_function_list_info_FIND = 2131099883;
    	public static final int et_function_list_info_FINDB = 2131099884;
    	public static final int et_function_list_info_FINV = 2131099885;
    	public static final int et_function_list_info_FISHER = 2131099886;
    	public static final int et_function_list_info_FISHERINV = 2131099887;
    	public static final int et_function_list_info_FIXED = 2131099888;
    	public static final int et_function_list_info_FLOOR = 2131099889;
    	public static final int et_function_list_info_FORECAST = 2131099890;
    	public static final int et_function_list_info_FORMULA = 2131099891;
    	public static final int et_function_list_info_FREQUENCY = 2131099892;
    	public static final int et_function_list_info_FTEST = 2131099893;
    	public static final int et_function_list_info_FV = 2131099894;
    	public static final int et_function_list_info_FVSCHEDULE = 2131099895;
    	public static final int et_function_list_info_GAMMADIST = 2131099896;
    	public static final int et_function_list_info_GAMMAINV = 2131099897;
    	public static final int et_function_list_info_GAMMALN = 2131099898;
    	public static final int et_function_list_info_GCD = 2131099899;
    	public static final int et_function_list_info_GEOMEAN = 2131099900;
    	public static final int et_function_list_info_GESTEP = 2131099901;
    	public static final int et_function_list_info_GROWTH = 2131099902;
    	public static final int et_function_list_info_HARMEAN = 2131099903;
    	public static final int et_function_list_info_HEX2BIN = 2131099904;
    	public static final int et_function_list_info_HEX2DEC = 2131099905;
    	
    	public static final int et_function_list_info_HEX2OCT = 2131099906;
    	public static final int et_function_list_info_HLOOKUP = 2131099907;
    	public static final int et_function_list_info_HOUR = 2131099908;
    	public static final int et_function_list_info_HYPERLINK = 2131099909;
    	public static final int et_function_list_info_HYPGEOMDIST = 2131099910;
    	public static final int et_function_list_info_IF = 2131099911;
    	public static final int et_function_list_info_IFERROR = 2131099912;
    	public static final int et_function_list_info_IMABS = 2131099913;
    	public static final int et_function_list_info_IMAGINARY = 2131099914;
    	
    	public static final int et_function_list_info_IMARGUMENT = 2131099915;
    	public static final int et_function_list_info_IMCONJUGATE = 2131099916;
    	public static final int et_function_list_info_IMCOS = 2131099917;
    }
}
