package com.quaraVo.views;

/**
 * Application resource identifiers.
 */
public final class R {
    /** Definition of UI styles. */
    public static final class style {
        public static final int ContentOverlay = 2131230727;
        public static final int column_item_480320_style = 2131230724;
        public static final int column_item_480320_style2 = 2131230725;
        public static final int comment_column_480320_style = 2131230723;
        public static final int comment_count_style = 2131230722;
        public static final int list_title_480320_style = 2131230726;
        public static final int list_title_style = 2131230721;

        /** The title style. */
        public static final int main_title_style = 2131230720;
    }

    /** Defines the string identifiers. */
    public static final class string {
        /** Application name. */
        public static final int app_name = 2131034188;

        /** Application package. */
        public static final int app_packname = 2131034233;
        public static final int attention = 2131034281;
        public static final int auth_sub = 2131034283;

        /** BBS messages. */
        public static final int bbs_message_hot_reply = 2131034114;
        public static final int bbs_message_hot_topic = 2131034113;
        public static final int bbs_message_topic = 2131034112;

        /** Common button labels. */
        public static final int btn_cancel = 2131034286;
        public static final int btn_del = 2131034259;
        public static final int btn_edit = 2131034258;
        public static final int btn_goback = 2131034257;
        public static final int btn_select_all_title = 2131034260;
        public static final int button_album = 2131034124;
        public static final int button_camera = 2131034123;
        public static final int button_cancel = 2131034210;
        public static final int button_clear_image = 2131034125;
        public static final int button_comment = 2131034126;
        public static final int button_delete = 2131034129;
        public static final int button_login = 2131034130;
        public static final int button_more = 2131034128;
        public static final int button_ok = 2131034209;
        public static final int button_post = 2131034122;
        public static final int button_refresh = 2131034127;
        public static final int button_search = 2131034121;
        public static final int button_text_cancle_focus_on = 2131034166;
        public static final int button_text_focus = 2131034168;
        public static final int button_text_focus_on = 2131034165;
        public static final int button_text_follow = 2131034167;
        public static final int button_text_msg = 2131034169;
        public static final int channel_item1 = 2131034213;
        public static final int channel_item2 = 2131034214;
        public static final int channel_item3 = 2131034215;

        /** Common actions. */
        public static final int cancel = 2131034285;
        public static final int close = 2131034280;

        /** Comments. */
        public static final int comment_fail = 2131034291;
        public static final int comment_loading = 2131034293;
        public static final int comment_norecord = 2131034295;
        public static final int comment_submiting = 2131034294;
        public static final int comment_success = 2131034290;
        public static final int comment_title = 2131034288;
        public static final int comment_tooshort = 2131034292;
        public static final int del_favorite_result = 2131034262;
        public static final int del_pic = 2131034278;
        public static final int delete_all = 2131034282;
        public static final int dialog_delete_message = 2131034146;
        public static final int dialog_delete_title = 2131034145;

        /** Dialog error messages. */
        public static final int dialog_error_message = 2131034190;
        public static final int dialog_error_message2 = 2131034191;

        /** Deleting posts. */
        public static final int dialog_error_message_delete_blog = 2131034152;

        /** Deleting comments. */
        public static final int dialog_error_message_delete_comment = 2131034154;
        public static final int dialog_error_message_detail = 2131034156;

        /** User login. */
        public static final int dialog_error_message_login_confirm = 2131034135;
        public static final int dialog_error_message_login_fail = 2131034136;
        public static final int dialog_error_message_login_net = 2131034133;
        public static final int dialog_error_message_login_null = 2131034134;
        public static final int dialog_error_message_operation = 2131034149;
        public static final int dialog_error_message_post_blog = 2131034148;
        public static final int dialog_error_message_post_comment = 2131034153;
        public static final int dialog_error_message_post_no_content = 2131034140;

        /** User registration. */
        public static final int dialog_error_message_register_namenotvalid = 2131034162;
        public static final int dialog_error_message_register_nickname = 2131034159;
        public static final int dialog_error_message_register_nicknamenotvalid = 2131034164;
        public static final int dialog_error_message_register_null = 2131034157;
        public static final int dialog_error_message_register_passwordnotvalid = 2131034163;
        public static final int dialog_error_message_register_success = 2131034161;
        public static final int dialog_error_message_register_username = 2131034158;

        /** Search. */
        public static final int dialog_error_message_search = 2131034138;

        /** Error messages. */
        public static final int dialog_error_no_message = 2131034192;
        public static final int dialog_error_tilte = 2131034189;
        public static final int dialog_error_tilte_detail = 2131034155;
        public static final int dialog_error_tilte_longin = 2131034131;
        public static final int dialog_error_tilte_register = 2131034132;
        public static final int dialog_error_tilte_search = 2131034137;
        public static final int dialog_error_tilte_post = 2131034147;
        public static final int dialog_error_tilte_post_no_content = 2131034139;

        /** Exit actions. */
        public static final int dialog_exit_message = 2131034196;
        public static final int dialog_exit_title = 2131034195;

        /** Logout. */
        public static final int dialog_logout_message = 2131034144;
        public static final int dialog_logout_title = 2131034143;

        /** Post. */
        public static final int dialog_success_message_post_blog = 2131034151;
        public static final int dialog_success_tilte_post = 2131034150;
        public static final int dialog_success_tilte_register = 2131034160;

