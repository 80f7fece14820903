# Values for the strings whose value the code uses (formats, numbers, URLs, codes, names it compares).
# Every server points at this machine; no keys.
SRV = 'http://127.0.0.1:18080'

STRINGS = {
    # app identity and build variant
    'public_app_name': 'Office',
    'public_app_language': '1033',            # AppConfig: 1033 = English UI
    'app_version': '4.3.1',
    'app_svn': '1',
    'appVersionNumber': '4.3.1',
    'pay_trydays': '30',
    'pay_businesscode': 'standin',
    'spreadsheet_process': ':spreadsheet',
    'presentation_process': ':presentation',
    'pdfreader_process': ':pdfreader',
    # servers (all local)
    'checkupdate_server_url': SRV + '/checkupdate',
    'pay_server_url': SRV + '/pay/',
    'pay_server_url_nos': SRV + '/paynos/',
    'pay_adaptivepayments_url': SRV + '/adaptivepayments',
    'pay_cdkey_url_jp': SRV + '/cdkey',
    'feedback_server_url': SRV + '/feedback',
    'online_template_request_server_url': SRV + '/templates',
    'online_template_request_cdn_url': SRV + '/templates/thumbs',
    'info_server_url': SRV + '/info/%1$s/',
    'info_server_query': '?v=%1$s&c=%2$s&i=%3$s&p=%4$s',
    'forum_server_url': SRV + '/forum',
    'forgetpasswd_server_url': SRV + '/forgetpassword',
    'help_page_url': SRV + '/help',
    'help_url': SRV + '/help',
    'about_license_url': SRV + '/license',
    'user_agreement_url': SRV + '/agreement',
    'recommendedfilebrowser_url': SRV + '/filebrowser',
    'registerURL': SRV + '/register',
    'businessRegisterURL': SRV + '/register/business',
    'whatsThisURL': SRV + '/whatsthis',
    'collection_provider_google_url': SRV + '/collection/google',
    'collection_provider_umeng_url': SRV + '/collection/umeng',
    'app_market_play': 'market://details?id=%1$s',
    'app_market_playurl': SRV + '/market/details?id=%1$s',
    'docServerAddress': SRV + '/livespace/',
    # cloud storages: names the code compares, urls it stores and matches
    'dropbox': 'Dropbox',
    'dropboxurl': 'https://www.dropbox.com',
    'boxnet': 'Box.net',
    'boxneturl': 'https://www.box.net/dav',
    'oldboxneturl': 'https://www.box.net/dav',
    'gdoc': 'Google Docs',
    'gdoc_scope': 'https://docs.google.com/feeds/',
    'smartbiz': 'SmartBiz',
    'smartbizurl': SRV + '/smartbiz',
    'ftp': 'FTP',
    'documentmanager_liveSpace': 'LiveSpace',
    'HOME_Uploads': '/Uploads',
    'APP_KEY': 'standinkey',
    'APP_SECRET': 'standinsecret',
    'appkey_market': 'standin',
    'app_google_analytics': 'UA-00000000-0',
    'ClientName': 'moffice',
    'UserAgent': 'moffice-android',
    'DeviceIdPrefix': 'android-',
    'DefaultServiceVersion': '1',
    'ProductID': 'moffice',
    'DSAgentGetHtmlPackage': 'getHtmlPackage',
    'DSAgentViewHtml': 'viewHtml',
    'FontAsian': 'SimSun',
    'FontLatin': 'Times New Roman',
    'currency_unit': '$',
    # feedback addresses (this machine)
    'feedback_tomail_en': 'feedback@localhost', 'feedback_tomail_i18n': 'feedback@localhost',
    'feedback_tomail_ja': 'feedback@localhost', 'feedback_tomail_tw': 'feedback@localhost',
    'feedback_tomail_zh': 'feedback@localhost',
    # names of new files and folders the code builds paths from
    'et_new_document_name': 'New workbook',
    'writer_new_document_name': 'New document',
    'writer_new_memo_name': 'New memo',
    'ppt_untitled_filename': 'Untitled',
    'documentmanager_myDocumentsRootName': 'My documents',
    'documentmanager_sdcard': 'SD card',
    'documentmanager_usb': 'USB storage',
    'documentmanager_phone': 'Phone',
    'documentmanager_filemanager': 'File manager',
    'documentmanager_livespace_upload_conflict': 'conflict)',
    # format strings (arguments as the callers pass them)
    'documentmanager_auto_update_check': 'Version %1$s is available.',
    'documentmanager_auto_update_downloaded': 'Version %1$s has been downloaded. Install it now?',
    'documentmanager_auto_update_message': 'Downloading version %1$s...',
    'documentmanager_auto_update_notNeed': 'Version %1$s is the latest version.',
    'documentmanager_fileExist': '%1$s already exists. Replace it?',
    'documentmanager_isSave2Cloud': 'Save the changes to %1$s?',
    'documentmanager_listView_canNotFindDownloadMessage6': 'Cannot find %1$s. The file will be saved to %2$s.',
    'documentmanager_sendWebdavCaption': 'Send to %1$s',
    'documentmanager_template_title_downloading': 'Downloading %1$s',
    'documentmanager_template_title_failed_info': 'Download of %1$s failed.',
    'ppt_last_record': 'Last viewed: slide %1$d',
    'ppt_sharedplay_contNum': 'Connected: %1$s',
    'ppt_sharedplay_password': 'Access code: %1$s',
    'public_input_overLitmit_tips': 'At most %1$d characters',
    'public_multidex_error': '%1$s cannot load this part on this device.',
    'public_pay_try_view_info_begintry_business': 'Your trial lasts %1$d days (%2$d hours).',
    'public_pay_try_view_info_begintry_googlemarket': 'Your trial lasts %1$d days (%2$d hours).',
    'public_warnedit_dialog_paytext_trial_expire_googlemarket': 'The %1$d-day trial has ended.',
    'ss_str_argument_hint_define_function': 'Arguments: %1$s',
    'writer_find_replace_specialstr': '%1$s is a special character',
    'writer_find_replaceallcount': '%1$s replaced %2$d items.',
    'writer_pptview_locatepage': 'Page %1$s',
    'documentmanager_recommendedfilebrowser': 'Get a file browser',
    'documentmanager_about_license': 'Licence',
    'public_cdkeyCode': 'CD key:',
    'public_saveAs': 'Save as',
    # the cell bar's labels as its handlers act: itemOne copies, itemTwo cuts (CellOperationManager)
    'ss_toolbar_delete': 'Copy',
    'ss_toolbar_copy': 'Cut',
}

