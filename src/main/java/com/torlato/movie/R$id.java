/*
 * Defines a flat table of named int constants for the package com.torlato.movie, and nothing else:
 * no methods, no logic, no mutable state and no required call order. Each member is a public
 * static final int set from a literal, so each is a compile-time constant. Java copies such
 * constants into any class that reads them, so changing a value here reaches an already compiled
 * caller only once that caller is recompiled. The values lie between 2131492864 (0x7F0C0000) and
 * 2131493779 (0x7F0C0393), so they share the high 16 bits 0x7F0C and differ only in the low 16
 * bits.
 */
package com.torlato.movie;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries no state because every field is static. The '$' is part
 * of the identifier as written. Its class file is named R$id.class, which is also the binary name
 * a nested class id inside a top-level class R of this package would get, so the two cannot sit
 * together on one classpath.
 */
public final class R$id
{
  /**
   * Java names are case-sensitive, so this constant and linearLayout1 further down (2131493274)
   * are separate fields with separate values. Here 2131493539 minus the class minimum 2131492864
   * leaves 675 (0x2A3) in the low 16 bits.
   */
  public static final int LinearLayout1 = 2131493539;
  public static final int aboutVersiontextView = 2131492979;
  public static final int aboutxk_txt_kefu = 2131492986;
  public static final int aboutxk_txt_qq = 2131492985;
  public static final int aboutxk_txt_version = 2131492984;
  /**
   * The twenty account_add_* fields fill the unbroken run 2131492987 to 2131493006. Their numeric
   * order is not their order by name. For example, account_add_line_one (2131492988) is smaller
   * than account_add_edit (2131492990), and account_add_tip_title (2131492987) opens the run.
   */
  public static final int account_add_again_password_edit = 2131493000;
  public static final int account_add_again_password_text = 2131492999;
  public static final int account_add_code_btn = 2131492994;
  public static final int account_add_code_edit = 2131492993;
  public static final int account_add_code_text = 2131492992;
  public static final int account_add_commit_btn = 2131493006;
  public static final int account_add_edit = 2131492990;
  public static final int account_add_line_five = 2131492998;
  public static final int account_add_line_four = 2131492995;
  public static final int account_add_line_one = 2131492988;
  public static final int account_add_line_six = 2131493001;
  public static final int account_add_line_three = 2131492991;
  public static final int account_add_login_tips_text = 2131493005;
  public static final int account_add_password_edit = 2131492997;
  public static final int account_add_password_text = 2131492996;
  public static final int account_add_register_check_box = 2131493004;
  public static final int account_add_text = 2131492989;
  public static final int account_add_tip_bottom = 2131493002;
  public static final int account_add_tip_title = 2131492987;
  public static final int account_add_tips_linear = 2131493003;
  /**
   * A shared name prefix does not mean neighbouring values. account_btn_layout is 2131493250, more
   * than 240 above the account_add_* run that ends at 2131493006.
   */
  public static final int account_btn_layout = 2131493250;
  public static final int account_change_name_line = 2131493007;
  public static final int account_change_name_line2 = 2131493009;
  /**
   * The account_login_* fields take the unbroken run 2131493018 to 2131493030, 13 values.
   * login_line (2131493016) and logintip (2131493017) sit just below it, even though their names
   * put them far away in the source.
   */
  public static final int account_login_commit_btn = 2131493021;
  public static final int account_login_edit_layout = 2131493018;
  public static final int account_login_forgot_password = 2131493022;
  public static final int account_login_line_layout = 2131493024;
  public static final int account_login_line_text = 2131493025;
  public static final int account_login_password_edit = 2131493020;
  public static final int account_login_register = 2131493023;
  /**
   * The four account_login_thrid_* names are kept as written. In value order they are weixin
   * 2131493027, qq 2131493028, weibo 2131493029 and 360 2131493030, which is not their order by
   * name.
   */
  public static final int account_login_thrid_360 = 2131493030;
  public static final int account_login_thrid_qq = 2131493028;
  public static final int account_login_thrid_weibo = 2131493029;
  public static final int account_login_thrid_weixin = 2131493027;
  public static final int account_login_top_layout = 2131493026;
  public static final int account_login_username_edit = 2131493019;
  /**
   * The account_mine_* fields cover 2131493031 to 2131493048. account_photo_layout (2131493033)
   * sits inside that run between account_mine_line2 and account_mine_headimg, and account_select
   * (2131493049) follows right after it.
   */
  public static final int account_mine_area = 2131493043;
  public static final int account_mine_area_text = 2131493044;
  public static final int account_mine_birthday = 2131493041;
  public static final int account_mine_birthday_text = 2131493042;
  public static final int account_mine_headimg = 2131493034;
  public static final int account_mine_line1 = 2131493031;
  public static final int account_mine_line10 = 2131493047;
  public static final int account_mine_line2 = 2131493032;
  public static final int account_mine_line3 = 2131493035;
  public static final int account_mine_line4 = 2131493036;
  public static final int account_mine_nick_name = 2131493037;
  public static final int account_mine_nick_name_text = 2131493038;
  public static final int account_mine_phone = 2131493048;
  public static final int account_mine_sex = 2131493039;
  public static final int account_mine_sex_text = 2131493040;
  public static final int account_mine_signature = 2131493045;
  public static final int account_mine_signature_text = 2131493046;
  public static final int account_photo_layout = 2131493033;
  public static final int account_select = 2131493049;
  public static final int actDetail_img_close = 2131493098;
  public static final int actDetail_img_left = 2131493096;
  public static final int actDetail_img_right = 2131493097;
  /**
   * Declaration order is by name here and not by value. action0 is 2131493521, while action_bar,
   * declared right after it, is 2131492940. Class.getDeclaredFields also returns fields in no
   * particular order, so nothing should depend on either ordering.
   */
  public static final int action0 = 2131493521;
  public static final int action_bar = 2131492940;
  /**
   * This is the smallest value in the class: 2131492864 is 0x7F0C0000, so its low 16 bits are 0.
   */
  public static final int action_bar_activity_content = 2131492864;
  public static final int action_bar_container = 2131492939;
  public static final int action_bar_root = 2131492935;
  public static final int action_bar_spinner = 2131492865;
  public static final int action_bar_subtitle = 2131492909;
  public static final int action_bar_title = 2131492908;
  public static final int action_context_bar = 2131492941;
  public static final int action_divider = 2131493525;
  public static final int action_menu_divider = 2131492866;
  public static final int action_menu_presenter = 2131492867;
  public static final int action_mode_bar = 2131492937;
  public static final int action_mode_bar_stub = 2131492936;
  public static final int action_mode_close_button = 2131492910;
  /**
   * This is the largest value in the class. 2131493779 is 0x7F0C0393, low 16 bits 915, and it is
   * still 15989868 below Integer.MAX_VALUE, so every value here is a positive int.
   */
  public static final int action_settings = 2131493779;
  public static final int activity_account_city_listview = 2131493015;
  public static final int activity_account_city_networkerrorwidget = 2131493014;
  public static final int activity_chooser_view_content = 2131492911;
  public static final int activity_detail_webView = 2131493093;
  public static final int activity_listitem_img_datestatus = 2131493110;
  public static final int activity_listitem_img_icon = 2131493113;
  public static final int activity_listitem_text_date = 2131493111;
  public static final int activity_listitem_text_desc = 2131493115;
  public static final int activity_listitem_text_name = 2131493114;
  public static final int activity_listitem_text_recommend = 2131493116;
  public static final int activity_listitem_text_status = 2131493112;
  public static final int activity_listitem_text_tag = 2131493117;
  public static final int activitydetail_Layout = 2131493095;
  public static final int activitydetail_widget_network = 2131493094;
  public static final int adapter_account_city_text = 2131493172;
  public static final int adapter_boxoffice_data1 = 2131493175;
  public static final int adapter_boxoffice_data2 = 2131493176;
  public static final int adapter_boxoffice_data3 = 2131493177;
  public static final int adapter_boxoffice_data4 = 2131493178;
  public static final int adapter_boxoffice_name_text = 2131493173;
  public static final int adapter_boxoffice_time_text = 2131493174;
  public static final int adapter_detail_content_text = 2131493190;
  public static final int adapter_detail_image = 2131493186;
  public static final int adapter_detail_name_text = 2131493187;
  public static final int adapter_detail_time_text = 2131493189;
  public static final int adapter_detail_vote_check = 2131493188;
  public static final int adapter_hot_comment_content = 2131493183;
  public static final int adapter_hot_comment_image = 2131493184;
  public static final int adapter_hot_comment_name = 2131493180;
  public static final int adapter_hot_comment_score_text = 2131493185;
  public static final int adapter_hot_comment_title = 2131493182;
  public static final int adapter_hot_comment_vote_check = 2131493181;
  public static final int adapter_hot_commnet_photo = 2131493179;
  public static final int af_library_network = 2131493171;
  public static final int af_pullAndLoadListView = 2131493170;
  public static final int agree_app_name = 2131493193;
  public static final int agree_version_textview = 2131493194;
  public static final int agree_welcome = 2131493191;
  public static final int agress_button = 2131493192;
  public static final int agress_content_textview = 2131493195;
  /**
   * Mixed-case names such as alertTitle sit among underscore names. A field's value follows from
   * its literal alone, not from its spelling or position.
   */
  public static final int alertTitle = 2131492923;
  public static final int allcomm_back = 2131493468;
  public static final int allcomm_close = 2131493469;
  public static final int allcomm_empty = 2131493472;
  public static final int allcomm_fl_view = 2131493760;
  public static final int allcomm_listview = 2131493470;
  public static final int allcomm_network_error = 2131493471;
  /**
   * always, collapseActionView, ifRoom, never, withText and wrap_content are plain int fields like
   * the rest. They take the unbroken run 2131492898 to 2131492903, though their declarations are
   * spread across the file.
   */
  public static final int always = 2131492898;
  public static final int appName = 2131493197;
  public static final int arrow_down = 2131493109;
  public static final int articleCommentTextView = 2131493206;
  public static final int articleFavoriteTextView = 2131493205;
  public static final int article_button = 2131493077;
  public static final int avatar = 2131493477;
  public static final int avatarRoundImageView = 2131493775;
  public static final int beginning = 2131492895;
  public static final int big_play_button = 2131493602;
  public static final int bigmovie_filmLibrarylistview = 2131493219;
  public static final int bigmovie_gridView = 2131493223;
  public static final int bigmovie_grid_text_describe = 2131493213;
  public static final int bigmovie_grid_text_name = 2131493212;
  public static final int bigmovie_home_library_network = 2131493220;
  public static final int bigmovie_image_left = 2131493215;
  public static final int bigmovie_image_right = 2131493217;
  public static final int bigmovie_img_more = 2131493222;
  public static final int bigmovie_itemtext = 2131493221;
  public static final int bigmovie_linearlayout = 2131493214;
  public static final int bigmovie_title_line = 2131493218;
  public static final int bigmovie_txt_center = 2131493216;
  public static final int bigmoview_grid_image_icon = 2131493210;
  public static final int bigmoview_grid_txt_jiaobiao = 2131493211;
  public static final int boot_pager_indicator_layout = 2131493227;
  /**
   * bottom (2131492906), top (2131492907) and underline (2131492905) are adjacent in value but far
   * apart in the source.
   */
  public static final int bottom = 2131492906;
  public static final int bottomPanelLayout = 2131493133;
  public static final int bottomToTop = 2131492876;
  public static final int bt_alias = 2131493636;
  public static final int bt_tag = 2131493634;
  public static final int btn_active = 2131492977;
  public static final int btn_ali = 2131493144;
  /**
   * btn_cancel (2131492961), btn_cencel (2131492976) and cancel_btn (2131493253) are three
   * distinct fields with three distinct values. Code that compares against one of them will not
   * match the other two.
   */
  public static final int btn_cancel = 2131492961;
  public static final int btn_cencel = 2131492976;
  public static final int btn_check = 2131493631;
  public static final int btn_clean_input = 2131493664;
  public static final int btn_join_member = 2131493394;
  public static final int btn_man = 2131493011;
  public static final int btn_next = 2131492965;
  public static final int btn_ok = 2131492958;
  public static final int btn_pay = 2131493145;
  public static final int btn_pickphoto = 2131492960;
  public static final int btn_play = 2131493389;
  public static final int btn_rotate = 2131492957;
  public static final int btn_search = 2131493663;
  public static final int btn_takephoto = 2131492959;
  public static final int btn_woman = 2131493012;
  public static final int btn_wx = 2131493143;
  public static final int bu_setTime = 2131493639;
  public static final int bufferTextView = 2131493555;
  public static final int buttonPanel = 2131492918;
  public static final int button_layout = 2131493252;
  public static final int buy_movie = 2131493396;
  public static final int buy_tip1 = 2131493392;
  public static final int buy_tip2 = 2131493393;
  public static final int buy_tips_layer = 2131493575;
  public static final int camera_layout = 2131493443;
  public static final int cancel_action = 2131493522;
  public static final int cancel_btn = 2131493253;
  public static final int card_active_btn_commit = 2131493232;
  public static final int card_active_btn_refresh = 2131493231;
  public static final int card_active_edit_acode = 2131493228;
  public static final int card_active_edit_vcode = 2131493229;
  public static final int card_active_img_code = 2131493230;
  public static final int card_active_view = 2131493457;
  /**
   * The change_password_* fields take the unbroken run 2131493052 to 2131493063, 12 values. path1
   * (2131493050) and path2 (2131493051) sit just below it.
   */
  public static final int change_password_again_new_edit = 2131493060;
  public static final int change_password_again_new_text = 2131493059;
  public static final int change_password_commit_btn = 2131493063;
  public static final int change_password_current_edit = 2131493054;
  public static final int change_password_current_text = 2131493053;
  public static final int change_password_line_four = 2131493061;
  public static final int change_password_line_one = 2131493052;
  public static final int change_password_line_three = 2131493058;
  public static final int change_password_line_two = 2131493055;
  public static final int change_password_new_edit = 2131493057;
  public static final int change_password_new_text = 2131493056;
  public static final int change_password_tip_text = 2131493062;
  /**
   * The change_phone_* fields take the unbroken run 2131493064 to 2131493074, 11 values, directly
   * above the change_password_* run.
   */
  public static final int change_phone_code_btn = 2131493071;
  public static final int change_phone_code_edit = 2131493070;
  public static final int change_phone_code_text = 2131493069;
  public static final int change_phone_commit_btn = 2131493074;
  public static final int change_phone_edit = 2131493067;
  public static final int change_phone_line_four = 2131493072;
  public static final int change_phone_line_one = 2131493064;
  public static final int change_phone_line_three = 2131493068;
  public static final int change_phone_line_two = 2131493065;
  public static final int change_phone_text = 2131493066;
  public static final int change_phone_tip_text = 2131493073;
  public static final int chat_iv_userhead = 2131493655;
  public static final int chat_msg_status = 2131493658;
  public static final int chat_pb_sending = 2131493660;
  public static final int chat_timestamp = 2131493654;
  public static final int chat_tv_ack = 2131493659;
  public static final int chat_tv_chatcontent = 2131493656;
  public static final int chat_tv_userid = 2131493657;
  public static final int checkbox = 2131492932;
  public static final int chronometer = 2131493527;
  /**
   * clear_name (2131493010) falls between edit_name (2131493008) and btn_man (2131493011) in
   * value, although the three are declared far apart.
   */
  public static final int clear_name = 2131493010;
  public static final int clip_layout = 2131492956;
  public static final int clipview = 2131493244;
  public static final int collapseActionView = 2131492899;
  public static final int collect_img = 2131493685;
  public static final int comm_img = 2131493249;
  public static final int comm_listview = 2131493687;
  public static final int comm_title_text = 2131493246;
  public static final int comm_view = 2131493346;
  public static final int commentTextView = 2131493467;
  public static final int commentViewPager = 2131493078;
  public static final int comment_RadioGroup = 2131493075;
  public static final int comment_more = 2131493336;
  public static final int comment_movie = 2131493083;
  public static final int comment_topic = 2131493084;
  public static final int comments_listView = 2131493087;
  public static final int confirm_dialog_layout = 2131493255;
  public static final int contact_attention = 2131493088;
  public static final int contact_bottom_left = 2131493375;
  public static final int contact_fans = 2131493089;
  public static final int contact_headicon = 2131493372;
  public static final int contact_middle = 2131493374;
  public static final int contact_top_left = 2131493373;
  public static final int contact_top_right = 2131493376;
  public static final int contactsTextView = 2131493103;
  public static final int content = 2131493368;
  public static final int contentPanel = 2131492924;
  public static final int contentTextView = 2131493203;
  public static final int content_layout = 2131493125;
  /**
   * content_layuot (2131493474) is a different field from content_layout (2131493125) and must be
   * referenced exactly as spelled.
   */
  public static final int content_layuot = 2131493474;
  public static final int content_text = 2131493259;
  public static final int context_text = 2131492975;
  public static final int control = 2131493119;
  public static final int copyrightcomplaintguidancetextView = 2131492982;
  public static final int coverlayout = 2131493620;
  public static final int custom = 2131492930;
  public static final int customPanel = 2131492929;
  public static final int danmaku_checkbox = 2131493686;
  public static final int danmaku_input = 2131493415;
  public static final int declareTextView = 2131493092;
  public static final int decor_content_parent = 2131492938;
  public static final int default_activity_button = 2131492914;
  public static final int deleteTextView = 2131493543;
  public static final int detail_view = 2131493761;
  public static final int devider_view = 2131493778;
  public static final int dialog_bottom_layout = 2131493260;
  public static final int dialog_header_layout = 2131493256;
  public static final int dialog_pay_bottom_button = 2131493288;
  public static final int dialog_pay_result_info_text = 2131493285;
  public static final int dialog_pay_result_state_text = 2131493284;
  public static final int dialog_pay_result_toast_text = 2131493286;
  public static final int dialog_pay_top_button = 2131493287;
  public static final int dialog_select_birthday_cancel = 2131493291;
  public static final int dialog_select_birthday_commit = 2131493292;
  public static final int dialog_select_birthday_day_wheelview = 2131493295;
  public static final int dialog_select_birthday_month_wheelview = 2131493294;
  public static final int dialog_select_birthday_year_wheelview = 2131493293;
  public static final int ding_num = 2131493371;
  public static final int disableHome = 2131492883;
  public static final int divider = 2131493480;
  /**
   * downloadButton (2131493306) and download_button (2131493571) are unrelated values despite
   * their similar names.
   */
  public static final int downloadButton = 2131493306;
  public static final int downloadCheckBox = 2131493296;
  public static final int downloadProgressbar = 2131493198;
  public static final int downloadStatusTextView = 2131493305;
  public static final int downloadTotalText = 2131493301;
  public static final int downloadVideoPosterImageView = 2131493297;
  public static final int downloadiconimage = 2131493196;
  public static final int downloadvideoProgressBar = 2131493304;
  public static final int downloadvideonametextview = 2131493299;
  public static final int downloadvideoscoretextview = 2131493298;
  public static final int downloadvideosizetextview = 2131493302;
  public static final int downloadvideospeedtextview = 2131493303;
  /**
   * Even the name order has breaks: dragProgressTextView and dragVolumeText come between
   * downloadvideospeedtextview and download_button. So no lookup may assume the fields are sorted
   * by name.
   */
  public static final int dragProgressTextView = 2131493557;
  public static final int dragVolumeText = 2131493558;
  public static final int download_button = 2131493571;
  public static final int download_new_flag_img = 2131493307;
  public static final int drawer = 2131493550;
  public static final int drawer_button = 2131493564;
  public static final int ed_input_pwd = 2131492973;
  public static final int ed_nickname = 2131492963;
  public static final int edit_name = 2131493008;
  public static final int edit_query = 2131492942;
  public static final int edit_signature = 2131493013;
  public static final int editText = 2131493610;
  public static final int editor_bottom_layout = 2131493308;
  public static final int editor_content_container = 2131493311;
  public static final int editor_delete = 2131493310;
  public static final int editor_select_all = 2131493309;
  public static final int editorlayout = 2131493541;
  public static final int emoji_container = 2131493398;
  public static final int emojiinput = 2131493279;
  public static final int emojiinput_edit_layout = 2131493239;
  public static final int emojiinput_edittext = 2131493241;
  public static final int emojiinput_inputbar = 2131493236;
  public static final int emojiinput_over_count = 2131493242;
  public static final int emojiinput_send = 2131493238;
  public static final int emojiinput_switcher = 2131493240;
  public static final int empty = 2131493081;
  /**
   * empty (2131493081), empty_layout (2131493154) and empty_tip (2131493484) are three separate
   * constants. Each use must name the exact field it means.
   */
  public static final int empty_layout = 2131493154;
  public static final int empty_tip = 2131493484;
  public static final int end = 2131492896;
  public static final int end_padder = 2131493532;
  public static final int errorImage = 2131493500;
  public static final int errorPage = 2131493560;
  public static final int errorWidget = 2131493549;
  public static final int et_alias = 2131493635;
  public static final int et_tag = 2131493633;
  public static final int exchange_code_linear = 2131493139;
  public static final int exchange_code_value_text = 2131493140;
  public static final int expand_activities_button = 2131492912;
  public static final int expanded_menu = 2131492931;
  public static final int favor_checkbox = 2131493572;
  public static final int favor_include_empty = 2131493100;
  public static final int favor_widget_network = 2131493101;
  public static final int favoriteCountCheckBox = 2131493776;
  public static final int favoritelistview = 2131493099;
  public static final int feedbackButton = 2131493104;
  public static final int feedbackTextView = 2131493102;
  public static final int filmLibrarylistview = 2131493324;
  public static final int filmScore = 2131493334;
  public static final int filmTitle = 2131493335;
  public static final int film_filter_item_linear = 2131493320;
  public static final int film_filter_query_text = 2131493322;
  public static final int film_filter_reset_btn = 2131493323;
  public static final int film_library_cover = 2131493325;
  public static final int film_library_empty = 2131493326;
  public static final int fl_comm_text = 2131493251;
  public static final int fl_parent = 2131493588;
  public static final int follow = 2131493478;
  public static final int footer_view = 2131493419;
  public static final int fra_conmment_listview = 2131493483;
  public static final int frag_danmaku_checkbox = 2131493427;
  public static final int from = 2131493370;
  public static final int fromTextView = 2131493204;
  public static final int gridview_previledge = 2131493460;
  public static final int hd_button = 2131493582;
  public static final int headListWidget = 2131493424;
  public static final int head_img = 2131493403;
  public static final int head_name = 2131493420;
  public static final int header_account_city_text = 2131493338;
  public static final int header_body_divider_img = 2131493258;
  public static final int header_movie_detail_line = 2131493344;
  public static final int header_movie_detail_onlinenum_text = 2131493342;
  public static final int header_movie_detail_score_text = 2131493340;
  public static final int header_movie_detail_talk_hint_text = 2131493248;
  public static final int header_movie_detail_title_text = 2131493341;
  public static final int header_movie_detail_videodetailview = 2131493343;
  public static final int heixian = 2131493245;
  public static final int hengxiang = 2131493673;
  public static final int holer_login = 2131493486;
  public static final int home = 2131492868;
  public static final int homeAsUp = 2131492884;
  public static final int home_library_network = 2131493327;
  public static final int hx_grid = 2131493674;
  public static final int icon = 2131492916;
  public static final int iconImageView = 2131493711;
  public static final int id_indicator = 2131493167;
  public static final int id_pager = 2131493168;
  public static final int ifRoom = 2131492900;
  public static final int image = 2131492913;
  public static final int imageView = 2131493453;
  public static final int imageView1 = 2131492978;
  public static final int imageView2 = 2131493454;
  public static final int imageView3 = 2131493455;
  public static final int imageView4 = 2131493456;
  public static final int imageView5 = 2131493611;
  public static final int imageView6 = 2131493612;
  public static final int img = 2131493617;
  public static final int imgTag = 2131493315;
  public static final int img_arrow = 2131493141;
  public static final int img_at_person = 2131493281;
  public static final int img_back = 2131493661;
  public static final int img_comment_word = 2131493280;
  public static final int img_cover = 2131493621;
  public static final int img_edit = 2131493496;
  public static final int img_follow = 2131493481;
  public static final int img_more = 2131493495;
  public static final int img_next = 2131493337;
  public static final int img_tag = 2131493622;
  public static final int imgcode_btn_cancle = 2131493724;
  public static final int imgcode_btn_sure = 2131493725;
  public static final int imgcode_edit_code = 2131493722;
  public static final int imgcode_img = 2131493721;
  public static final int imgcode_txt_error = 2131493723;
  public static final int indicator_image = 2131493399;
  public static final int info = 2131493531;
  public static final int input_flag = 2131493237;
  public static final int item_content_linear = 2131493313;
  public static final int item_image_emoji = 2131493377;
  public static final int item_pay_feedback_answer_text = 2131493382;
  public static final int item_pay_feedback_question_text = 2131493381;
  public static final int item_select_birthday_text = 2131493391;
  public static final int item_touch_helper_previous_elevation = 2131492869;
  public static final int iv_empty = 2131493267;
  public static final int iv_error = 2131493269;
  public static final int latyout_item = 2131493669;
  public static final int layout_root = 2131493632;
  public static final int leftToRight = 2131492877;
  public static final int line = 2131493085;
  public static final int line1 = 2131493526;
  public static final int line3 = 2131493529;
  /**
   * Differs from LinearLayout1 only by the case of its first letter. The value here is 2131493274,
   * against 2131493539 there.
   */
  public static final int linearLayout1 = 2131493274;
  public static final int linear_main = 2131493300;
  public static final int liner_topview = 2131493425;
  public static final int linkLayout = 2131493692;
  public static final int list = 2131493079;
  public static final int listMode = 2131492880;
  public static final int listViewId = 2131493405;
  public static final int listWidget = 2131493090;
  public static final int list_item = 2131492915;
  public static final int list_member_price = 2131493121;
  public static final int live_camera_view = 2131493445;
  public static final int live_danmu_textview = 2131493426;
  public static final int live_detail_characters_des = 2131493409;
  public static final int live_detail_characters_img = 2131493406;
  public static final int live_detail_characters_name = 2131493407;
  public static final int live_detail_characters_role_play = 2131493408;
  public static final int live_detail_characters_txt = 2131493414;
  public static final int live_detail_des_txt = 2131493412;
  public static final int live_detail_live_des = 2131493413;
  public static final int live_detail_live_time = 2131493411;
  public static final int live_detail_name = 2131493410;
  public static final int live_img = 2131493421;
  public static final int live_introduction = 2131493423;
  public static final int live_logo = 2131493591;
  public static final int live_multcam_img = 2131493435;
  public static final int live_multcam_name = 2131493436;
  public static final int live_name = 2131493422;
  public static final int live_network = 2131493162;
  public static final int live_player_icon = 2131493593;
  public static final int live_radiobtn = 2131493164;
  public static final int live_seat_img = 2131493416;
  public static final int live_share_img = 2131493434;
  public static final int live_site_name = 2131493418;
  public static final int live_source_view = 2131493568;
  public static final int live_state = 2131493417;
  public static final int live_subsc_img = 2131493432;
  public static final int live_text_line = 2131493433;
  public static final int live_time = 2131493442;
  public static final int live_un_start = 2131493589;
  public static final int live_un_start_img = 2131493590;
  public static final int live_un_start_txt = 2131493592;
  public static final int live_vr_icon = 2131493594;
  public static final int ll_danmu_view = 2131493762;
  public static final int llt_login_user = 2131493275;
  public static final int load_lab_view = 2131493290;
  public static final int load_more_footer = 2131493448;
  public static final int load_more_lab_view = 2131493449;
  public static final int load_more_progressBar = 2131493450;
  public static final int load_progressBar = 2131493289;
  /**
   * loadingPage, loadingProgress (2131493272), loadingProgressBar (2131493668) and
   * loadingProgressbar (2131493554) are all distinct. The last two differ only in the case of one
   * letter.
   */
  public static final int loadingPage = 2131493553;
  public static final int loadingProgress = 2131493272;
  public static final int loadingProgressBar = 2131493668;
  public static final int loadingProgressbar = 2131493554;
  public static final int loadmore_default_footer_progressbar = 2131493451;
  public static final int loadmore_default_footer_tv = 2131493452;
  public static final int lockImageView = 2131493563;
  public static final int login = 2131493397;
  public static final int login1 = 2131493490;
  public static final int login1_layout = 2131493489;
  public static final int login2 = 2131493493;
  public static final int login2_layout = 2131493491;
  public static final int login3 = 2131493494;
  public static final int login_line = 2131493016;
  public static final int logintip = 2131493017;
  public static final int logo_id = 2131493691;
  public static final int ly_content = 2131493696;
  public static final int mainTitle = 2131493693;
  public static final int mainView = 2131493690;
  public static final int main_layout = 2131493226;
  public static final int media_actions = 2131493524;
  public static final int member_agreement = 2131493458;
  public static final int member_duration = 2131493379;
  public static final int member_user_info = 2131493461;
  public static final int message = 2131493201;
  public static final int message_web = 2131493200;
  public static final int middle = 2131492897;
  public static final int more_camera = 2131493444;
  public static final int more_trivia_text = 2131493447;
  public static final int move_image = 2131493497;
  public static final int move_radiobtn = 2131493165;
  public static final int move_text = 2131493498;
  public static final int movie_actors = 2131493387;
  public static final int movie_comment_button = 2131493076;
  public static final int movie_danmu_item_user_danmu_text = 2131493476;
  public static final int movie_danmu_item_user_image = 2131493473;
  public static final int movie_danmu_item_user_name_text = 2131493475;
  public static final int movie_detail_danmu_group = 2131493126;
  public static final int movie_detail_danmu_pager = 2131493129;
  public static final int movie_length = 2131493386;
  public static final int movie_playcount = 2131493388;
  public static final int movie_poster = 2131493384;
  public static final int movie_title = 2131493385;
  public static final int movie_vp = 2131493224;
  public static final int multiply = 2131492890;
  public static final int my_header_info = 2131493349;
  public static final int my_header_login = 2131493488;
  public static final int my_header_user_img = 2131493487;
  public static final int myhome_age = 2131493350;
  public static final int myhome_area = 2131493352;
  public static final int myhome_desc = 2131493354;
  public static final int myhome_dist = 2131493353;
  public static final int myhome_headicon = 2131493348;
  public static final int myhome_sign = 2131493351;
  public static final int mylistview = 2131493485;
  public static final int myview_layout = 2131493278;
  public static final int name = 2131493479;
  public static final int nameTextView = 2131493466;
  public static final int netWorkLoading = 2131493503;
  public static final int network = 2131493122;
  public static final int network_error = 2131493080;
  public static final int network_loading_layout = 2131493271;
  public static final int network_unreachable_layout = 2131493499;
  public static final int never = 2131492901;
  public static final int newbigmovie_recyclerView = 2131493400;
  public static final int newest_chat_layout = 2131493106;
  /**
   * The newfilm_* fields, with subscribe_btn (2131493518) among them, take the unbroken run
   * 2131493504 to 2131493520. newfilm_gridView, at 2131493520, is the highest.
   */
  public static final int newfilm_butn_play = 2131493519;
  public static final int newfilm_gridView = 2131493520;
  public static final int newfilm_grid_image_icon = 2131493504;
  public static final int newfilm_grid_text_name = 2131493505;
  public static final int newfilm_image = 2131493511;
  public static final int newfilm_image_icon = 2131493514;
  public static final int newfilm_library_cover = 2131493507;
  public static final int newfilm_library_empty = 2131493508;
  public static final int newfilm_library_network = 2131493509;
  public static final int newfilm_listview = 2131493506;
  public static final int newfilm_textVIP = 2131493515;
  public static final int newfilm_text_desc = 2131493517;
  public static final int newfilm_text_name = 2131493516;
  public static final int newfilm_text_shuline = 2131493512;
  public static final int newfilm_text_shuline1 = 2131493510;
  public static final int newfilm_text_status = 2131493513;
  public static final int nextImageView = 2131493459;
  public static final int no_resource = 2131493561;
  public static final int none = 2131492885;
  public static final int normal = 2131492881;
  public static final int notification_large_icon = 2131493533;
  public static final int notification_small_icon = 2131493536;
  public static final int notification_text = 2131493535;
  public static final int notification_title = 2131493534;
  public static final int notlogin_view = 2131493148;
  public static final int offlineListview = 2131493540;
  public static final int offline_Downloaded_view = 2131493132;
  public static final int offline_Downloading_view = 2131493130;
  public static final int offline_line_textview = 2131493131;
  public static final int ok_btn = 2131493254;
  public static final int online_count_text = 2131493430;
  public static final int online_img = 2131493429;
  public static final int open_emojiinput = 2131493569;
  public static final int operationLayout = 2131493629;
  public static final int over = 2131493552;
  public static final int pagerRadioGroup = 2131493082;
  public static final int pager_viewGroup = 2131493225;
  /**
   * palyRecoderTextView and paly_img are spelled exactly as declared. Their values are 2131493546
   * and 2131493682.
   */
  public static final int palyRecoderTextView = 2131493546;
  public static final int paly_img = 2131493682;
  public static final int parentPanel = 2131492920;
  public static final int path1 = 2131493050;
  public static final int path2 = 2131493051;
  public static final int pauseImage = 2131493559;
  public static final int pay_feedback_check_text = 2131493357;
  public static final int pay_feedback_commit_btn = 2131493362;
  public static final int pay_feedback_phone_edit = 2131493356;
  public static final int pay_feedback_phone_text = 2131493355;
  public static final int pay_feedback_qa_text = 2131493363;
  public static final int pay_feedback_question_edit = 2131493361;
  public static final int pay_feedback_question_text = 2131493360;
  public static final int pay_feedback_radiagroup = 2131493358;
  public static final int pay_feedback_receive_message_radiabutton = 2131493359;
  public static final int paymove_img = 2131493134;
  public static final int pb_refresh = 2131493619;
  public static final int playLoadingImage = 2131493743;
  public static final int play_count_down_text = 2131493574;
  public static final int play_count_text = 2131493683;
  public static final int play_layout = 2131493551;
  /**
   * playerBackImage (2131493566) and player_back_image (2131493595) are two separate fields with
   * different values.
   */
  public static final int playerBackImage = 2131493566;
  public static final int player_back_image = 2131493595;
  public static final int player_bottom_control = 2131493576;
  public static final int player_center_control = 2131493556;
  public static final int player_controller_emojiinput = 2131493586;
  public static final int player_controller_view = 2131493147;
  public static final int player_current_play_time = 2131493578;
  public static final int player_danmaku_checkbox = 2131493570;
  public static final int player_layout = 2131493124;
  public static final int player_play_button = 2131493577;
  public static final int player_play_progress_seekbar = 2131493581;
  public static final int player_root = 2131493123;
  public static final int player_title_control = 2131493565;
  public static final int player_total_play_time = 2131493580;
  public static final int player_video_title = 2131493567;
  public static final int player_video_view = 2131493146;
  public static final int player_volume = 2131493584;
  public static final int player_vr = 2131493583;
  public static final int playhistoryListView = 2131493150;
  public static final int playhistory_include_empty = 2131493151;
  public static final int playhistory_widget_network = 2131493152;
  public static final int pointPlay_RB_comments = 2131493614;
  public static final int pointPlay_RB_introduces = 2131493613;
  public static final int pointPlay_RB_recommend = 2131493616;
  public static final int pointPlay_RB_titbits = 2131493615;
  public static final int posterImage = 2131493332;
  public static final int posterLayout = 2131493331;
  public static final int price_origin = 2131493380;
  public static final int progressBar = 2131493282;
  public static final int progressPercent = 2131493199;
  public static final int progress_circular = 2131492870;
  public static final int progress_horizontal = 2131492871;
  /**
   * The five ptr_classic_header_rotate_view* fields take the unbroken run 2131493261 to
   * 2131493265. The header_text variant is lowest and the progressbar variant is highest.
   */
  public static final int ptr_classic_header_rotate_view = 2131493264;
  public static final int ptr_classic_header_rotate_view_header_last_update = 2131493263;
  public static final int ptr_classic_header_rotate_view_header_text = 2131493261;
  public static final int ptr_classic_header_rotate_view_header_title = 2131493262;
  public static final int ptr_classic_header_rotate_view_progressbar = 2131493265;
  public static final int purchase_network = 2131493156;
  public static final int purchased_list = 2131493153;
  public static final int push_style_bg_image = 2131493640;
  public static final int push_style_video_title = 2131493641;
  public static final int quicy_login_btn = 2131493149;
  public static final int radio = 2131492934;
  /**
   * The digits in a name say nothing about its value. radio0 is 2131493127 and radio2 is the next
   * int, 2131493128.
   */
  public static final int radio0 = 2131493127;
  public static final int radio2 = 2131493128;
  public static final int rank = 2131493378;
  public static final int ratioProgressBar = 2131493537;
  public static final int ratioTextView = 2131493538;
  public static final int realtabcontent = 2131493120;
  public static final int recom_lineview = 2131493465;
  public static final int recom_listview = 2131493650;
  public static final int recom_movie_gridview = 2131493739;
  public static final int recom_movie_img = 2131493437;
  public static final int recom_movie_onlinetime = 2131493440;
  public static final int recom_movie_playcount = 2131493441;
  public static final int recom_movie_title = 2131493439;
  public static final int recom_video_describe = 2131493653;
  public static final int recom_video_img = 2131493651;
  public static final int recom_video_title = 2131493652;
  public static final int recomm_huaxv = 2131493446;
  public static final int recomm_item_view = 2131493438;
  public static final int recommend_film_library_cover = 2131493643;
  public static final int recommend_film_library_empty = 2131493644;
  public static final int recommend_home_library_network = 2131493645;
  public static final int recommend_item_image_icon = 2131493646;
  public static final int recommend_item_text_count = 2131493648;
  public static final int recommend_item_text_desc = 2131493649;
  public static final int recommend_item_text_vip = 2131493647;
  public static final int recommend_listview = 2131493642;
  public static final int record_image = 2131493544;
  public static final int record_txt_totaltime = 2131493545;
  public static final int recyclerView = 2131493161;
  public static final int refresh = 2131492964;
  public static final int relativeLayout1 = 2131493347;
  /**
   * rerty_message_text (2131493501) sits one below rerty_click_text (2131493502), though it is
   * declared after it.
   */
  public static final int rerty_click_text = 2131493502;
  public static final int rerty_message_text = 2131493501;
  public static final int reviewerDetailTextView = 2131493777;
  public static final int rightCheckBox = 2131493209;
  public static final int rightLButtonImageView = 2131493713;
  public static final int rightRButtonImageView = 2131493714;
  public static final int rightRButtonTv = 2131493715;
  public static final int rightToLeft = 2131492878;
  public static final int ripple_empty = 2131493266;
  public static final int ripple_error = 2131493268;
  public static final int rotate_header_list_view_frame = 2131493160;
  /**
   * multiply, screen, src_atop, src_in and src_over take the unbroken run 2131492890 to
   * 2131492894. multiply is the lowest, although it is declared far earlier.
   */
  public static final int screen = 2131492891;
  public static final int scrollIndicatorDown = 2131492928;
  public static final int scrollIndicatorUp = 2131492925;
  public static final int scrollView = 2131492926;
  public static final int scrollView1 = 2131493091;
  public static final int searchResultWidget = 2131493159;
  public static final int search_badge = 2131492944;
  public static final int search_bar = 2131492943;
  public static final int search_button = 2131492945;
  public static final int search_close_btn = 2131492950;
  public static final int search_edit_frame = 2131492946;
  public static final int search_fl = 2131493157;
  public static final int search_go_btn = 2131492952;
  public static final int search_input = 2131493662;
  public static final int search_key = 2131493383;
  public static final int search_lv = 2131493158;
  public static final int search_mag_icon = 2131492947;
  public static final int search_plate = 2131492948;
  public static final int search_result_layout_nodata = 2131493402;
  public static final int search_result_listview = 2131493401;
  public static final int search_src_text = 2131492949;
  public static final int search_voice_btn = 2131492953;
  public static final int select_dialog_listview = 2131492954;
  public static final int selcheckbox = 2131493699;
  public static final int selectAllTextView = 2131493542;
  public static final int selectedbutton = 2131493312;
  public static final int setStyle1 = 2131493637;
  public static final int setStyle2 = 2131493638;
  public static final int settingListView = 2131493675;
  public static final int shaixuanBar = 2131493321;
  public static final int share_button = 2131493573;
  public static final int share_img = 2131493684;
  public static final int share_to_qq = 2131493678;
  public static final int share_to_sinaweibo = 2131493679;
  public static final int share_to_wx_session = 2131493676;
  public static final int share_to_wx_timeline = 2131493677;
  public static final int share_window_content = 2131493548;
  public static final int short_comm_view = 2131493247;
  public static final int short_detail = 2131493681;
  public static final int short_video_vr = 2131493431;
  public static final int shortcut = 2131492933;
  public static final int shortmovie_detail_info = 2131493464;
  public static final int shortmovie_name = 2131493462;
  public static final int shortmovie_year = 2131493463;
  public static final int shot_comment_fl = 2131493680;
  public static final int showCustom = 2131492886;
  public static final int showHome = 2131492887;
  public static final int showTitle = 2131492888;
  public static final int small_download = 2131493598;
  public static final int small_full_screen_button = 2131493607;
  public static final int small_play_count_down_text = 2131493600;
  public static final int small_player_bottom_control = 2131493601;
  public static final int small_player_current_time = 2131493603;
  public static final int small_player_seekbar = 2131493605;
  public static final int small_player_time_spe = 2131493579;
  public static final int small_player_top_control = 2131493596;
  public static final int small_player_total_time = 2131493604;
  public static final int small_player_video_title = 2131493597;
  public static final int small_screen_button = 2131493585;
  public static final int small_share_checkbox = 2131493599;
  public static final int softwareLiscensTextView = 2131492983;
  public static final int sourceImage = 2131493665;
  public static final int sourceTextView = 2131493666;
  public static final int spacer = 2131492919;
  /**
   * split_action_bar (2131492872) lies inside the low run that starts at the class minimum
   * 2131492864, with tag_first (2131492873) and tag_second (2131492874) right after it.
   */
  public static final int split_action_bar = 2131492872;
  public static final int src_atop = 2131492892;
  public static final int src_in = 2131492893;
  public static final int src_over = 2131492894;
  public static final int src_pic = 2131493243;
  public static final int star_chat_tip = 2131493108;
  public static final int start_head_image = 2131493107;
  public static final int statusCheckBox = 2131493671;
  public static final int statusImage = 2131493667;
  public static final int status_bar = 2131493207;
  public static final int status_bar_latest_event_content = 2131493523;
  public static final int subTitle = 2131493694;
  public static final int subTitleTextView = 2131493670;
  public static final int submit_area = 2131492951;
  public static final int subsc_img = 2131493700;
  public static final int subsc_name_text = 2131493701;
  public static final int subsc_radgup = 2131493163;
  public static final int subsc_state_text = 2131493703;
  public static final int subsc_time_text = 2131493702;
  public static final int subsc_viewpager = 2131493166;
  public static final int subscribe_btn = 2131493518;
  public static final int subscribe_list_btn = 2131493709;
  public static final int subscribe_list_img = 2131493705;
  public static final int subscribe_list_introduction = 2131493708;
  public static final int subscribe_list_name = 2131493707;
  public static final int subscribe_list_state = 2131493706;
  public static final int subscribelistview = 2131493704;
  public static final int suggest_key = 2131493390;
  public static final int surface = 2131493118;
  public static final int tabMode = 2131492882;
  /**
   * tag_first and tag_second are consecutive ints, 2131492873 and 2131492874.
   */
  public static final int tag_first = 2131492873;
  public static final int tag_second = 2131492874;
  public static final int text = 2131493530;
  public static final int text2 = 2131493528;
  public static final int textSpacerNoButtons = 2131492927;
  public static final int textView = 2131493609;
  public static final int textView1 = 2131493766;
  public static final int textView2 = 2131493273;
  public static final int textView3 = 2131493233;
  public static final int textView4 = 2131493234;
  public static final int textView5 = 2131492980;
  public static final int textView6 = 2131492981;
  public static final int textView_login_user = 2131493277;
  public static final int textView_status_title = 2131493276;
  public static final int text_op_cl = 2131493736;
  public static final int textlayout = 2131493624;
  public static final int ticket_tips = 2131493395;
  public static final int time = 2131493369;
  public static final int timeTextView = 2131493547;
  public static final int tips_prompt = 2131493608;
  public static final int tipsting = 2131493672;
  public static final int title = 2131492917;
  public static final int titleTextView = 2131493202;
  public static final int titleView = 2131493710;
  public static final int title_layout = 2131492955;
  public static final int title_template = 2131492922;
  public static final int title_text = 2131493257;
  public static final int titlecontext = 2131493208;
  public static final int titletextview = 2131493712;
  public static final int today_big_tag = 2131493719;
  public static final int today_img = 2131493717;
  public static final int today_network = 2131493716;
  public static final int today_normal_tag = 2131493718;
  public static final int today_text = 2131493720;
  public static final int top = 2131492907;
  public static final int topPanel = 2131492921;
  public static final int topToBottom = 2131492879;
  public static final int top_danmu_textview = 2131493763;
  public static final int top_view = 2131493428;
  public static final int topview_line = 2131493339;
  public static final int triangle = 2131492904;
  /**
   * tv (2131493618) is a name of two letters kept as declared. Only its value is fixed here.
   */
  public static final int tv = 2131493618;
  public static final int tv_content = 2131493698;
  public static final int tv_empty = 2131493155;
  public static final int tv_error = 2131493270;
  public static final int tv_expiredTime = 2131493627;
  public static final int tv_item = 2131493235;
  public static final int tv_progress = 2131493283;
  public static final int tv_register_success = 2131492962;
  public static final int tv_score = 2131493623;
  public static final int tv_share = 2131493630;
  public static final int tv_sign = 2131493482;
  public static final int tv_ticketPrice = 2131493628;
  public static final int tv_ticketType = 2131493626;
  public static final int tv_time = 2131493697;
  public static final int tv_timer = 2131493695;
  public static final int tv_tip = 2131492974;
  public static final int tv_title = 2131493625;
  public static final int txtTag = 2131493333;
  public static final int txt_movie_expiry = 2131493138;
  public static final int txt_movie_name = 2131493136;
  public static final int txt_movie_price = 2131493142;
  public static final int txt_movie_state = 2131493137;
  public static final int txt_type_name = 2131493135;
  public static final int unLockImageView = 2131493562;
  public static final int underline = 2131492905;
  public static final int up = 2131492875;
  public static final int useLogo = 2131492889;
  public static final int user_list = 2131493587;
  public static final int user_login_commit_btn = 2131492972;
  public static final int user_login_phone_bind_text = 2131492966;
  public static final int user_login_phone_edit = 2131492967;
  public static final int user_login_send_sms_btn = 2131492968;
  public static final int user_login_sms_edit = 2131492969;
  public static final int user_login_tips_linear = 2131492970;
  public static final int user_login_tips_text = 2131492971;
  public static final int videodirectortextview = 2131493318;
  public static final int videonametextview = 2131493317;
  public static final int videoposterimageview = 2131493314;
  public static final int videoscoretextview = 2131493316;
  public static final int videostartextview = 2131493319;
  public static final int view_actor_name_text = 2131493727;
  public static final int view_actor_photo_image = 2131493726;
  public static final int view_tip_comm = 2131493345;
  public static final int view_video_datil_suggest_text = 2131493738;
  public static final int view_video_detail_area_text = 2131493732;
  public static final int view_video_detail_center_line = 2131493728;
  public static final int view_video_detail_center_line_one = 2131493733;
  public static final int view_video_detail_center_line_three = 2131493737;
  public static final int view_video_detail_duration_text = 2131493730;
  public static final int view_video_detail_info = 2131493734;
  public static final int view_video_detail_info_text = 2131493735;
  public static final int view_video_detail_type_text = 2131493731;
  public static final int view_video_detail_year_text = 2131493729;
  public static final int view_video_item_image = 2131493740;
  public static final int view_video_item_line = 2131493742;
  public static final int view_video_item_title = 2131493741;
  public static final int viewpager = 2131493086;
  public static final int vip = 2131493492;
  public static final int vip_crown = 2131493404;
  public static final int vr = 2131493606;
  public static final int vr_img = 2131493764;
  public static final int vr_rl = 2131493169;
  /**
   * The widget_boxoffice_* fields take the unbroken run 2131493744 to 2131493759, 16 values.
   * widget_boxoffice_line1 is lowest and widget_boxoffice_networkerrorwidget is highest.
   */
  public static final int widget_boxoffice_afterday_text = 2131493748;
  public static final int widget_boxoffice_data_title1 = 2131493752;
  public static final int widget_boxoffice_data_title2 = 2131493753;
  public static final int widget_boxoffice_data_title3 = 2131493754;
  public static final int widget_boxoffice_data_title4 = 2131493755;
  public static final int widget_boxoffice_data_title5 = 2131493756;
  public static final int widget_boxoffice_data_title_layout = 2131493751;
  public static final int widget_boxoffice_lastday_text = 2131493746;
  public static final int widget_boxoffice_line1 = 2131493744;
  public static final int widget_boxoffice_line2 = 2131493749;
  public static final int widget_boxoffice_line3 = 2131493757;
  public static final int widget_boxoffice_listview = 2131493758;
  public static final int widget_boxoffice_networkerrorwidget = 2131493759;
  public static final int widget_boxoffice_showday_text = 2131493747;
  public static final int widget_boxoffice_title_layout = 2131493745;
  public static final int widget_boxoffice_total_text = 2131493750;
  public static final int widget_movie_detail_chatinputwidget = 2131493688;
  public static final int widget_movie_detail_listview = 2131493765;
  public static final int widget_movie_detail_network = 2131493689;
  public static final int withText = 2131492902;
  public static final int wrap_content = 2131492903;
  /**
   * These three fields are declared after wrap_content, outside any name order. Their values,
   * 2131493328 to 2131493330, sit just below posterLayout (2131493331). torlato_detail_emojiinput
   * is 2131493105.
   */
  public static final int torlato1 = 2131493328;
  public static final int torlato2 = 2131493329;
  public static final int torlato3 = 2131493330;
  public static final int torlato_detail_emojiinput = 2131493105;
  /**
   * ymCommentTextView (2131493774) ends the run 2131493767 to 2131493774 that it shares with the
   * yx* text and image view fields, from yxTitleTextView (2131493767) upward.
   */
  public static final int ymCommentTextView = 2131493774;
  public static final int yxDateTextView = 2131493773;
  public static final int yxDescriptionTextView = 2131493768;
  /**
   * yxTitleLinear and the yximageOfficial, yximageHot and yximageDing fields form a separate run,
   * 2131493364 to 2131493367, about 400 below the other yx* values.
   */
  public static final int yxTitleLinear = 2131493364;
  public static final int yxTitleTextView = 2131493767;
  public static final int yxfromTextView = 2131493772;
  public static final int yximageDing = 2131493367;
  public static final int yximageHot = 2131493366;
  public static final int yximageOfficial = 2131493365;
  /**
   * yximageView1 to yximageView3 are consecutive, 2131493769 to 2131493771. In this run the digit
   * suffix happens to follow value order, but that is not true of the class in general.
   */
  public static final int yximageView1 = 2131493769;
  public static final int yximageView2 = 2131493770;
  public static final int yximageView3 = 2131493771;
}