        /** Update actions. */
        public static final int dialog_update_message = 2131034198;
        public static final int dialog_update_msg = 2131034199;
        public static final int dialog_update_no_more = 2131034200;
        public static final int dialog_update_tilte = 2131034197;

        /** Please wait. */
        public static final int dialog_wait_message = 2131034194;
        public static final int dialog_wait_message_wait = 2131034142;
        public static final int dialog_wait_title = 2131034193;
        public static final int dialog_wait_title_wait = 2131034141;

        /** The edit column. */
        public static final int edit_column = 2131034237;
        public static final int error_message_login_message = 2131034202;
        public static final int error_message_login_title = 2131034201;

        /** Send posts. */
        public static final int error_message_post_fail_message = 2131034206;
        public static final int error_message_post_no_content_message = 2131034204;
        public static final int error_message_post_no_title_message = 2131034205;
        public static final int error_message_post_title = 2131034203;

        /** List of favorites. */
        public static final int favorite_list_norecord = 2131034261;

        /** Favorite actions. */
        public static final int favorite_opt_add_success = 2131034255;
        public static final int favorite_opt_del_success = 2131034256;

        /** Forum errors. */
        public static final int forum_error_message_network_message = 2131034184;
        public static final int forum_error_message_network_title = 2131034183;

        /** Post errors. */
        public static final int forum_error_message_post_fail_message = 2131034180;
        public static final int forum_error_message_post_no_content_message = 2131034178;
        public static final int forum_error_message_post_no_title_message = 2131034179;
        public static final int forum_error_message_post_title = 2131034177;

        /** Forum. */
        public static final int forum_flag = 2131034187;

        /** Post information. */
        public static final int forum_info_message_post_message = 2131034182;
        public static final int forum_info_message_post_title = 2131034181;

        /** Login/logout. */
        public static final int forum_login_text = 2131034185;
        public static final int forum_logout_text = 2131034186;
        public static final int forum_message_interval = 2131034212;

        /** Post/reply. */
        public static final int forum_post_new_topic = 2131034175;
        public static final int forum_post_reply = 2131034176;
        public static final int forum_text_author = 2131034172;
        public static final int forum_text_reply = 2131034171;
        public static final int forum_text_replyunit = 2131034173;
        public static final int forum_text_title = 2131034174;
        public static final int help_item1 = 2131034239;
        public static final int help_item1_act = 2131034244;
        public static final int help_item2 = 2131034240;
        public static final int help_item3 = 2131034241;
        public static final int help_item3_act = 2131034245;
        public static final int help_item4 = 2131034242;
        public static final int help_item4_act = 2131034246;
        public static final int help_item5 = 2131034243;
        public static final int image_box_text = 2131034250;

        /** Information on a message. */
        public static final int info_message_post_message = 2131034208;
        public static final int info_message_post_title = 2131034207;

        /** Used for setting up the account: username and password. */
        public static final int login_confirm = 2131034117;
        public static final int login_login = 2131034119;
        public static final int login_name = 2131034115;
        public static final int login_nickname = 2131034118;
        public static final int login_password = 2131034116;
        public static final int login_register = 2131034120;
        public static final int menu_column = 2131034228;
        public static final int menu_exit = 2131034225;
        public static final int menu_favorite = 2131034224;
        public static final int menu_help = 2131034226;
        public static final int menu_help_about = 2131034231;
        public static final int menu_help_soft = 2131034230;
        public static final int menu_message = 2131034221;
        public static final int menu_refresh = 2131034223;
        public static final int menu_reply = 2131034222;
        public static final int menu_set = 2131034227;
        public static final int menu_update = 2131034229;
        public static final int more_column = 2131034238;
        public static final int more_comment = 2131034289;
        public static final int news_content_tx_maxsize = 2131034253;
        public static final int news_content_tx_minsize = 2131034254;
        public static final int ok = 2131034284;
        public static final int please_login = 2131034275;
        public static final int post_new_topic = 2131034216;
        public static final int post_reply = 2131034217;
        public static final int select_email_client = 2131034268;
        public static final int send = 2131034279;
        public static final int send_failed = 2131034277;
        public static final int send_sucess = 2131034276;
        public static final int share_email_failure = 2131034269;
        public static final int share_email_text = 2131034267;
        public static final int share_email_title = 2131034266;
        public static final int share_sina_dialog_title = 2131034273;
        public static final int share_sms_text = 2131034265;

        /** Sharing posts. */
        public static final int share_to_email = 2131034264;
        public static final int share_to_sina = 2131034270;
        public static final int share_to_sms = 2131034263;
        public static final int share_to_wx = 2131034272;
        public static final int share_to_wy = 2131034271;
        public static final int share_wx_support_error = 2131034287;
        public static final int share_wy_dialog_title = 2131034274;
        public static final int text_loading = 2131034220;
        public static final int text_more = 2131034218;
        public static final int text_more_20 = 2131034219;
        public static final int text_post_title = 2131034170;
        public static final int textaboutinfo = 2131034248;
        public static final int value_list_is_null = 2131034211;
        public static final int version_build_num = 2131034249;
        public static final int versionnum = 2131034247;
        public static final int web_news_nomore_text = 2131034252;
        public static final int web_news_null_text = 2131034251;

