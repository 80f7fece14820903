package jp.velberia.officesmartbiz;

public final class R {

	public static final class xml {
		public static final int et_keyboard_horizontal = 2131034112;

		public static final int et_keyboard_horizontal_shift = 2131034113;

		public static final int et_keyboard_vertical = 2131034114;

		public static final int et_keyboard_vertical_shift = 2131034115;

		public static final int moffice_appwidget_4x2 = 2131034116;
	}

	public static final class styleable {
		public static final int[] MyAutoCompleteTextView = {
			0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
		};
		public static final int MyAutoCompleteTextView_completionHint = 0;
		public static final int MyAutoCompleteTextView_completionHintView = 1;
		public static final int MyAutoCompleteTextView_completionThreshold = 2;
		public static final int MyAutoCompleteTextView_dropDownSelector = 3;
		public static final int MyAutoCompleteTextView_dropDownVerticalOffset = 4;
		public static final int MyAutoCompleteTextView_dropDownWidth = 7;
		public static final int MyAutoCompleteTextView_inputType = 9;
		public static final int MyAutoCompleteTextView_dropDownHeight = 8;
		public static final int MyAutoCompleteTextView_dropDownHorizontalOffset = 5;
		public static final int MyAutoCompleteTextView_dropDownAnchor = 6;

		public static final int[] OfficeAppTheme = {
			0x7f010000
		};

		public static final int OfficeAppTheme_my_autoCompleteTextViewStyle = 0;
	}

	public static final class style {

		public static final int OfficeAppTheme = 2131427383;

		public static final int OfficeAppTheme_Transparent = 2131427384;

		public static final int OfficeAppTheme_Writer = 2131427385;

		public static final int OfficeAppTheme_SpreadSheet = 2131427386;

		public static final int RadioButton = 2131427387;

		public static final int CheckBox = 2131427390;

		public static final int StarCheckBox = 2131427391;

		public static final int autoCompleteTextView = 2131427389;

		public static final int editText = 2131427388;

		public static final int whiteTextFont = 2131427398;

		public static final int whiteTextFont10sp = 2131427399;

		public static final int whiteTextFont12sp = 2131427400;

		public static final int whiteTextFont14sp = 2131427401;

		public static final int whiteTextFont15sp = 2131427402;

		public static final int whiteTextFont16sp = 2131427403;

		public static final int whiteTextFont18sp = 2131427404;

		public static final int blackTextFont = 2131427405;

		public static final int blackTextFont8sp = 2131427406;

		public static final int blackTextFont10sp = 2131427407;

		public static final int blackTextFont11sp = 2131427408;

		public static final int blackTextFont12sp = 2131427409;

		public static final int blackTextFont14sp = 2131427410;

		public static final int blackTextFont15sp = 2131427411;

		public static final int blackTextFont16sp = 2131427412;

		public static final int blackTextFont18sp = 2131427413;

		public static final int deepblueTextFont = 2131427415;

		public static final int blueTextFont = 2131427414;

		public static final int blueTextFont10sp = 2131427416;

		public static final int blueTextFont11sp = 2131427417;

		public static final int blueTextFont12sp = 2131427418;

		public static final int blueTextFont16sp = 2131427419;

		public static final int blueTextFont18sp = 2131427420;

		public static final int Animations = 2131427421;

		public static final int Animations_Null = 2131427422;

		public static final int Animations_DocumentManager = 2131427423;

		public static final int Animations_Writer = 2131427424;

		public static final int Animations_push_bottom_in_out = 2131427425;

		public static final int Animations_push_right_in_left_out = 2131427426;

		public static final int Animations_push_left_in_right_out = 2131427427;

		public static final int Animations_PopDownMenu = 2131427428;

		public static final int Animations_PopDownMenu_Ribbon = 2131427429;

		public static final int Animations_PopDownMenu_Center = 2131427430;