_FN = {
    'common': ['SUM', 'AVERAGE', 'COUNT', 'MAX', 'MIN', 'IF', 'ROUND', 'TODAY'],
    'datetime': ['DATE', 'DATEVALUE', 'DAY', 'DAYS360', 'HOUR', 'MINUTE', 'MONTH', 'NOW', 'SECOND', 'TIME', 'TODAY', 'WEEKDAY', 'YEAR'],
    'db': ['DAVERAGE', 'DCOUNT', 'DCOUNTA', 'DGET', 'DMAX', 'DMIN', 'DPRODUCT', 'DSUM', 'DVAR'],
    'engineering': ['BIN2DEC', 'COMPLEX', 'DEC2BIN', 'DEC2HEX', 'HEX2DEC', 'IMABS', 'IMDIV', 'IMEXP', 'IMSUM'],
    'finance': ['FV', 'IPMT', 'IRR', 'NPER', 'NPV', 'PMT', 'PV', 'RATE', 'SLN'],
    'info': ['ISBLANK', 'ISERR', 'ISERROR', 'ISEVEN', 'ISLOGICAL', 'ISNA', 'ISNUMBER', 'ISODD', 'ISTEXT', 'N', 'NA'],
    'logic': ['AND', 'FALSE', 'IF', 'NOT', 'OR', 'TRUE'],
    'math': ['ABS', 'CEILING', 'EXP', 'FLOOR', 'INT', 'LN', 'LOG', 'LOG10', 'MOD', 'PI', 'POWER', 'PRODUCT', 'ROUND', 'SQRT', 'SUM', 'SUMIF'],
    'reference': ['ADDRESS', 'CHOOSE', 'COLUMN', 'HLOOKUP', 'INDEX', 'INDIRECT', 'LOOKUP', 'MATCH', 'OFFSET', 'ROW', 'VLOOKUP'],
    'statistics': ['AVERAGE', 'COUNT', 'COUNTA', 'COUNTIF', 'LARGE', 'MAX', 'MEDIAN', 'MIN', 'MODE', 'SMALL', 'STDEV', 'VAR'],
    'text': ['CHAR', 'CONCATENATE', 'EXACT', 'FIND', 'LEFT', 'LEN', 'LOWER', 'MID', 'REPLACE', 'RIGHT', 'TEXT', 'TRIM', 'UPPER', 'VALUE'],
}
ARRAYS = {
    'urlType': ['http://', 'https://', 'ftp://', 'ftps://'],
    'et_autofilter_custom_conditions': ['None', 'Equals', 'Does not equal', 'Is greater than', 'Is greater than or equal to', 'Is less than',
                                        'Is less than or equal to', 'Begins with', 'Does not begin with', 'Ends with', 'Does not end with',
                                        'Contains', 'Does not contain'],
    'et_autofilter_firstsome_order': ['Top', 'Bottom'],
    'et_autofilter_firstsome_unit': ['Items', 'Percent'],
    'et_function_category_list': ['Common', 'All', 'Financial', 'Database', 'Date and time', 'Reference', 'Math', 'Engineering',
                                  'Information', 'Logical', 'Statistical', 'Text'],
    'et_header_footer_types': ['None', 'Page number', 'Page number of total', 'Sheet name', 'File name', 'Date'],
    'et_search_textdirection_list': ['By rows', 'By columns'],
    'et_search_textrange_list': ['Sheet', 'Workbook'],
    'et_search_textsearchrange_list': ['Formulas', 'Values', 'Comments'],
    'et_search_textsearchrange_replace_list': ['Formulas'],
    'et_sort_order': ['Ascending', 'Descending'],
    'feedback_emails': ['feedback@localhost'],
    'livespace_emails': ['@localhost'],
    'save_formats': ['doc', 'docx', 'txt'],
}
for _k, _v in _FN.items():
    ARRAYS['et_function_name_list_' + _k] = _v