        /** Update. */
        public static final int update = 2131034232;
        public static final int update_title = 2131034234;
        public static final int update_newversion = 2131034235;

        /** SD card. */
        public static final int sdcard = 2131034236;
    }

    /** Definition of the menu. */
    public static final class menu {
        public static final int menu = 2131296256;
        public static final int menu_album = 2131296257;
    }

    /** Definition of the UI layouts. */
    public static final class layout {
        public static final int aboutinfo = 2130903040;

        /** Layouts for viewing an album image. */
        public static final int album_image_list = 2130903041;
        public static final int album_image_list_item = 2130903042;

        /** Layouts for viewing an article. */
        public static final int article = 2130903043;
        public static final int attitude_normal_listitem = 2130903044;
        public static final int bbs_board_list_item = 2130903045;
        public static final int bbs_board_list_page = 2130903046;
        public static final int bbs_detail_item = 2130903047;

        /** Layouts for viewing BBS messages. */
        public static final int bbs_message_comment_view = 2130903048;
        public static final int bbs_message_detail_view = 2130903049;
        public static final int bbs_message_item = 2130903050;
        public static final int bbs_message_list_view = 2130903051;
        public static final int bbs_post = 2130903052;

        /** Layouts for forum. */
        public static final int board_list = 2130903053;

        /** Layouts for channels. */
        public static final int channel_more = 2130903054;

        /** Layouts for comments. */
        public static final int comment_item = 2130903055;
        public static final int commentpage = 2130903056;
        public static final int comments_rank_item = 2130903057;
        public static final int custom = 2130903058;
        public static final int custom_column_list_item = 2130903059;
        public static final int detailpage = 2130903060;

        /** Layouts for favorites. */
        public static final int favorite_image_edit_item = 2130903061;
        public static final int favorite_list = 2130903062;
        public static final int favorite_list_edit = 2130903063;
        public static final int favorite_list_edit_item = 2130903064;
        public static final int favorite_list_item = 2130903065;
        public static final int footerdivider = 2130903066;

        /** Layouts for forum content. */
        public static final int forum_board_list_item = 2130903067;
        public static final int forum_board_list_page = 2130903068;
        public static final int forum_detail_list_item = 2130903069;
        public static final int forum_detail_list_view = 2130903070;
        public static final int forum_login = 2130903071;
        public static final int forum_message_list_item = 2130903072;
        public static final int forum_message_list_view = 2130903073;
        public static final int forum_post = 2130903074;
        public static final int gallary_image_view = 2130903075;
        public static final int help = 2130903076;
        public static final int homepage = 2130903077;
        public static final int image_box = 2130903078;
        public static final int livepage = 2130903079;
        public static final int loading_bar = 2130903080;

        /** Layouts for the login interface. */
        public static final int login = 2130903081;

        /** Layouts for the menu. */
        public static final int menu = 2130903082;
        public static final int menu_help = 2130903083;
        public static final int menu_item = 2130903084;
        public static final int message_list = 2130903085;
        public static final int more_list_item = 2130903086;
        public static final int msgbox = 2130903087;
        public static final int myindexpage = 2130903088;
        public static final int null_item = 2130903089;
        public static final int pdn_image_box = 2130903090;
        public static final int pdn_news_detail = 2130903091;
        public static final int pdn_news_list = 2130903092;
        public static final int pdn_news_list_item = 2130903093;
        public static final int pdn_page_list = 2130903094;
        public static final int pdn_page_list_item = 2130903095;
        public static final int post = 2130903096;
        public static final int register = 2130903097;
        public static final int searchpage = 2130903098;
        public static final int share_mblog_view = 2130903099;
        public static final int user_item = 2130903100;
        public static final int userlistpage = 2130903101;
        public static final int userpage = 2130903102;
        public static final int web_channel_list_item = 2130903103;
        public static final int web_news_detail = 2130903104;

        /** Layouts for web content. */
        public static final int web_news_list = 2130903105;
        public static final int web_news_list_item = 2130903106;
        public static final int web_news_list_mail = 2130903107;
        public static final int web_news_top = 2130903108;
        public static final int web_news_top_item = 2130903109;

        /** The welcome page. */
        public static final int welcome = 2130903110;
        public static final int wy_login = 2130903111;
    }

    /** Definition of the UI controls' ids. */
    public static final class id {
        public static final int LinearLayout01 = 2131362163;
        public static final int ScrollView = 2131361854;
        public static final int album = 2131361801;

        /** Album image. */
        public static final int album_image_list_bottom = 2131361794;
        public static final int album_image_list_gridview = 2131361800;
        public static final int album_image_list_item_image = 2131361802;
        public static final int album_image_list_item_text = 2131361803;
        public static final int album_image_list_title = 2131361793;
        public static final int album_image_list_top = 2131361792;
        public static final int album_image_view = 2131362151;
        public static final int album_image_view_a = 2131361797;
        public static final int album_image_view_b = 2131361821;
        public static final int album_image_view_f = 2131361926;
        public static final int album_image_view_m = 2131361866;
        public static final int album_list_e_item_checkbox = 2131361899;
        public static final int article_content = 2131361806;
        public static final int article_content_image = 2131361807;
        public static final int article_name = 2131361805;
        public static final int article_pic = 2131361804;
        public static final int article_source = 2131361809;
        public static final int article_time = 2131361808;