		public static final int Animations_PopDownMenu_Left = 2131427431;

		public static final int Animations_PopDownMenu_Right = 2131427432;

		public static final int Animations_PopDownMenu_Reflect = 2131427433;

		public static final int Animations_PopUpMenu = 2131427434;

		public static final int Animations_PopUpMenu_Center = 2131427435;

		public static final int Animations_PopUpMenu_Left = 2131427436;

		public static final int Animations_PopUpMenu_Right = 2131427437;

		public static final int Animations_PopUpMenu_Reflect = 2131427438;

		public static final int Animations_PopMagnifier_Reflect = 2131427439;

		public static final int ProgressBar_Horizontal = 2131427393;

		public static final int Button = 2131427392;

		public static final int CirclProgressBarLarge = 2131427394;

		public static final int SeekBar = 2131427395;

		public static final int normalControlLayout = 2131427396;

		public static final int fillFullControlLayout = 2131427397;

		public static final int Dialog_Fullscreen = 2131427440;

		public static final int Dialog_Fullscreen_StatusBar = 2131427441;

		public static final int Dialog_Fullscreen_StatusBar_push_left_in_right_out = 2131427442;

		public static final int Dialog_Fullscreen_StatusBar_push_bottom_in_out = 2131427443;

		public static final int Dialog_Fullscreen_DropDown_TransparentDialog = 2131427448;

		public static final int Theme_TranslucentDlg = 2131427444;

		public static final int Theme_TranslucentDlg_FullScreen = 2131427445;

		public static final int Theme_TransparentDialog = 2131427446;

		public static final int Theme_NoTitleBar_TransparentDialog = 2131427447;

		public static final int shadowTextAppearance = 2131427449;

		public static final int MyAutoCompleteTextView = 2131427450;
		public static final int sprinner_popwindow_above_anim_style = 2131427451;
		public static final int sprinner_popwindow_below_anim_style = 2131427452;

		public static final int NumberPickerUpButton = 2131427349;
		public static final int NumberPickerDownButton = 2131427350;
		public static final int NumberPickerInputText = 2131427351;
		public static final int NumberPicker = 2131427352;

		public static final int documents_app_btn = 2131427328;
		public static final int documents_toolbar_backbtn = 2131427329;
		public static final int documents_toolbar_btn = 2131427330;
		public static final int documents_toolbar_longbtn = 2131427331;
		public static final int documents_toolbar_icon_linearlayout = 2131427332;
		public static final int documents_file_item_wrapstyle = 2131427333;
		public static final int documents_file_item_icon = 2131427334;
		public static final int documents_history_gallery_itemtype_text = 2131427335;
		public static final int documents_dropdown_title = 2131427336;
		public static final int documents_mydocuments_details_item_title = 2131427337;
		public static final int documents_mydocuments_details_item_icon = 2131427338;
		public static final int documents_mydocument_folder_item_wrap = 2131427339;
		public static final int documents_mydocument_folder_item_icon = 2131427340;
		public static final int documents_mydocument_folder_item_title = 2131427341;
		public static final int documents_mydocument_folder_item_path = 2131427342;
		public static final int documents_login_title = 2131427343;
		public static final int documents_login_body = 2131427344;
		public static final int documents_storagelist_item_icon = 2131427345;

		public static final int pdf_app_btn = 2131427370;
		public static final int pdf_toolbar_backbtn = 2131427371;
		public static final int pdf_toolbar_btn = 2131427372;
		public static final int pdf_toolbar_icon_linearlayout = 2131427373;