ARRAYS['et_function_name_list_all'] = sorted({f for v in _FN.values() for f in v})

# spreadsheet arrays named by 003 (added by the lead)
ARRAYS['function_category_list'] = ['Common', 'Recent', 'Financial', 'Database', 'Date and time', 'Lookup and reference',
                                    'Math and trig', 'Engineering', 'Information', 'Logical', 'Statistical']
ARRAYS['function_top_list'] = ARRAYS['et_function_name_list_common']
ARRAYS['function_financial_list'] = ARRAYS['et_function_name_list_finance']
ARRAYS['function_database_list'] = ARRAYS['et_function_name_list_db']
ARRAYS['function_datetime_list'] = ARRAYS['et_function_name_list_datetime']
ARRAYS['function_reference_list'] = ARRAYS['et_function_name_list_reference']
ARRAYS['function_math_list'] = ARRAYS['et_function_name_list_math']
ARRAYS['function_engineer_list'] = ARRAYS['et_function_name_list_engineering']
ARRAYS['function_info_list'] = ARRAYS['et_function_name_list_info']
ARRAYS['function_logical_list'] = ARRAYS['et_function_name_list_logic']
ARRAYS['function_tatistical_list'] = ARRAYS['et_function_name_list_statistics']
ARRAYS['ss_function_list'] = ARRAYS['et_function_name_list_all']
ARRAYS['et_search_scope'] = ['Sheet', 'Workbook']
ARRAYS['et_search_order_group'] = ['By rows', 'By columns']
ARRAYS['et_search_lookin'] = ['Formulas', 'Values', 'Comments']
ARRAYS['et_replace_lookin'] = ['Formulas']
ARRAYS['searchview_scope_items'] = ['Sheet', 'Workbook']
ARRAYS['searchview_searchby_items'] = ['By rows', 'By columns']
ARRAYS['searchview_content_items'] = ['Formulas', 'Values', 'Comments']
ARRAYS['searchview_range_items'] = ['Match case', 'Match entire cell']
ARRAYS['et_filter_operator_default'] = ARRAYS['et_autofilter_custom_conditions']
ARRAYS['ss_top_operator'] = ARRAYS['et_autofilter_firstsome_order']
ARRAYS['et_top_item'] = ARRAYS['et_autofilter_firstsome_unit']
ARRAYS['et_print_header_footer_self'] = ARRAYS['et_header_footer_types']
ARRAYS['print_setup_unsupported_header_footer'] = ['Sheet name', 'File path']