        /** BBS board list items. */
        public static final int bbs_board_bottom = 2131361818;
        public static final int bbs_board_list_view = 2131361824;
        public static final int bbs_board_login = 2131361816;
        public static final int bbs_board_logout = 2131361817;
        public static final int bbs_board_name = 2131361814;
        public static final int bbs_board_top = 2131361815;

        /** BBS details. */
        public static final int bbs_detail_board = 2131361836;
        public static final int bbs_detail_comment = 2131361840;
        public static final int bbs_detail_content = 2131361838;
        public static final int bbs_detail_date = 2131361835;
        public static final int bbs_detail_head = 2131361833;
        public static final int bbs_detail_image = 2131361839;
        public static final int bbs_detail_item_time = 2131361827;
        public static final int bbs_detail_item_title = 2131361825;
        public static final int bbs_detail_item_user = 2131361826;
        public static final int bbs_detail_list = 2131361832;
        public static final int bbs_detail_login = 2131361830;
        public static final int bbs_detail_logout = 2131361831;
        public static final int bbs_detail_post = 2131361829;
        public static final int bbs_detail_scroll = 2131361837;
        public static final int bbs_detail_title = 2131361834;
        public static final int bbs_detail_top = 2131361828;

        /** BBS message items. */
        public static final int bbs_message_head = 2131361848;
        public static final int bbs_message_hot_reply = 2131361851;
        public static final int bbs_message_hot_topic = 2131361850;
        public static final int bbs_message_list = 2131361852;
        public static final int bbs_message_login = 2131361846;
        public static final int bbs_message_logout = 2131361847;
        public static final int bbs_message_post = 2131361845;
        public static final int bbs_message_time = 2131361843;
        public static final int bbs_message_title = 2131361841;
        public static final int bbs_message_top = 2131361844;
        public static final int bbs_message_topic = 2131361849;
        public static final int bbs_message_user = 2131361842;

        /** BBS posting. */
        public static final int bbs_post_content = 2131361857;
        public static final int bbs_post_post = 2131361858;
        public static final int bbs_post_title = 2131361856;
        public static final int bbs_post_top_background = 2131361853;
        public static final int bbs_post_type = 2131361855;
        public static final int bbs_view = 2131362150;
        public static final int bbs_view_a = 2131361796;
        public static final int bbs_view_b = 2131361820;
        public static final int bbs_view_f = 2131361925;
        public static final int bbs_view_m = 2131361865;
        public static final int bottom_bg_imgview = 2131362130;
        public static final int btnClose = 2131362099;
        public static final int btnSend = 2131362098;

        /** The column management page. */
        public static final int channel_more_list_bottom = 2131361863;
        public static final int channel_more_list_title = 2131361862;
        public static final int channel_more_list_top = 2131361861;
        public static final int channel_more_list_view = 2131361869;
        public static final int column_frame = 2131362146;
        public static final int column_scrollview = 2131362145;
        public static final int column_title = 2131362014;
        public static final int column_title_layout = 2131362141;
        public static final int column_title_layout2 = 2131362147;
        public static final int column_to_left = 2131362143;
        public static final int column_to_right = 2131362144;
        public static final int comment_edit_tx = 2131362135;

        /** The comments page. */
        public static final int comment_item_content = 2131361871;
        public static final int comment_item_name = 2131361870;
        public static final int comment_item_source = 2131361873;
        public static final int comment_item_time = 2131361872;
        public static final int comment_layout = 2131362134;
        public static final int comment_list = 2131361879;
        public static final int comment_post = 2131361877;
        public static final int comment_submit_btn = 2131362136;
        public static final int comment_text = 2131361878;
        public static final int comment_top_background = 2131361874;
        public static final int comment_top_refresh = 2131361876;
        public static final int comment_top_return = 2131361875;
        public static final int custom_column_item = 2131361884;
        public static final int custom_column_list = 2131361883;
        public static final int custom_column_sort = 2131361885;
        public static final int custom_column_title = 2131361882;
        public static final int detail_comment = 2131361896;
        public static final int detail_content = 2131361891;
        public static final int detail_delete = 2131361897;
        public static final int detail_name = 2131361890;
        public static final int detail_pic = 2131361889;
        public static final int detail_source = 2131361895;
        public static final int detail_time = 2131361894;
        public static final int detail_top_background = 2131361886;
        public static final int detail_top_refresh = 2131361888;
        public static final int detail_top_return = 2131361887;
        public static final int detail_user = 2131361892;
        public static final int detial_image = 2131361893;
        public static final int edit = 2131361902;
        public static final int etEdit = 2131362095;
        public static final int fav_album = 2131361898;
        public static final int fav_image_list_gridview = 2131361908;
        public static final int favorite = 2131361967;
        public static final int favorite_list_e_item_checkbox = 2131361913;
        public static final int favorite_list_e_item_date = 2131361915;
        public static final int favorite_list_e_item_title = 2131361914;
        public static final int favorite_list_e_listview = 2131361912;
        public static final int favorite_list_e_select = 2131361910;
        public static final int favorite_list_e_selectall = 2131361911;
        public static final int favorite_list_item_date = 2131361917;
        public static final int favorite_list_item_title = 2131361916;