		public static final int PptInsertGeoShapeDlg = 2131427374;
		public static final int ppt_toolbar_icon_linearlayout = 2131427375;
		public static final int ppt_toolbar_icon_image = 2131427376;
		public static final int ppt_maintoolbar_btn = 2131427377;
		public static final int ppt_fontColor_icon_image = 2131427378;
		public static final int ppt_insert_geoshape_icon = 2131427379;
		public static final int ppt_outline_imagelayout = 2131427380;
		public static final int ppt_outline_imagebtn = 2131427381;
		public static final int ppt_outline_imageview = 2131427382;
		public static final int et_toolbar_group = 2131427363;
		public static final int et_toolbar_partdescription = 2131427362;
		public static final int et_toolbar_item = 2131427353;
		public static final int et_toolbar_groupitem = 2131427354;
		public static final int et_toolbar_groupitem_leftone = 2131427355;
		public static final int et_toolbar_groupitem_rightone = 2131427356;
		public static final int et_toolbar_item_notheadertext = 2131427357;
		public static final int et_toolbar_item_notheadertext2 = 2131427358;
		public static final int et_toolbar_item_bg = 2131427359;
		public static final int et_toolbar_item_icon = 2131427360;
		public static final int et_toolbar_item_text = 2131427361;
		public static final int et_backboard_line_layout = 2131427364;
		public static final int et_filterlist_item_btn = 2131427365;
		public static final int et_toolbar_popupwindow_btn = 2131427366;
		public static final int et_toolbar_popupwindow_btn_spliter = 2131427367;
		public static final int et_backboard = 2131427368;
		public static final int et_titlebar_return = 2131427369;
		public static final int et_prot_sheet_opt = 2131427346;
		public static final int et_prot_sheet_sep_line = 2131427347;
		public static final int et_search_checkbox = 2131427348;
		public static final int public_maintoolbar_title = 2131427453;
		public static final int public_toolbar_ok = 2131427454;
		public static final int public_toolbar_cancel = 2131427455;
		public static final int public_toolbar_icon_image = 2131427456;
		public static final int public_toolbar_icon_text = 2131427457;
		public static final int public_toolbar_icon_linearlayout = 2131427458;
		public static final int public_print_toolbar_backbtn = 2131427459;
		public static final int public_print_toolbar_btn = 2131427460;
		public static final int public_app_btn = 2131427461;
		public static final int writer_app_btn = 2131427462;
		public static final int writer_toolbar_backbtn_white = 2131427463;
		public static final int writer_toolbar_backbtn_gray = 2131427464;
		public static final int writer_toolbar_btn = 2131427465;
		public static final int writer_toolbar_icon_linearlayout = 2131427466;
		public static final int writer_color_block = 2131427467;
	}

	public static final class string {
		public static final int Need_to_install_au_one_Market = 2131099651;
		public static final int au_one_Market_authentication_startonce = 2131099648;
		public static final int au_one_Market_authentication_suc = 2131099649;
		public static final int au_one_Market_authentication_error = 2131099650;
		public static final int APP_restart = 2131099653;
		public static final int NO_permission = 2131099652;
		public static final int Illegal_user = 2131099654;
		public static final int au_oneID_or_password_error = 2131099655;
		public static final int au_one_Market_is_updating = 2131099656;
		public static final int au_one_Market_need_version_up = 2131099657;
		public static final int Illegal_access = 2131099658;
		public static final int Captcha_error = 2131099659;
		public static final int au_one_Market_disconnect = 2131099660;
		public static final int Application_error = 2131099661;

		public static final int OutOfMemoryError = 2131100466;
		public static final int SheetNameConflictException = 2131100567;