        /** The favorites page. */
        public static final int favorite_list_listview = 2131361907;
        public static final int favorite_list_norecord = 2131361909;
        public static final int flPic = 2131362102;
        public static final int font_size_add = 2131362132;
        public static final int font_size_sub = 2131362133;
        public static final int footerdivider = 2131361918;
        public static final int forum_board_bottom = 2131361923;
        public static final int forum_board_grid_view = 2131361860;
        public static final int forum_board_list_view = 2131361929;
        public static final int forum_board_login = 2131361921;
        public static final int forum_board_logout = 2131361922;
        public static final int forum_board_name = 2131361919;
        public static final int forum_board_top = 2131361920;
        public static final int forum_detail_content = 2131361933;
        public static final int forum_detail_date = 2131361932;
        public static final int forum_detail_image = 2131361934;

        /** Topic details. */
        public static final int forum_detail_list = 2131361938;
        public static final int forum_detail_login = 2131361936;
        public static final int forum_detail_logout = 2131361937;
        public static final int forum_detail_subject = 2131361930;
        public static final int forum_detail_top = 2131361935;
        public static final int forum_detail_user = 2131361931;
        public static final int forum_flag = 2131361859;

        /** The forum login page. */
        public static final int forum_login_cancel = 2131361945;
        public static final int forum_login_login = 2131361944;
        public static final int forum_login_name = 2131361941;
        public static final int forum_login_password = 2131361943;
        public static final int forum_login_text_name = 2131361940;
        public static final int forum_login_text_password = 2131361942;

        /** Forum Messages. */
        public static final int forum_message_content = 2131361948;
        public static final int forum_message_list = 2131361954;
        public static final int forum_message_login = 2131361951;
        public static final int forum_message_logout = 2131361952;
        public static final int forum_message_post = 2131361950;
        public static final int forum_message_reply = 2131361946;
        public static final int forum_message_subject = 2131361947;
        public static final int forum_message_top = 2131361949;
        public static final int forum_post_album = 2131361964;
        public static final int forum_post_camera = 2131361963;
        public static final int forum_post_clear_image = 2131361965;
        public static final int forum_post_edit = 2131361960;
        public static final int forum_post_image = 2131361961;
        public static final int forum_post_post = 2131361962;
        public static final int forum_post_text_title = 2131361958;
        public static final int forum_post_title = 2131361959;
        public static final int forum_post_top_background = 2131361955;
        public static final int forum_post_type = 2131361957;
        public static final int forum_reply_reply = 2131362012;
        public static final int forum_reply_subject = 2131362013;
        public static final int forum_title = 2131361953;
        public static final int gallery_bottom = 2131361966;
        public static final int giv_imgswitcher = 2131361970;
        public static final int giv_title = 2131361969;
        public static final int go_back = 2131361901;

        /** Detailed article link. */
        public static final int go_detail = 2131361813;
        public static final int help1 = 2131361973;

        /** Help page. */
        public static final int help2 = 2131361975;
        public static final int help3 = 2131361976;
        public static final int help4 = 2131361978;
        public static final int help5 = 2131361980;

        /** Help tips. */
        public static final int help_item1_act = 2131361974;
        public static final int help_item3_act = 2131361977;
        public static final int help_item4_act = 2131361979;
        public static final int help_layout = 2131361972;
        public static final int hidden_progress_bar = 2131361997;

        /** The home page. */
        public static final int home_article_list = 2131361984;
        public static final int home_top_background = 2131361981;
        public static final int home_top_refresh = 2131361983;
        public static final int home_top_return = 2131361982;
        public static final int imageRound0 = 2131362168;
        public static final int imageRound1 = 2131362169;
        public static final int imageRound2 = 2131362170;
        public static final int image_box_image = 2131361985;
        public static final int image_box_text = 2131361986;
        public static final int images_fav_tx = 2131361906;

        /** The index page. */
        public static final int index_article_list = 2131362027;
        public static final int index_bottom_background = 2131362023;
        public static final int index_top_add = 2131362019;
        public static final int index_top_background = 2131362018;
        public static final int index_top_index = 2131362025;
        public static final int index_top_live = 2131362020;
        public static final int index_top_logout = 2131362026;
        public static final int index_top_me = 2131362022;
        public static final int index_top_refresh = 2131362021;
        public static final int index_top_search = 2131362024;
        public static final int ivDelPic = 2131362104;
        public static final int ivImage = 2131362103;
        public static final int leader_view = 2131362152;
        public static final int leader_view_a = 2131361798;
        public static final int leader_view_b = 2131361822;
        public static final int leader_view_f = 2131361927;
        public static final int leader_view_m = 2131361867;
        public static final int line2 = 2131361810;
        public static final int live_article_list = 2131361996;
        public static final int live_bottom_background = 2131361992;
        public static final int live_top_add = 2131361988;
        public static final int live_top_background = 2131361987;
        public static final int live_top_index = 2131361994;
        public static final int live_top_live = 2131361989;
        public static final int live_top_logout = 2131361995;
        public static final int live_top_me = 2131361991;
        public static final int live_top_refresh = 2131361990;
        public static final int live_top_search = 2131361993;
        public static final int llImage = 2131362096;
        public static final int ll_text_limit_unit = 2131362100;
        public static final int lledit = 2131362094;
        public static final int loading_button = 2131361998;

        /** The login page. */
        public static final int login_login = 2131362003;
        public static final int login_name = 2131362000;
        public static final int login_password = 2131362002;
        public static final int login_register = 2131362004;
        public static final int login_text_name = 2131361999;
        public static final int login_text_password = 2131362001;
        public static final int mainpage_guide = 2131362164;
        public static final int menu = 2131362005;
        public static final int menu_column = 2131362182;

        /** Menu items. */
        public static final int menu_exit = 2131362184;
        public static final int menu_favorite = 2131362183;
        public static final int menu_grid = 2131362006;
        public static final int menu_help = 2131362180;
        public static final int menu_help_about = 2131362008;
        public static final int menu_help_help = 2131362007;
        public static final int menu_image = 2131362010;
        public static final int menu_item = 2131362009;
        public static final int menu_refresh = 2131362179;
        public static final int menu_text = 2131362011;
        public static final int menu_update = 2131362181;
        public static final int more_view = 2131362153;
        public static final int more_view_a = 2131361799;
        public static final int more_view_b = 2131361823;
        public static final int more_view_f = 2131361928;
        public static final int more_view_m = 2131361868;
        public static final int msg_body = 2131362017;
        public static final int msg_line = 2131362016;
        public static final int msg_title = 2131362015;

        /** The news content page. */
        public static final int news_content_bottom = 2131362131;
        public static final int news_content_bottom_frame = 2131362129;
        public static final int news_content_content = 2131362137;
        public static final int news_fav_tx = 2131361905;
        public static final int null_text = 2131362028;
        public static final int pdn_image_box_image = 2131362029;
        public static final int pdn_news_detail_bottom = 2131362031;
        public static final int pdn_news_detail_content = 2131362037;
        public static final int pdn_news_detail_image = 2131362036;
        public static final int pdn_news_detail_increase = 2131362032;
        public static final int pdn_news_detail_none = 2131362043;
        public static final int pdn_news_detail_rating = 2131362038;
        public static final int pdn_news_detail_ratingbar = 2131362041;
        public static final int pdn_news_detail_ratingbar_small = 2131362040;
        public static final int pdn_news_detail_reduce = 2131362033;
        public static final int pdn_news_detail_submit = 2131362042;
        public static final int pdn_news_detail_sum = 2131362039;
        public static final int pdn_news_detail_time_source = 2131362035;
        public static final int pdn_news_detail_title = 2131362034;
        public static final int pdn_news_detail_top = 2131362030;
        public static final int pdn_news_list = 2131362046;
        public static final int pdn_news_list_date = 2131362048;
        public static final int pdn_news_list_image = 2131362047;
        public static final int pdn_news_list_source = 2131362049;
        public static final int pdn_news_list_title = 2131362045;
        public static final int pdn_news_list_top = 2131362044;
        public static final int pdn_page_list = 2131362052;
        public static final int pdn_page_list_item_article_num = 2131362056;
        public static final int pdn_page_list_item_date = 2131362054;
        public static final int pdn_page_list_item_image = 2131362053;
        public static final int pdn_page_list_item_pagename = 2131362057;
        public static final int pdn_page_list_item_pagenum = 2131362055;
        public static final int pdn_page_list_title = 2131362051;
        public static final int pdn_page_list_top = 2131362050;
        public static final int post_album = 2131362068;
        public static final int post_bottom_background = 2131361956;
        public static final int post_camera = 2131362067;
        public static final int post_clear_image = 2131362069;
        public static final int post_edit = 2131362064;
        public static final int post_image = 2131362065;
        public static final int post_post = 2131362066;
        public static final int post_top_background = 2131361939;
        public static final int post_top_index = 2131362060;
        public static final int post_top_live = 2131362059;
        public static final int post_top_logout = 2131362062;
        public static final int post_top_me = 2131362061;
        public static final int post_top_search = 2131362058;
        public static final int post_type = 2131362063;
        public static final int progressBar = 2131361971;
        public static final int rank_comments_source = 2131361881;

        /** Register. */
        public static final int register_back = 2131362079;
        public static final int register_confirm = 2131362075;
        public static final int register_login = 2131362078;
        public static final int register_name = 2131362071;
        public static final int register_nickname = 2131362077;
        public static final int register_password = 2131362073;
        public static final int register_text_confirm = 2131362074;
        public static final int register_text_name = 2131362070;
        public static final int register_text_nickname = 2131362076;
        public static final int register_text_password = 2131362072;
        public static final int reply_count = 2131361880;
        public static final int rlTitle = 2131362091;
        public static final int rlTotal = 2131362097;
        public static final int search_article_list = 2131362090;

        /** The search page. */
        public static final int search_bottom_background = 2131362082;
        public static final int search_search = 2131362088;
        public static final int search_text = 2131362089;
        public static final int search_top_add = 2131362081;
        public static final int search_top_background = 2131362080;
        public static final int search_top_index = 2131362085;
        public static final int search_top_live = 2131362084;
        public static final int search_top_logout = 2131362087;
        public static final int search_top_me = 2131362086;
        public static final int search_top_search = 2131362083;
        public static final int share_logout = 2131362093;
        public static final int share_title = 2131362092;
        public static final int share = 2131361968;
        public static final int subtitle = 2131361812;
        public static final int title = 2131361811;
        public static final int top_bar = 2131361900;
        public static final int top_bar_title = 2131361903;
        public static final int top_column = 2131361904;
        public static final int tv_text_limit = 2131362101;
        public static final int user_focus = 2131362123;
        public static final int user_focus_on = 2131362121;
        public static final int user_follow = 2131362122;
        public static final int user_from = 2131362119;
        public static final int user_info = 2131362120;