		public static final int documentmanager_home_dir = 2131100118;
		public static final int documentmanager_fileBrowser_choose = 2131100132;
		public static final int documentmanager_filemanager = 2131100126;
		public static final int documentmanager_fb_filename = 2131100119;
		public static final int documentmanager_fb_file_last_modified_date = 2131100120;
		public static final int documentmanager_fb_filesize = 2131100121;
		public static final int documentmanager_exitApp_title = 2131100109;
		public static final int documentmanager_exitApp_message = 2131100110;
		public static final int documentmanager_fileNotExist = 2131100112;
		public static final int documentmanager_fb_loading = 2131100135;
		public static final int documentmanager_fb_pulldown_can_update = 2131100137;
		public static final int documentmanager_fb_release_can_update = 2131100136;
		public static final int documentmanager_fb_last_update_time = 2131100138;
		public static final int documentmanager_fb_update_timeout = 2131100139;
		public static final int documentmanager_file_loading = 2131100143;
		public static final int documentmanager_dialog_title = 2131100330;
		public static final int documentmanager_collection_info_title = 2131100333;
		public static final int documentmanager_collection_info1 = 2131100334;
		public static final int documentmanager_collection_info2 = 2131100335;
		public static final int documentmanager_collection_info3 = 2131100336;
		public static final int documentmanager_collection_info4 = 2131100337;
		public static final int documentmanager_collection_provider_title = 2131100338;
		public static final int documentmanager_collection_agree = 2131100339;
		public static final int documentmanager_collection_notagree = 2131100340;
		public static final int documentmanager_collection_list = 2131100341;
		public static final int documentmanager_collection_list_umeng = 2131100342;
		public static final int documentmanager_collection_list_google = 2131100343;
		public static final int documentmanager_isSave2Cloud=2131100253;
		public static final int documentmanager_cloud_file_confilct_title=2131100254;
		public static final int documentmanager_cloud_file_confilct_body=2131100255;
		public static final int documentmanager_cloud_file_conflict_replace =2131100256;
		public static final int documentmanager_cloud_file_conflict_rename=2131100257;
		public static final int documentmanager_fileInFTP=2131100268;
		public static final int documentmanager_ftpRootName=2131100269;
		public static final int documentmanager_ftpView_lblPromptUser=2131100265;
		public static final int documentmanager_ftpView_lblPromptPassword=2131100266;
		public static final int documentmanager_ftpView_lblPromptPort=2131100267;
		public static final int documentmanager_fileIsExist=2131100261;
		public static final int documentmanager_fileInWebDav=2131100262;
		public static final int documentmanager_fileIsUploading=2131100264;
		public static final int documentmanager_fileInDropbox=2131100271;
		public static final int documentmanager_dropBoxRootName=2131100273;
		public static final int documentmanager_fileInGDoc=2131100274;
		public static final int documentmanager_google_doucument_size=2131100276;
		public static final int documentmanager_google_spreedsheets_size=2131100277;
		public static final int documentmanager_google_presentations_size=2131100278;
		public static final int documentmanager_google_not_support_format=2131100279;
		public static final int documentmanager_fileInSmartBiz=2131100280;
		public static final int documentmanager_copyDocument=2131100288;
		public static final int documentmanager_createDocument=2131100287;
		public static final int documentmanager_fileInLiveSpace=2131100299;

		public static final int command_working = 2131100452;
		public static final int DefaultParagraphFontDisplayName = 2131099670;
		public static final int NormalDisplayName = 2131099664;
		public static final int Heading1DisplayName = 2131099665;
		public static final int Heading2DisplayName = 2131099666;
		public static final int Heading3DisplayName = 2131099667;
		public static final int TitleDisplayName = 2131099668;
		public static final int SubtitleDisplayName = 2131099669;
		public static final int EmphasisDisplayName = 2131099671;
		public static final int SubtleEmphasisDisplayName = 2131099672;
		public static final int IntenseEmphasisDisplayName = 2131099673;
		public static final int StrongDisplayName = 2131099682;
		public static final int QuoteDisplayName = 2131099674;
		public static final int IntenseQuoteDisplayName = 2131099676;
		public static final int SubtleReferenceDisplayName = 2131099678;
		public static final int IntenseReferenceDisplayName = 2131099679;
		public static final int BookTitleDisplayName = 2131099680;
		public static final int ListParagraphDisplayName = 2131099681;
		public static final int HyperlinkDisplayName = 2131099685;
		public static final int FontLatin = 2131099684;
		public static final int FontAsian = 2131099683;
		public static final int QuoteCharDisplayName = 2131099675;
		public static final int IntenseQuoteCharDisplayName = 2131099677;