        /** The User list page. */
        public static final int user_list = 2131362112;
        public static final int user_list_follow = 2131362108;
        public static final int user_list_from = 2131362107;
        public static final int user_list_img = 2131362105;
        public static final int user_list_name = 2131362106;
        public static final int user_list_top_background = 2131362109;
        public static final int user_list_top_refresh = 2131362111;
        public static final int user_list_top_return = 2131362110;
        public static final int user_name = 2131362117;
        public static final int user_pic = 2131362116;
        public static final int user_sex = 2131362118;
        public static final int user_top_background = 2131362113;
        public static final int user_top_refresh = 2131362115;
        public static final int user_top_return = 2131362114;
        public static final int user_msg = 2131362124;

        /** The Web Channels page. */
        public static final int web_channel_list_name = 2131362125;
        public static final int web_channel_list_view = 2131362155;

        /** The news details page. */
        public static final int web_news_detail_goback = 2131362128;
        public static final int web_news_detail_top = 2131362126;
        public static final int web_news_detail_top_title = 2131362127;

        /** The news list page. */
        public static final int web_news_bottom = 2131362148;
        public static final int web = 2131362138;
        public static final int web_news_list = 2131362157;
        public static final int web_news_list_desc = 2131362161;
        public static final int web_news_list_image = 2131362159;
        public static final int web_news_list_title = 2131362160;
        public static final int web_news_list_top = 2131362158;
        public static final int web_news_list_view = 2131362154;
        public static final int web_news_logo = 2131362140;
        public static final int web_news_null_value = 2131362156;
        public static final int web_news_time = 2131362162;
        public static final int web_news_top = 2131362139;
        public static final int web_news_top2 = 2131362142;
        public static final int web_news_top_gallery = 2131362165;
        public static final int web_news_top_image = 2131362171;
        public static final int web_news_top_image_round = 2131362167;
        public static final int web_news_top_title = 2131362166;
        public static final int web_news_view = 2131362149;
        public static final int web_news_view_a = 2131361795;
        public static final int web_news_view_b = 2131361819;
        public static final int web_news_view_f = 2131361924;
        public static final int web_news_view_m = 2131361864;
        public static final int welcome_pic = 2131362172;
        public static final int wy_auth_img = 2131362173;
        public static final int wy_auth_info = 2131362174;
        public static final int wy_cancel_button = 2131362178;
        public static final int wy_password = 2131362176;
        public static final int wy_sub_button = 2131362177;
        public static final int wy_username = 2131362175;
    }

    /** Definition of the UI drawables. */
    public static final class drawable {
        public static final int aboutlogo = 2130837504;
        public static final int album = 2130837505;
        public static final int alpha = 2130837506;
        public static final int arr_left = 2130837507;
        public static final int arr_right = 2130837508;
        public static final int arr_updown = 2130837509;
        public static final int arr_updown_press = 2130837510;
        public static final int arr_updown_selector = 2130837511;
        public static final int back = 2130837512;
        public static final int bbs_title = 2130837513;
        public static final int bbs_title_background = 2130837514;
        public static final int bg_delwords_nor = 2130837515;
        public static final int bg_delwords_sel = 2130837516;
        public static final int bg_l = 2130837517;
        public static final int big_button_down = 2130837518;
        public static final int big_button_up = 2130837519;
        public static final int blog_bottom = 2130837520;
        public static final int blog_button = 2130837521;
        public static final int blog_button_background = 2130837522;
        public static final int blog_home = 2130837523;
        public static final int blog_home_on = 2130837524;
        public static final int blog_live = 2130837525;
        public static final int blog_live_on = 2130837526;
        public static final int blog_login = 2130837527;
        public static final int blog_logout = 2130837528;
        public static final int blog_refresh = 2130837529;
        public static final int blog_return = 2130837530;
        public static final int blog_search = 2130837531;
        public static final int blog_search_on = 2130837532;
        public static final int blog_title = 2130837533;
        public static final int blog_top_background = 2130837534;
        public static final int blog_user = 2130837535;
        public static final int blog_user_on = 2130837536;
        public static final int blog_wright = 2130837537;
        public static final int board = 2130837538;
        public static final int bottom = 2130837539;
        public static final int bottom_bg2 = 2130837540;
        public static final int btn_black = 2130837541;
        public static final int btn_default_small_normal_disable = 2130837542;
        public static final int btn_red = 2130837543;
        public static final int btn_red2_normal = 2130837544;
        public static final int btn_red2_pressed = 2130837545;
        public static final int buttom = 2130837546;
        public static final int button = 2130837547;
        public static final int channel = 2130837548;
        public static final int channelback = 2130837549;
        public static final int close_normal = 2130837550;
        public static final int close_press = 2130837551;
        public static final int close_selector = 2130837552;
        public static final int collect_button = 2130837553;
        public static final int collect_button_press = 2130837554;
        public static final int collect_button_selector = 2130837555;
        public static final int collect_cancel = 2130837556;
        public static final int collect_cancel_press = 2130837557;
        public static final int collect_cancel_selector = 2130837558;
        public static final int comment = 2130837559;
        public static final int comment_count_bk = 2130837560;

        /** Default user picture. */
        public static final int defaultuser = 2130837561;

        /** Delete the thumbnail. */
        public static final int del_pic = 2130837562;
        public static final int delwords_bg = 2130837563;
        public static final int desc2 = 2130837564;

        /** Dialog image. */
        public static final int dialog_bg = 2130837565;
        public static final int editbox_background_normal = 2130837566;
        public static final int favorite = 2130837567;
        public static final int favorite_added = 2130837568;
        public static final int fontdizeadd = 2130837569;
        public static final int fontsizeadd = 2130837570;
        public static final int fontsizesub = 2130837571;
        public static final int forum_board_item = 2130837572;
        public static final int forum_button = 2130837573;
        public static final int forum_message = 2130837574;
        public static final int forum_titler = 2130837575;
        public static final int forum_top_message = 2130837576;
        public static final int go_detail = 2130837577;

        /** UI go back button. */
        public static final int goback = 2130837578;
        public static final int grayicon = 2130837579;
        public static final int ic_menu_about = 2130837580;
        public static final int ic_menu_close = 2130837581;
        public static final int ic_menu_column = 2130837582;
        public static final int ic_menu_help = 2130837583;
        public static final int ic_menu_mycollect = 2130837584;
        public static final int ic_menu_quit = 2130837585;
        public static final int ic_menu_set = 2130837586;
        public static final int ic_menu_update = 2130837587;
        public static final int icon = 2130837588;

        /** Delete icon. */
        public static final int icon_delwords = 2130837589;
        public static final int image_background = 2130837590;
        public static final int imageload = 2130837591;
        public static final int item = 2130837592;
        public static final int item2 = 2130837593;
        public static final int item_sep = 2130837594;
        public static final int item_sep_dot = 2130837595;
        public static final int item_sep_solid_bg = 2130837596;
        public static final int item_title_sep = 2130837597;
        public static final int line = 2130837598;
        public static final int list_divider_line = 2130837599;
        public static final int list_item_background = 2130837600;

        /** The ListView selected state and selection bar. */
        public static final int listview_selected = 2130837601;
        public static final int listview_selector = 2130837602;
        public static final int login_bg = 2130837603;
        public static final int logout = 2130837604;
        public static final int m = 2130837605;
        public static final int m2 = 2130837606;
        public static final int mainguideinfo = 2130837607;
        public static final int man = 2130837608;
        public static final int menu = 2130837609;
        public static final int menu2 = 2130837610;
        public static final int netease_big_button = 2130837611;
        public static final int page_loading = 2130837612;
        public static final int pop = 2130837613;
        public static final int popup_center_bright = 2130837614;
        public static final int rank_background = 2130837615;
        public static final int refresh = 2130837616;
        public static final int rmw72 = 2130837617;

        /** UI search button. */
        public static final int search = 2130837618;
        public static final int share = 2130837619;
        public static final int slidebar = 2130837620;
        public static final int sub_title = 2130837621;
        public static final int title = 2130837622;
        public static final int title_background = 2130837623;
        public static final int title_black = 2130837624;
        public static final int title_icon = 2130837625;
        public static final int title_item = 2130837626;
        public static final int title_red = 2130837627;
        public static final int top = 2130837628;
        public static final int top_background = 2130837629;
        public static final int top_center = 2130837630;
        public static final int top_column_bg = 2130837631;
        public static final int user = 2130837632;
        public static final int web_news_detial_title_bg = 2130837633;
        public static final int web_news_return = 2130837634;
        public static final int web_news_title = 2130837635;
        public static final int welcome = 2130837636;
        public static final int welcome_ttw = 2130837637;
        public static final int whiteicon = 2130837638;
        public static final int woman = 2130837639;
        public static final int write = 2130837640;
        public static final int zoom_plate = 2130837641;
    }

    /** Definition of the UI dimensions. */
    public static final class dimen {
        public static final int dialog_bottom_margin = 2131165187;
        public static final int dialog_btn_close_right_margin = 2131165188;
        public static final int dialog_btn_close_top_margin = 2131165189;
        public static final int dialog_left_margin = 2131165184;
        public static final int dialog_right_margin = 2131165186;

        /** Dialog margins. */
        public static final int dialog_top_margin = 2131165185;

        /** Dialog title. */
        public static final int dialog_title_height = 2131165191;
        public static final int dialog_title_logo_left_margin = 2131165190;
    }

    /** Definition of the UI colors. */
    public static final class color {
        public static final int black = 2131099650;
        public static final int channel = 2131099655;
        public static final int gray = 2131099648;
        public static final int listview_bg = 2131099651;
        public static final int red = 2131099649;
        public static final int slider_back = 2131099653;
        public static final int slider_bottom = 2131099654;
        public static final int slider_front = 2131099652;
        public static final int transparent = 2131099656;
    }

    /** Definition of the UI attributes. */
    public static final class attr {
    }

    /** Definition of the UI animations. */
    public static final class anim {
        public static final int fadein = 2130968576;
        public static final int fadeout = 2130968577;
        public static final int slide_left_in = 2130968578;
        public static final int slide_left_out = 2130968579;
        public static final int slide_right_in = 2130968580;
        public static final int slide_right_out = 2130968581;
    }
}