		public static final int InvalidSheetNameException = 2131100566;
		public static final int ArrayFormulaModifyFailedException = 2131100568;
		public static final int MergeCellModifyFailedException = 2131100569;
		public static final int InvalidPasteException = 2131100570;
		public static final int SheetDeleteToast = 2131100571;
		public static final int NotSupportCopyOrCutArray = 2131100572;

		public static final int app_unknownError = 2131100389;

		public static final int checkupdate_server_url = 2131099743;
		public static final int appVersionNumber = 2131099734;
		public static final int DefaultServiceVersion = 2131099735;
		public static final int HOME_Uploads = 2131099733;
		public static final int DSAgentGetHtmlPackage = 2131099731;
		public static final int DSAgentViewHtml = 2131099732;
		public static final int businessRegisterURL = 2131099730;
		public static final int docServerAddress = 2131099727;
		public static final int ClientName = 2131099726;
		public static final int ProductID = 2131099725;
		public static final int DeviceIdPrefix = 2131099723;
		public static final int UserAgent = 2131099724;
		public static final int boxnet = 2131099692;
		public static final int boxneturl = 2131099693;
		public static final int APP_KEY = 2131099688;
		public static final int APP_SECRET = 2131099689;

		public static final int app_version = 2131099737;
		public static final int app_svn = 2131099738;
		public static final int app_google_analytics = 2131099739;

		public static final int collection_provider_umeng_url = 2131099747;
		public static final int about_license_url = 2131099745;
		public static final int app_market_playurl = 2131099755;
		public static final int app_market_play = 2131099754;
		public static final int appkey_market = 2131099750;
		public static final int currency_unit = 2131100391;
		public static final int collection_provider_google_url = 2131099746;
		public static final int documentmanager_copyLiveSpaceFile = 2131100302;

		public static final int documentmanager_about = 2131100295;
		public static final int documentmanager_about_license = 2131100303;
		public static final int documentmanager_addPic = 2131100165;
		public static final int documentmanager_addPic_failed = 2131100175;
		public static final int documentmanager_addstorage = 2131100177;
		public static final int documentmanager_addstorage_add = 2131100188;
		public static final int documentmanager_addstorage_addshow_dataaddfalse = 2131100191;
		public static final int documentmanager_addstorage_addshow_datacannotempty = 2131100197;
		public static final int documentmanager_addstorage_addshow_dataupdatefalse = 2131100192;
		public static final int documentmanager_addstorage_addshow_pleaseinputurl = 2131100198;
		public static final int documentmanager_addstorage_addshow_samedataexist_title = 2131100194;
		public static final int documentmanager_addstorage_addshow_samedataexist_url = 2131100193;
		public static final int documentmanager_addstorage_addshow_specialchar = 2131100195;
		public static final int documentmanager_addstorage_addshow_starterror = 2131100196;
		public static final int documentmanager_addstorage_cancel = 2131100190;
		public static final int documentmanager_addstorage_manage_delete = 2131100199;
		public static final int documentmanager_addstorage_manage_edit = 2131100200;
		public static final int documentmanager_addstorage_servicename = 2131100181;
		public static final int documentmanager_addstorage_servicename_hint = 2131100185;
		public static final int documentmanager_addstorage_servicepassword = 2131100183;
		public static final int documentmanager_addstorage_servicepassword_hint = 2131100187;
		public static final int documentmanager_addstorage_serviceurl = 2131100180;
		public static final int documentmanager_addstorage_serviceurl_hint = 2131100184;
		public static final int documentmanager_addstorage_serviceusername = 2131100182;
		public static final int documentmanager_addstorage_serviceusername_hint = 2131100186;
		public static final int documentmanager_addstorage_update = 2131100189;
		public static final int documentmanager_all_documents = 2131100148;
		public static final int documentmanager_auto_update = 2131100315;
		public static final int documentmanager_auto_update_btn_ok = 2131100322;
		public static final int documentmanager_auto_update_btn_remind = 2131100321;
		public static final int documentmanager_auto_update_btn_wait = 2131100323;
		public static final int documentmanager_auto_update_check = 2131100317;
		public static final int documentmanager_auto_update_downloaded = 2131100326;
		public static final int documentmanager_auto_update_exitbtn = 2131100328;
		public static final int documentmanager_auto_update_info = 2131100325;
		public static final int documentmanager_auto_update_later = 2131100324;
		public static final int documentmanager_auto_update_message = 2131100320;
		public static final int documentmanager_auto_update_netError = 2131100318;
		public static final int documentmanager_auto_update_notNeed = 2131100316;
		public static final int documentmanager_auto_update_title = 2131100319;
		public static final int documentmanager_auto_update_updatebtn = 2131100327;
		public static final int documentmanager_cannot_delete_file = 2131100350;
		public static final int documentmanager_checkUpdate = 2131100293;
		public static final int documentmanager_chooseEmail = 2131100289;
		public static final int documentmanager_clear = 2131100346;
		public static final int documentmanager_clearall = 2131100347;
		public static final int documentmanager_clearrecord = 2131100348;
		public static final int documentmanager_clickhere = 2131100291;
		public static final int documentmanager_confirm_delete_file = 2131100351;
		public static final int documentmanager_copyCloudStorageFile = 2131100205;
		public static final int documentmanager_crop = 2131100166;
		public static final int documentmanager_deleteDocument = 2131100286;
		public static final int documentmanager_deleteDocumentTips = 2131100296;
		public static final int documentmanager_deleteRecord = 2131100285;
		public static final int documentmanager_detail_list_title = 2131100145;
		public static final int documentmanager_editstorage = 2131100178;
		public static final int documentmanager_enterForum = 2131100292;
		public static final int documentmanager_feedback = 2131100294;
		public static final int documentmanager_fileExist = 2131100298;
		public static final int documentmanager_file_is_updateing_msg = 2131100207;
		public static final int documentmanager_file_is_updateing_open = 2131100208;
		public static final int documentmanager_file_is_updateing_tittle = 2131100206;
		public static final int documentmanager_file_property = 2131100352;
		public static final int documentmanager_file_property_author = 2131100364;
		public static final int documentmanager_file_property_category = 2131100367;
		public static final int documentmanager_file_property_company = 2131100366;
		public static final int documentmanager_file_property_createDate = 2131100359;
		public static final int documentmanager_file_property_hidden = 2131100370;
		public static final int documentmanager_file_property_keyWords = 2131100368;
		public static final int documentmanager_file_property_location = 2131100356;
		public static final int documentmanager_file_property_manager = 2131100365;
		public static final int documentmanager_file_property_modifyDate = 2131100357;
		public static final int documentmanager_file_property_name = 2131100353;
		public static final int documentmanager_file_property_readOnly = 2131100369;
		public static final int documentmanager_file_property_saveDate = 2131100360;
		public static final int documentmanager_file_property_showless = 2131100372;
		public static final int documentmanager_file_property_showmore = 2131100371;
		public static final int documentmanager_file_property_size = 2131100354;
		public static final int documentmanager_file_property_state = 2131100361;
		public static final int documentmanager_file_property_subject = 2131100363;
		public static final int documentmanager_file_property_title = 2131100362;
		public static final int documentmanager_file_property_type = 2131100355;
		public static final int documentmanager_file_property_unknown = 2131100358;
		public static final int documentmanager_finishEdit = 2131100201;
		public static final int documentmanager_folder_list_title = 2131100144;
		public static final int documentmanager_isSave2Gdoc = 2131100275;
	}
}
