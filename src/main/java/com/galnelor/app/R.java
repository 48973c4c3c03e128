package com.galnelor.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int alertDialogBg = 0x7f05001b;

    public static final int alertDialogDesc = 0x7f05001c;

    public static final int alertDialogTitle = 0x7f05001d;

    public static final int app_bg = 0x7f050020;

    public static final int ash = 0x7f050021;

    public static final int bgMain = 0x7f050026;

    public static final int black = 0x7f050027;

    public static final int blue = 0x7f050028;

    public static final int bottomnav_tab_color = 0x7f050029;

    public static final int colorAccent = 0x7f050036;

    public static final int colorPrimary = 0x7f050037;

    public static final int colorPrimaryDark = 0x7f050038;

    public static final int deletered = 0x7f050044;

    public static final int dialog_choose_icon_color = 0x7f05006b;

    public static final int dialog_choose_text_color = 0x7f05006c;

    public static final int emptyview_textcolor = 0x7f050071;

    public static final int greenText = 0x7f050076;

    public static final int grey = 0x7f050077;

    public static final int purple_200 = 0x7f05029d;

    public static final int purple_500 = 0x7f05029e;

    public static final int purple_700 = 0x7f05029f;

    public static final int snackBg_S = 0x7f0503fd;

    public static final int tabColorActive = 0x7f050404;

    public static final int tabColorInactive = 0x7f050405;

    public static final int teal_200 = 0x7f050406;

    public static final int teal_700 = 0x7f050407;

    public static final int toast_custom_white = 0x7f050408;

    public static final int ucrop_color_statusbar = 0x7f050419;

    public static final int ucrop_color_toolbar = 0x7f05041a;

    public static final int ucrop_color_toolbar_widget = 0x7f05041b;

    public static final int ucrop_color_widget_active = 0x7f05041e;

    public static final int white = 0x7f050424;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f060051;

    public static final int activity_vertical_margin = 0x7f060052;

    public static final int editTextFontSize14_18_22 = 0x7f060092;

    public static final int fab_margin = 0x7f060093;

    public static final int fontSize16_20_24 = 0x7f060097;

    public static final int nav_header_height = 0x7f0602b0;

    public static final int nav_header_vertical_spacing = 0x7f0602b1;

    public static final int trainBoxHeight = 0x7f0602d8;

    public static final int trainList = 0x7f0602d9;

    public static final int value00_03_05 = 0x7f0602f0;

    public static final int value02_03_04 = 0x7f0602f1;

    public static final int value02_03_05 = 0x7f0602f2;

    public static final int value02_04_08 = 0x7f0602f3;

    public static final int value02_05_08 = 0x7f0602f4;

    public static final int value02_05_10 = 0x7f0602f5;

    public static final int value03_04_05 = 0x7f0602f6;

    public static final int value03_05_07 = 0x7f0602f7;

    public static final int value03_05_10 = 0x7f0602f8;

    public static final int value03_06_09 = 0x7f0602f9;

    public static final int value04_05_06 = 0x7f0602fa;

    public static final int value04_06_08 = 0x7f0602fb;

    public static final int value04_07_10 = 0x7f0602fc;

    public static final int value04_08_12 = 0x7f0602fd;

    public static final int value05_06_07 = 0x7f0602fe;

    public static final int value05_07_09 = 0x7f0602ff;

    public static final int value05_08_08 = 0x7f060300;

    public static final int value05_08_11 = 0x7f060301;

    public static final int value05_09_13 = 0x7f060302;

    public static final int value05_10_15 = 0x7f060303;

    public static final int value06_07_08 = 0x7f060304;

    public static final int value06_08_10 = 0x7f060305;

    public static final int value06_09_12 = 0x7f060306;

    public static final int value06_10_14 = 0x7f060307;

    public static final int value06_11_16 = 0x7f060308;

    public static final int value06_12_18 = 0x7f060309;

    public static final int value06_13_20 = 0x7f06030a;

    public static final int value07_08_09 = 0x7f06030b;

    public static final int value07_09_11 = 0x7f06030c;

    public static final int value07_10_13 = 0x7f06030d;

    public static final int value07_10_15 = 0x7f06030e;

    public static final int value07_11_15 = 0x7f06030f;

    public static final int value07_12_17 = 0x7f060310;

    public static final int value07_14_21 = 0x7f060311;

    public static final int value08_09_10 = 0x7f060312;

    public static final int value08_10_12 = 0x7f060313;

    public static final int value08_11_14 = 0x7f060314;

    public static final int value08_12_15 = 0x7f060315;

    public static final int value08_12_16 = 0x7f060316;

    public static final int value08_13_18 = 0x7f060317;

    public static final int value08_14_20 = 0x7f060318;

    public static final int value08_15_22 = 0x7f060319;

    public static final int value08_16_24 = 0x7f06031a;

    public static final int value09_10_11 = 0x7f06031b;

    public static final int value09_11_13 = 0x7f06031c;

    public static final int value09_12_15 = 0x7f06031d;

    public static final int value09_13_17 = 0x7f06031e;

    public static final int value09_14_19 = 0x7f06031f;

    public static final int value09_14_20 = 0x7f060320;

    public static final int value09_18_27 = 0x7f060321;

    public static final int value100_110_120 = 0x7f060322;

    public static final int value100_125_150 = 0x7f060323;

    public static final int value10_11_12 = 0x7f060324;

    public static final int value10_12_14 = 0x7f060325;

    public static final int value10_12_15 = 0x7f060326;

    public static final int value10_13_16 = 0x7f060327;

    public static final int value10_14_18 = 0x7f060328;

    public static final int value10_15_20 = 0x7f060329;

    public static final int value10_17_24 = 0x7f06032a;

    public static final int value10_17_25 = 0x7f06032b;

    public static final int value10_20_30 = 0x7f06032c;

    public static final int value110_120_130 = 0x7f06032d;

    public static final int value11_13_15 = 0x7f06032e;

    public static final int value11_14_17 = 0x7f06032f;

    public static final int value11_15_19 = 0x7f060330;

    public static final int value120_130_140 = 0x7f060331;

    public static final int value120_140_160 = 0x7f060332;

    public static final int value125_150_175 = 0x7f060333;

    public static final int value12_13_14 = 0x7f060334;

    public static final int value12_14_16 = 0x7f060335;

    public static final int value12_15_18 = 0x7f060336;

    public static final int value12_16_20 = 0x7f060337;

    public static final int value12_17_22 = 0x7f060338;

    public static final int value12_18_24 = 0x7f060339;

    public static final int value12_19_25 = 0x7f06033a;

    public static final int value12_19_26 = 0x7f06033b;

    public static final int value12_20_28 = 0x7f06033c;

    public static final int value12_24_36 = 0x7f06033d;

    public static final int value130_140_150 = 0x7f06033e;

    public static final int value13_14_15 = 0x7f06033f;

    public static final int value13_15_17 = 0x7f060340;

    public static final int value13_16_19 = 0x7f060341;

    public static final int value13_16_20 = 0x7f060342;

    public static final int value13_17_21 = 0x7f060343;

    public static final int value13_18_23 = 0x7f060344;

    public static final int value13_19_24 = 0x7f060345;

    public static final int value13_19_25 = 0x7f060346;

    public static final int value13_20_27 = 0x7f060347;

    public static final int value14_15_16 = 0x7f060348;

    public static final int value14_16_18 = 0x7f060349;

    public static final int value14_17_20 = 0x7f06034a;

    public static final int value14_18_22 = 0x7f06034b;

    public static final int value14_19_24 = 0x7f06034c;

    public static final int value14_20_26 = 0x7f06034d;

    public static final int value150_175_200 = 0x7f06034e;

    public static final int value150_200_250 = 0x7f06034f;

    public static final int value15_16_17 = 0x7f060350;

    public static final int value15_17_18 = 0x7f060351;

    public static final int value15_18_20 = 0x7f060352;

    public static final int value15_19_23 = 0x7f060353;

    public static final int value15_20_25 = 0x7f060354;

    public static final int value15_25_35 = 0x7f060355;

    public static final int value15_30_45 = 0x7f060356;

    public static final int value15_30_50 = 0x7f060357;

    public static final int value16_17_18 = 0x7f060358;

    public static final int value16_18_20 = 0x7f060359;

    public static final int value16_19_22 = 0x7f06035a;

    public static final int value16_20_24 = 0x7f06035b;

    public static final int value16_21_26 = 0x7f06035c;

    public static final int value16_22_26 = 0x7f06035d;

    public static final int value175_200_225 = 0x7f06035e;

    public static final int value17_18_19 = 0x7f06035f;

    public static final int value17_19_21 = 0x7f060360;

    public static final int value17_20_22 = 0x7f060361;

    public static final int value17_20_23 = 0x7f060362;

    public static final int value17_20_25 = 0x7f060363;

    public static final int value17_21_25 = 0x7f060364;

    public static final int value17_22_27 = 0x7f060365;

    public static final int value17_23_29 = 0x7f060366;

    public static final int value18_19_20 = 0x7f060367;

    public static final int value18_20_22 = 0x7f060368;

    public static final int value18_21_24 = 0x7f060369;

    public static final int value18_22_26 = 0x7f06036a;

    public static final int value18_24_30 = 0x7f06036b;

    public static final int value18_25_32 = 0x7f06036c;

    public static final int value200_225_250 = 0x7f06036d;

    public static final int value200_250_300 = 0x7f06036e;

    public static final int value200_250_350 = 0x7f06036f;

    public static final int value20_21_22 = 0x7f060370;

    public static final int value20_22_24 = 0x7f060371;

    public static final int value20_23_26 = 0x7f060372;

    public static final int value20_24_28 = 0x7f060373;

    public static final int value20_25_30 = 0x7f060374;

    public static final int value20_26_32 = 0x7f060375;

    public static final int value20_27_34 = 0x7f060376;

    public static final int value20_30_40 = 0x7f060377;

    public static final int value220_260_300 = 0x7f060378;

    public static final int value22_24_26 = 0x7f060379;

    public static final int value22_25_28 = 0x7f06037a;

    public static final int value22_26_30 = 0x7f06037b;

    public static final int value22_27_32 = 0x7f06037c;

    public static final int value22_28_34 = 0x7f06037d;

    public static final int value22_30_38 = 0x7f06037e;

    public static final int value24_26_28 = 0x7f06037f;

    public static final int value24_27_30 = 0x7f060380;

    public static final int value24_28_32 = 0x7f060381;

    public static final int value24_29_33 = 0x7f060382;

    public static final int value24_30_36 = 0x7f060383;

    public static final int value24_32_40 = 0x7f060384;

    public static final int value250_300_350 = 0x7f060385;

    public static final int value25_30_35 = 0x7f060386;

    public static final int value25_35_45 = 0x7f060387;

    public static final int value25_40_55 = 0x7f060388;

    public static final int value25_45_60 = 0x7f060389;

    public static final int value25_50_75 = 0x7f06038a;

    public static final int value300_350_400 = 0x7f06038b;

    public static final int value30_35_40 = 0x7f06038c;

    public static final int value30_40_50 = 0x7f06038d;

    public static final int value30_45_60 = 0x7f06038e;

    public static final int value30_50_70 = 0x7f06038f;

    public static final int value30_60_90 = 0x7f060390;

    public static final int value350_400_450 = 0x7f060391;

    public static final int value35_40_45 = 0x7f060392;

    public static final int value35_45_55 = 0x7f060393;

    public static final int value35_50_65 = 0x7f060394;

    public static final int value35_55_75 = 0x7f060395;

    public static final int value35_60_70 = 0x7f060396;

    public static final int value35_70_105 = 0x7f060397;

    public static final int value40_45_50 = 0x7f060398;

    public static final int value40_50_60 = 0x7f060399;

    public static final int value40_55_70 = 0x7f06039a;

    public static final int value40_60_80 = 0x7f06039b;

    public static final int value40_65_90 = 0x7f06039c;

    public static final int value40_70_100 = 0x7f06039d;

    public static final int value40_80_120 = 0x7f06039e;

    public static final int value45_50_55 = 0x7f06039f;

    public static final int value45_55_65 = 0x7f0603a0;

    public static final int value45_60_75 = 0x7f0603a1;

    public static final int value45_65_85 = 0x7f0603a2;

    public static final int value45_75_100 = 0x7f0603a3;

    public static final int value45_75_90 = 0x7f0603a4;

    public static final int value45_90_135 = 0x7f0603a5;

    public static final int value50_100_150 = 0x7f0603a6;

    public static final int value50_55_60 = 0x7f0603a7;

    public static final int value50_60_70 = 0x7f0603a8;

    public static final int value50_65_80 = 0x7f0603a9;

    public static final int value50_70_90 = 0x7f0603aa;

    public static final int value50_75_100 = 0x7f0603ab;

    public static final int value50_80_110 = 0x7f0603ac;

    public static final int value50_85_120 = 0x7f0603ad;

    public static final int value50_90_130 = 0x7f0603ae;

    public static final int value55_100_130 = 0x7f0603af;

    public static final int value60_100_130 = 0x7f0603b0;

    public static final int value60_120_180 = 0x7f0603b1;

    public static final int value60_70_80 = 0x7f0603b2;

    public static final int value60_75_90 = 0x7f0603b3;

    public static final int value65_70_75 = 0x7f0603b4;

    public static final int value65_75_85 = 0x7f0603b5;

    public static final int value65_80_95 = 0x7f0603b6;

    public static final int value65_85_100 = 0x7f0603b7;

    public static final int value70_80_90 = 0x7f0603b8;

    public static final int value74_84_94 = 0x7f0603b9;

    public static final int value75_100_125 = 0x7f0603ba;

    public static final int value75_85_95 = 0x7f0603bb;

    public static final int value75_90_110 = 0x7f0603bc;

    public static final int value75_95_115 = 0x7f0603bd;

    public static final int value80_100_120 = 0x7f0603be;

    public static final int value80_90_100 = 0x7f0603bf;

    public static final int value85_100_115 = 0x7f0603c0;

    public static final int value85_100_120 = 0x7f0603c1;

    public static final int value90_100_110 = 0x7f0603c2;

    public static final int valueM05_10_15 = 0x7f0603c3;

    public static final int valueM14_M20_M25 = 0x7f0603c4;

    public static final int valueM20_M25_M30 = 0x7f0603c5;

    public static final int valueM25_M30_M35 = 0x7f0603c6;
  }

  public static final class drawable {
    private drawable() {}

    public static final int account_profile = 0x7f070079;

    public static final int arrow_down = 0x7f07007a;

    public static final int arrow_drop_down = 0x7f07007b;

    public static final int arrow_drop_up = 0x7f07007c;

    public static final int arrow_right = 0x7f07007d;

    public static final int arrow_right_black = 0x7f07007e;

    public static final int back_button = 0x7f070081;

    public static final int border_bottom = 0x7f070082;

    public static final int bottom_line = 0x7f070083;

    public static final int bottom_nav_bg = 0x7f070084;

    public static final int button_black = 0x7f07008d;

    public static final int button_black_chat = 0x7f07008e;

    public static final int button_delete = 0x7f07008f;

    public static final int button_edit = 0x7f070090;

    public static final int button_red = 0x7f070091;

    public static final int button_red_thirty = 0x7f070092;

    public static final int button_violet = 0x7f070093;

    public static final int button_violet_round = 0x7f070094;

    public static final int button_violet_thirty = 0x7f070095;

    public static final int button_white = 0x7f070096;

    public static final int button_white_thirty = 0x7f070097;

    public static final int button_yellow = 0x7f070098;

    public static final int buypoint = 0x7f070099;

    public static final int cardview_radius = 0x7f07009a;

    public static final int chat_add = 0x7f07009b;

    public static final int chat_attach_file = 0x7f07009c;

    public static final int chat_attchment_file = 0x7f07009d;

    public static final int chat_bg_main = 0x7f07009e;

    public static final int chat_box_inside = 0x7f07009f;

    public static final int chat_box_main = 0x7f0700a0;

    public static final int chat_close = 0x7f0700a1;

    public static final int chat_date = 0x7f0700a2;

    public static final int chat_edit = 0x7f0700a3;

    public static final int chat_file = 0x7f0700a4;

    public static final int chat_left = 0x7f0700a5;

    public static final int chat_main_send = 0x7f0700a6;

    public static final int chat_right = 0x7f0700a7;

    public static final int chat_select = 0x7f0700a8;

    public static final int chat_subcategory = 0x7f0700a9;

    public static final int chat_subcategory_bottom = 0x7f0700aa;

    public static final int chat_time = 0x7f0700ab;

    public static final int checkbox_active = 0x7f0700ac;

    public static final int checkbox_inactive = 0x7f0700ad;

    public static final int close_button = 0x7f0700ae;

    public static final int close_popup = 0x7f0700af;

    public static final int coins = 0x7f0700b0;

    public static final int default_card = 0x7f0700c4;

    public static final int default_image = 0x7f0700c5;

    public static final int default_img = 0x7f0700c6;

    public static final int download = 0x7f0700cc;

    public static final int dummy_category = 0x7f0700cd;

    public static final int dummy_profile = 0x7f0700ce;

    public static final int edit_text = 0x7f0700cf;

    public static final int edit_text_bg = 0x7f0700d0;

    public static final int edit_text_otp = 0x7f0700d1;

    public static final int empty_notification = 0x7f0700d2;

    public static final int gold_coin = 0x7f0700d3;

    public static final int home_star = 0x7f0700d6;

    public static final int ic_launcher_background = 0x7f0700db;

    public static final int ic_launcher_foreground = 0x7f0700dc;

    public static final int ic_notify_icon = 0x7f0700e4;

    public static final int ic_tab_categories = 0x7f0700e8;

    public static final int ic_tab_home = 0x7f0700e9;

    public static final int ic_tab_search = 0x7f0700ea;

    public static final int ic_tab_settings = 0x7f0700eb;

    public static final int ic_thumbnail = 0x7f0700ec;

    public static final int icon_edit = 0x7f0700ed;

    public static final int icon_otp = 0x7f0700ee;

    public static final int icon_phone = 0x7f0700ef;

    public static final int icon_search = 0x7f0700f0;

    public static final int icon_signup = 0x7f0700f1;

    public static final int icon_tick_big = 0x7f0700f2;

    public static final int icon_transaction = 0x7f0700f3;

    public static final int item_bg = 0x7f0700f4;

    public static final int item_bg_transparent = 0x7f0700f5;

    public static final int line = 0x7f0700f6;

    public static final int login_bg = 0x7f0700f7;

    public static final int logo = 0x7f0700f8;

    public static final int logo_black = 0x7f0700f9;

    public static final int logo_default = 0x7f0700fa;

    public static final int mega_phone = 0x7f070110;

    public static final int no_image = 0x7f070137;

    public static final int noimage = 0x7f070138;

    public static final int noimage_bg = 0x7f070139;

    public static final int norecord_mycards = 0x7f07013a;

    public static final int norecord_orders = 0x7f07013b;

    public static final int norecord_proxy = 0x7f07013c;

    public static final int norecord_search = 0x7f07013d;

    public static final int norecord_transactions = 0x7f07013e;

    public static final int norecord_wallet = 0x7f07013f;

    public static final int notification_withbadge = 0x7f07014b;

    public static final int notification_withoutbadge = 0x7f07014c;

    public static final int off = 0x7f07014e;

    public static final int on = 0x7f07014f;

    public static final int order_history = 0x7f070150;

    public static final int places_item_bottom = 0x7f070152;

    public static final int profile_def = 0x7f070155;

    public static final int progress_layout_custom_bg = 0x7f070156;

    public static final int progress_layout_custom_bg_a = 0x7f070157;

    public static final int progress_layout_custom_bgwhite = 0x7f070158;

    public static final int proxy_popup = 0x7f070159;

    public static final int radius_black = 0x7f07015e;

    public static final int radius_black_ten = 0x7f07015f;

    public static final int radius_bottom_left_right = 0x7f070160;

    public static final int radius_bottom_left_right_sub = 0x7f070161;

    public static final int radius_default = 0x7f070162;

    public static final int radius_gold = 0x7f070163;

    public static final int radius_green_light = 0x7f070164;

    public static final int radius_grey = 0x7f070165;

    public static final int radius_grey_bordered = 0x7f070166;

    public static final int radius_payment_review = 0x7f070167;

    public static final int radius_popup = 0x7f070168;

    public static final int radius_popup_withoutshade = 0x7f070169;

    public static final int radius_red_circle = 0x7f07016a;

    public static final int radius_subscribe_sixteen = 0x7f07016b;

    public static final int radius_tabs = 0x7f07016c;

    public static final int radius_top_left_right = 0x7f07016d;

    public static final int radius_violet = 0x7f07016e;

    public static final int radius_violet_circle = 0x7f07016f;

    public static final int radius_violet_light = 0x7f070170;

    public static final int recurring_bg_active = 0x7f070171;

    public static final int recurring_bg_inactive = 0x7f070172;

    public static final int setting_flag = 0x7f070173;

    public static final int shadow_box = 0x7f070174;

    public static final int splash = 0x7f070175;

    public static final int star = 0x7f070176;

    public static final int support_icon = 0x7f070177;

    public static final int tick_active = 0x7f070179;

    public static final int tick_inactive = 0x7f07017a;

    public static final int toast_custom = 0x7f07017b;

    public static final int toast_custom_success = 0x7f07017c;

    public static final int toast_custom_white = 0x7f07017d;

    public static final int toggle_thumb = 0x7f07017e;

    public static final int toggle_track = 0x7f07017f;

    public static final int upcoming_plan = 0x7f070195;

    public static final int wallet = 0x7f070196;

    public static final int wallet_right_shape = 0x7f070197;

    public static final int wallet_small = 0x7f070198;

    public static final int white_glove = 0x7f070199;
  }

  public static final class font {
    private font() {}

    public static final int manrope_bold = 0x7f080000;

    public static final int manrope_medium = 0x7f080001;

    public static final int manrope_semibold = 0x7f080002;
  }

  public static final class id {
    private id() {}

    public static final int HeadingText = 0x7f090005;

    public static final int add = 0x7f090047;

    public static final int addNewCard = 0x7f090048;

    public static final int addNewCardTextView = 0x7f090049;

    public static final int addNewLayer = 0x7f09004a;

    public static final int addProxyButton = 0x7f09004b;

    public static final int additionalNeedsLayout = 0x7f09004c;

    public static final int address = 0x7f09004d;

    public static final int addressEditText = 0x7f09004e;

    public static final int afterCurrentPlan = 0x7f090051;

    public static final int amount = 0x7f090057;

    public static final int amountLayer = 0x7f090058;

    public static final int amountLayerLabel = 0x7f090059;

    public static final int amountPickerEditText = 0x7f09005a;

    public static final int amountTextView = 0x7f09005b;

    public static final int amountsRecycler = 0x7f09005c;

    public static final int answerInputEditText = 0x7f090060;

    public static final int arrowRight = 0x7f090064;

    public static final int attachFileLayout = 0x7f090067;

    public static final int attachRecyclerLayer = 0x7f090068;

    public static final int attachedFileLayout = 0x7f090069;

    public static final int attachmentAddImage = 0x7f09006a;

    public static final int attachmentAddMoreLayer = 0x7f09006b;

    public static final int attachmentImage = 0x7f09006c;

    public static final int attachmentPicker = 0x7f09006d;

    public static final int attachmentsRecycler = 0x7f09006e;

    public static final int autoRechargeCard = 0x7f090073;

    public static final int autoRechargeLayer = 0x7f090074;

    public static final int autoRechargeToggle = 0x7f090075;

    public static final int autoRechargeTop = 0x7f090076;

    public static final int backButton = 0x7f090077;

    public static final int backButtonImage = 0x7f090078;

    public static final int badgeIcon = 0x7f090079;

    public static final int bannerUpcomingImageView = 0x7f09007a;

    public static final int billTitleText = 0x7f090080;

    public static final int billingAddress = 0x7f090081;

    public static final int billingEmail = 0x7f090082;

    public static final int billingName = 0x7f090083;

    public static final int billingPhone = 0x7f090084;

    public static final int blockOne = 0x7f090085;

    public static final int blurView = 0x7f090087;

    public static final int bookedDetailsTextView = 0x7f090088;

    public static final int bookedOnTextView = 0x7f090089;

    public static final int bookedStatusTextView = 0x7f09008a;

    public static final int bookingNumberTextView = 0x7f09008b;

    public static final int bottomLayer = 0x7f09008d;

    public static final int bottomLeftLayout = 0x7f09008e;

    public static final int bottomNavLayer = 0x7f09008f;

    public static final int bottomRightText = 0x7f090090;

    public static final int buttonAdd = 0x7f090095;

    public static final int buttonDateText = 0x7f090096;

    public static final int buttonRightIcon = 0x7f090098;

    public static final int buttonTimeText = 0x7f090099;

    public static final int buyPointsButton = 0x7f09009a;

    public static final int buyPurchaseButton = 0x7f09009b;

    public static final int cancelButton = 0x7f09009e;

    public static final int cancelledLabel = 0x7f0900a0;

    public static final int cancelledLayer = 0x7f0900a1;

    public static final int cardExpiryLabel = 0x7f0900a2;

    public static final int cardImage = 0x7f0900a3;

    public static final int cardListLayer = 0x7f0900a4;

    public static final int cardName = 0x7f0900a5;

    public static final int cardNumber = 0x7f0900a6;

    public static final int cardNumberEditText = 0x7f0900a7;

    public static final int cardNumberLabel = 0x7f0900a8;

    public static final int cardsInfoRecycler = 0x7f0900a9;

    public static final int cardsLayer = 0x7f0900aa;

    public static final int category = 0x7f0900ac;

    public static final int categoryName = 0x7f0900ad;

    public static final int categoryPointsLayout = 0x7f0900ae;

    public static final int center = 0x7f0900af;

    public static final int changeProfileImage = 0x7f0900b7;

    public static final int chatAnsEditRight = 0x7f0900b8;

    public static final int chatAnsTextRight = 0x7f0900b9;

    public static final int chatContainer = 0x7f0900ba;

    public static final int chatInputEditText = 0x7f0900bb;

    public static final int chatOptionsRecycler = 0x7f0900bc;

    public static final int chatOptionsTextOnlyRecycler = 0x7f0900bd;

    public static final int chatRecycler = 0x7f0900be;

    public static final int chatRight = 0x7f0900bf;

    public static final int chatSendButton = 0x7f0900c0;

    public static final int chat_date_HeaderText = 0x7f0900c1;

    public static final int checkBoxLayer = 0x7f0900c2;

    public static final int checkbox = 0x7f0900c3;

    public static final int chooseCatLayer = 0x7f0900c5;

    public static final int choosePlanButton = 0x7f0900c6;

    public static final int choosePlanLayer = 0x7f0900c7;

    public static final int city = 0x7f0900ca;

    public static final int cityEditText = 0x7f0900cb;

    public static final int clearButton = 0x7f0900cc;

    public static final int closeButton = 0x7f0900d1;

    public static final int coin = 0x7f0900d3;

    public static final int coinIcon = 0x7f0900d4;

    public static final int coinUpcomingPlanImageView = 0x7f0900d5;

    public static final int commonAlertTextNoteText = 0x7f0900d7;

    public static final int confirmButton = 0x7f0900d9;

    public static final int confirmOrCancelLayout = 0x7f0900da;

    public static final int container = 0x7f0900dd;

    public static final int content = 0x7f0900de;

    public static final int contentMain = 0x7f0900df;

    public static final int continueButton = 0x7f0900e2;

    public static final int count = 0x7f0900e8;

    public static final int countryCode = 0x7f0900ea;

    public static final int createCardLayer = 0x7f0900ec;

    public static final int createProxy = 0x7f0900ed;

    public static final int creditPoint = 0x7f0900ee;

    public static final int currentPlanTitleLayer = 0x7f0900ef;

    public static final int customToolBar = 0x7f0900f3;

    public static final int cvv = 0x7f0900f5;

    public static final int cvvEditText = 0x7f0900f6;

    public static final int date = 0x7f0900f8;

    public static final int dateLabel = 0x7f0900f9;

    public static final int dateTextLeft = 0x7f0900fa;

    public static final int dateTextRight = 0x7f0900fb;

    public static final int daysPickerLayout = 0x7f0900fd;

    public static final int defaultCoin = 0x7f090101;

    public static final int defaultLabel = 0x7f090102;

    public static final int defaultMain = 0x7f090103;

    public static final int defaultPoints = 0x7f090104;

    public static final int defaultTop = 0x7f090105;

    public static final int delete = 0x7f090107;

    public static final int deleteAttachment = 0x7f090108;

    public static final int deleteButton = 0x7f090109;

    public static final int descText = 0x7f09010c;

    public static final int description = 0x7f09010d;

    public static final int descriptionRecycler = 0x7f09010e;

    public static final int descriptionText = 0x7f09010f;

    public static final int descriptionTittleText = 0x7f090110;

    public static final int discountLayer = 0x7f09011d;

    public static final int dollar = 0x7f09011f;

    public static final int dollarText = 0x7f090120;

    public static final int dotView = 0x7f090121;

    public static final int downArrow = 0x7f090122;

    public static final int downloadButton = 0x7f090123;

    public static final int dummyView = 0x7f09012d;

    public static final int durationDaysPicker = 0x7f09012e;

    public static final int durationHoursPicker = 0x7f09012f;

    public static final int durationMinsPicker = 0x7f090130;

    public static final int durationPickerLayout = 0x7f090131;

    public static final int edit = 0x7f090136;

    public static final int editAutoRecharge = 0x7f090137;

    public static final int editBillingButton = 0x7f090138;

    public static final int editButton = 0x7f090139;

    public static final int editCardButton = 0x7f09013a;

    public static final int editIcon = 0x7f09013b;

    public static final int editSubscriptionButton = 0x7f09013c;

    public static final int editedIconLeft = 0x7f09013e;

    public static final int email = 0x7f090140;

    public static final int emailEditText = 0x7f090141;

    public static final int emailLayer = 0x7f090142;

    public static final int emptyLayout = 0x7f090144;

    public static final int endAtLayer = 0x7f090146;

    public static final int endDateSubLayout = 0x7f090147;

    public static final int endsAtLabel = 0x7f090149;

    public static final int endsAtValue = 0x7f09014a;

    public static final int endsNeverIcon = 0x7f09014b;

    public static final int endsNeverLayout = 0x7f09014c;

    public static final int endsOnDateEditText = 0x7f09014d;

    public static final int endsOnDateIcon = 0x7f09014e;

    public static final int endsOnDateLayout = 0x7f09014f;

    public static final int expiryDate = 0x7f090155;

    public static final int expiryDateText = 0x7f090156;

    public static final int expiryText = 0x7f090157;

    public static final int expiryYear = 0x7f090158;

    public static final int feedbackButton = 0x7f09015a;

    public static final int firstHeading = 0x7f09015f;

    public static final int firstName = 0x7f090160;

    public static final int footerlayout = 0x7f090169;

    public static final int getStartedButton = 0x7f09016e;

    public static final int heading = 0x7f090179;

    public static final int headingLayout = 0x7f09017a;

    public static final int headingText = 0x7f09017b;

    public static final int headingTextView = 0x7f09017c;

    public static final int headingTextview = 0x7f09017d;

    public static final int homeServicesImage = 0x7f090181;

    public static final int homeToolbar = 0x7f090182;

    public static final int hourlyRateLabel = 0x7f090185;

    public static final int hourlyRateLayer = 0x7f090186;

    public static final int hourlyRateValue = 0x7f090187;

    public static final int hoursLabel = 0x7f090188;

    public static final int hoursPickerLayout = 0x7f090189;

    public static final int hoursTakenLayer = 0x7f09018a;

    public static final int hoursValue = 0x7f09018b;

    public static final int icon = 0x7f09018d;

    public static final int icon_transaction = 0x7f090190;

    public static final int imageBox = 0x7f090195;

    public static final int imageLeft = 0x7f090196;

    public static final int imageRight = 0x7f090197;

    public static final int imageWithTextLayer = 0x7f090198;

    public static final int infoLayout = 0x7f0901a2;

    public static final int joinButton = 0x7f0901a8;

    public static final int lastName = 0x7f0901ac;

    public static final int lastNameEditText = 0x7f0901ad;

    public static final int leftImageLayout = 0x7f0901b3;

    public static final int leftMessageLayout = 0x7f0901b4;

    public static final int leftTextImage = 0x7f0901b5;

    public static final int leftTextMessageLayout = 0x7f0901b6;

    public static final int limitAmount = 0x7f0901ba;

    public static final int limitAmountEditText = 0x7f0901bb;

    public static final int limitAmountLabel = 0x7f0901bc;

    public static final int limitAmountTitle = 0x7f0901bd;

    public static final int loaderImageGif = 0x7f0901c3;

    public static final int loaderImageGifLayer = 0x7f0901c4;

    public static final int loadmore = 0x7f0901c5;

    public static final int logoImage = 0x7f0901c7;

    public static final int lytCameraPick = 0x7f0901c9;

    public static final int lytGalleryPick = 0x7f0901ca;

    public static final int main = 0x7f0901cc;

    public static final int mainCategoryText = 0x7f0901cd;

    public static final int mainContentLayout = 0x7f0901ce;

    public static final int mainHeading = 0x7f0901cf;

    public static final int mainLayout = 0x7f0901d0;

    public static final int mainText = 0x7f0901d1;

    public static final int manageButton = 0x7f0901d2;

    public static final int markAsDefault = 0x7f0901d3;

    public static final int messageNoteTextLeft = 0x7f0901f0;

    public static final int messageText = 0x7f0901f1;

    public static final int messageTextLayer = 0x7f0901f2;

    public static final int messageTextLayerRight = 0x7f0901f3;

    public static final int messageTextLeft = 0x7f0901f4;

    public static final int minsPickerLayout = 0x7f0901f7;

    public static final int myCardsHeading = 0x7f090217;

    public static final int mySubPurchaseButton = 0x7f090218;

    public static final int mySubRecycler = 0x7f090219;

    public static final int mySubTab = 0x7f09021a;

    public static final int mySubTabBottomView = 0x7f09021b;

    public static final int mySubTabText = 0x7f09021c;

    public static final int mySubscriptionLayout = 0x7f09021d;

    public static final int mycardRecycler = 0x7f09021e;

    public static final int mycardsRecycler = 0x7f09021f;

    public static final int mysub_no_record = 0x7f090220;

    public static final int name = 0x7f090221;

    public static final int nameCardEditText = 0x7f090222;

    public static final int nameEditText = 0x7f090223;

    public static final int navigation = 0x7f090226;

    public static final int navigation_categories = 0x7f09022d;

    public static final int navigation_home = 0x7f09022f;

    public static final int navigation_other = 0x7f090230;

    public static final int navigation_search = 0x7f090231;

    public static final int navigation_settings = 0x7f090232;

    public static final int needs = 0x7f090233;

    public static final int needsRecycler = 0x7f090234;

    public static final int needsTextView = 0x7f090235;

    public static final int negativeButton = 0x7f090236;

    public static final int nickName = 0x7f09023a;

    public static final int nickNameEditText = 0x7f09023b;

    public static final int nickNameLayer = 0x7f09023c;

    public static final int noDataLayout = 0x7f09023d;

    public static final int noDataText = 0x7f09023e;

    public static final int noImage = 0x7f09023f;

    public static final int noRecordFound = 0x7f090240;

    public static final int no_proxy = 0x7f090243;

    public static final int no_record = 0x7f090244;

    public static final int notificationBtn = 0x7f090248;

    public static final int notificationLayout = 0x7f090249;

    public static final int notificationRecycler = 0x7f09024a;

    public static final int numberPicker = 0x7f09024e;

    public static final int offerText = 0x7f090250;

    public static final int okButton = 0x7f090251;

    public static final int oneTimeButton = 0x7f090254;

    public static final int optionCatImg = 0x7f090255;

    public static final int optionCatText = 0x7f090256;

    public static final int orderHistoryImage = 0x7f090257;

    public static final int orderHistoryLayout = 0x7f090258;

    public static final int orderHistoryRecycler = 0x7f090259;

    public static final int other = 0x7f09025a;

    public static final int otherEditText = 0x7f09025b;

    public static final int otherServiceImage = 0x7f09025c;

    public static final int otherServiceLayout = 0x7f09025d;

    public static final int otherServiceName = 0x7f09025e;

    public static final int otherServiceNoImage = 0x7f09025f;

    public static final int othersText = 0x7f090260;

    public static final int othersTextView = 0x7f090261;

    public static final int otp1 = 0x7f090262;

    public static final int otp2 = 0x7f090263;

    public static final int otp3 = 0x7f090264;

    public static final int otp4 = 0x7f090265;

    public static final int pageTitleText = 0x7f09026a;

    public static final int payNowButton = 0x7f090273;

    public static final int paymentAmountTextView = 0x7f090274;

    public static final int paymentDate = 0x7f090275;

    public static final int paymentSuccessDesc = 0x7f090276;

    public static final int paymentSuccessTitle = 0x7f090277;

    public static final int paymentSwitch = 0x7f090278;

    public static final int paymentTypeSwitchText = 0x7f090279;

    public static final int phoneEditText = 0x7f09027c;

    public static final int phoneNumber = 0x7f09027d;

    public static final int place_address = 0x7f09027f;

    public static final int place_area = 0x7f090280;

    public static final int place_item_view = 0x7f090281;

    public static final int places_recycler_view = 0x7f090294;

    public static final int places_recycler_view_chat = 0x7f090295;

    public static final int places_recycler_view_chat_pop = 0x7f090296;

    public static final int plan = 0x7f090297;

    public static final int planAmount = 0x7f090298;

    public static final int planAmountText = 0x7f090299;

    public static final int planBottomLayer = 0x7f09029a;

    public static final int planName = 0x7f09029b;

    public static final int planNameText = 0x7f09029c;

    public static final int planNameTextView = 0x7f09029d;

    public static final int planNameTextview = 0x7f09029e;

    public static final int planPoints = 0x7f09029f;

    public static final int planStatusImage = 0x7f0902a0;

    public static final int planStatusLayer = 0x7f0902a1;

    public static final int planStatusText = 0x7f0902a2;

    public static final int planTypeBg = 0x7f0902a3;

    public static final int planTypeMain = 0x7f0902a4;

    public static final int planTypeTop = 0x7f0902a5;

    public static final int planUpcomingTextView = 0x7f0902a6;

    public static final int points = 0x7f0902a7;

    public static final int pointsForServiceText = 0x7f0902a8;

    public static final int pointsLayout = 0x7f0902a9;

    public static final int pointsPurchaseButton = 0x7f0902aa;

    public static final int pointsSuffix = 0x7f0902ab;

    public static final int pointsTextview = 0x7f0902ac;

    public static final int pointsUpcomingTextView = 0x7f0902ad;

    public static final int popImage = 0x7f0902af;

    public static final int popupTitleText = 0x7f0902b0;

    public static final int popup_box = 0x7f0902b1;

    public static final int positiveButton = 0x7f0902b3;

    public static final int privacyPolicyButton = 0x7f0902b6;

    public static final int profileImage = 0x7f0902b7;

    public static final int profileImageView = 0x7f0902b8;

    public static final int profileLayout = 0x7f0902b9;

    public static final int progress_image = 0x7f0902bc;

    public static final int projectName = 0x7f0902bd;

    public static final int proxyButton = 0x7f0902be;

    public static final int proxyImage = 0x7f0902bf;

    public static final int proxyRecycler = 0x7f0902c0;

    public static final int proxyType = 0x7f0902c1;

    public static final int proxyTypeLayer = 0x7f0902c2;

    public static final int purchasePointBottomView = 0x7f0902c3;

    public static final int purchasePointRecycler = 0x7f0902c4;

    public static final int purchasePointTab = 0x7f0902c5;

    public static final int purchasePointText = 0x7f0902c6;

    public static final int purchasePointsButton = 0x7f0902c7;

    public static final int purchasePointsLayout = 0x7f0902c8;

    public static final int purchaseSubscriptionButton = 0x7f0902c9;

    public static final int purchase_point_no_record = 0x7f0902ca;

    public static final int questionText = 0x7f0902cb;

    public static final int quicktaskLayer = 0x7f0902cc;

    public static final int readIcon = 0x7f0902cf;

    public static final int receiptDateTextView = 0x7f0902d0;

    public static final int receiptNumberTextView = 0x7f0902d1;

    public static final int receiptsRecycler = 0x7f0902d2;

    public static final int rechargeAmount = 0x7f0902d3;

    public static final int rechargeAmountEdiText = 0x7f0902d4;

    public static final int rechargeAmountEditText = 0x7f0902d5;

    public static final int rechargeAmountLabel = 0x7f0902d6;

    public static final int rechargeAmountTitle = 0x7f0902d7;

    public static final int recommendedAmountText = 0x7f0902d8;

    public static final int recurringDayText = 0x7f0902da;

    public static final int recurringRepeatEditText = 0x7f0902db;

    public static final int recurringServiceRecycler = 0x7f0902dc;

    public static final int recurringTypeEditText = 0x7f0902dd;

    public static final int recurringTypePickerLayout = 0x7f0902de;

    public static final int recurringTypeRecycler = 0x7f0902df;

    public static final int recurringTypeText = 0x7f0902e0;

    public static final int relStates = 0x7f0902e1;

    public static final int relationLayer = 0x7f0902e2;

    public static final int relationOther = 0x7f0902e3;

    public static final int relationRecyclerView = 0x7f0902e4;

    public static final int relationship = 0x7f0902e5;

    public static final int relatioshipLayer = 0x7f0902e6;

    public static final int repeatCountDown = 0x7f0902e7;

    public static final int repeatCountUp = 0x7f0902e8;

    public static final int repeatMonthlyDateEditText = 0x7f0902e9;

    public static final int repeatMonthlySubLayout = 0x7f0902ea;

    public static final int repeatOnLabel = 0x7f0902eb;

    public static final int repeatOnLayer = 0x7f0902ec;

    public static final int repeatOnValue = 0x7f0902ed;

    public static final int repeatServiceLabel = 0x7f0902ee;

    public static final int repeatServiceLayer = 0x7f0902ef;

    public static final int repeatServiceValue = 0x7f0902f0;

    public static final int repeatSubMainLayer = 0x7f0902f1;

    public static final int repeatWeeklyRecycler = 0x7f0902f2;

    public static final int repeatWeeklySubLayout = 0x7f0902f3;

    public static final int requestNumber = 0x7f0902f4;

    public static final int resendOtp = 0x7f0902f5;

    public static final int reservedMsg = 0x7f0902f6;

    public static final int returnToMainButton = 0x7f0902f7;

    public static final int right = 0x7f0902f9;

    public static final int rightImageLayout = 0x7f0902fa;

    public static final int rightLayer = 0x7f0902fb;

    public static final int rightMessageLayout = 0x7f0902fc;

    public static final int rightTextMessageLayout = 0x7f0902fd;

    public static final int root = 0x7f090301;

    public static final int row = 0x7f090304;

    public static final int row_one = 0x7f090306;

    public static final int row_two = 0x7f090307;

    public static final int saveAccountButton = 0x7f09030a;

    public static final int saveProfileButton = 0x7f09030b;

    public static final int scrollView = 0x7f090315;

    public static final int searchItemImage = 0x7f090317;

    public static final int searchRecyclerLayout = 0x7f090318;

    public static final int searchStates = 0x7f090319;

    public static final int seeAllButton = 0x7f090332;

    public static final int selectDateLayer = 0x7f090333;

    public static final int selectDateText = 0x7f090334;

    public static final int selectDateTimeLayer = 0x7f090335;

    public static final int selectDateTimeText = 0x7f090336;

    public static final int selectPointsEditText = 0x7f090337;

    public static final int selectPointsLayout = 0x7f090338;

    public static final int selectTimeLayer = 0x7f090339;

    public static final int sentOtpButton = 0x7f09033d;

    public static final int sent_progressbar = 0x7f09033e;

    public static final int serviceAmountLayer = 0x7f09033f;

    public static final int serviceChatRecycler = 0x7f090340;

    public static final int serviceForUserLayout = 0x7f090341;

    public static final int serviceLayer = 0x7f090342;

    public static final int serviceName = 0x7f090343;

    public static final int serviceNameText = 0x7f090344;

    public static final int servicePointsLayer = 0x7f090345;

    public static final int servicePointsText = 0x7f090346;

    public static final int serviceSubText = 0x7f090347;

    public static final int serviceTimeEditText = 0x7f090348;

    public static final int serviceTimeLayout = 0x7f090349;

    public static final int serviceableAreaButton = 0x7f09034a;

    public static final int servicesRecycler = 0x7f09034b;

    public static final int settingsName = 0x7f09034c;

    public static final int settingsRecycler = 0x7f09034d;

    public static final int skipButton = 0x7f090355;

    public static final int spendAmount = 0x7f090362;

    public static final int star = 0x7f09036d;

    public static final int startAtLabel = 0x7f09036f;

    public static final int startAtValue = 0x7f090370;

    public static final int startDateEditText = 0x7f090371;

    public static final int startDateLayout = 0x7f090372;

    public static final int startsLayer = 0x7f090376;

    public static final int state = 0x7f090377;

    public static final int stateEditTExt = 0x7f090378;

    public static final int statesName = 0x7f09037c;

    public static final int statesRecycler = 0x7f09037d;

    public static final int statusLabel = 0x7f090380;

    public static final int statusLabelText = 0x7f090381;

    public static final int subCategory = 0x7f090384;

    public static final int subCategoryText = 0x7f090385;

    public static final int subHeadingText = 0x7f090386;

    public static final int subHeadingTextView = 0x7f090387;

    public static final int subItemMain = 0x7f090388;

    public static final int subItemMainCards = 0x7f090389;

    public static final int subPlanAmount = 0x7f09038a;

    public static final int subTenureType = 0x7f09038b;

    public static final int subTitleText = 0x7f09038c;

    public static final int subTitleTextView = 0x7f09038d;

    public static final int submitRecurringButton = 0x7f09038f;

    public static final int subscribe = 0x7f090391;

    public static final int subscribeButton = 0x7f090392;

    public static final int subscriptionAmountText = 0x7f090393;

    public static final int subscriptionId = 0x7f090394;

    public static final int subscriptionLayer = 0x7f090395;

    public static final int subscriptionRecycler = 0x7f090396;

    public static final int subscriptionTitleText = 0x7f090397;

    public static final int suggestions = 0x7f090398;

    public static final int suggestionsLayout = 0x7f090399;

    public static final int summaryAmountText = 0x7f09039a;

    public static final int summarySubTitleText = 0x7f09039b;

    public static final int summaryTitleText = 0x7f09039c;

    public static final int supportButton = 0x7f09039d;

    public static final int supportButtonLayer = 0x7f09039e;

    public static final int tenureType = 0x7f0903ae;

    public static final int termsButton = 0x7f0903af;

    public static final int textOnlyLayer = 0x7f0903b4;

    public static final int textOnlyTextView = 0x7f0903b5;

    public static final int textUpload = 0x7f0903ba;

    public static final int threeCoins = 0x7f0903c7;

    public static final int tickImage = 0x7f0903c8;

    public static final int title2Value = 0x7f0903cb;

    public static final int title3Value = 0x7f0903cc;

    public static final int titleLabelText = 0x7f0903ce;

    public static final int titleLayout = 0x7f0903cf;

    public static final int titleText = 0x7f0903d0;

    public static final int titleTextLayer = 0x7f0903d1;

    public static final int titleTextLeft = 0x7f0903d2;

    public static final int titleTextView = 0x7f0903d3;

    public static final int tittle2 = 0x7f0903d5;

    public static final int tittle3 = 0x7f0903d6;

    public static final int toastMsg = 0x7f0903d7;

    public static final int toast_container = 0x7f0903d8;

    public static final int toolbar = 0x7f0903da;

    public static final int topLayer = 0x7f0903dd;

    public static final int topTitleText1 = 0x7f0903df;

    public static final int topTitleText2 = 0x7f0903e0;

    public static final int total = 0x7f0903e1;

    public static final int totalAmount = 0x7f0903e2;

    public static final int totalAmountText = 0x7f0903e3;

    public static final int totalPointsLinearLayout = 0x7f0903e4;

    public static final int totalText = 0x7f0903e5;

    public static final int transactionAmount = 0x7f0903e7;

    public static final int transactionDate = 0x7f0903e8;

    public static final int transactionRecycler = 0x7f0903e9;

    public static final int transactionRelLayout = 0x7f0903ea;

    public static final int transactionsBottomView = 0x7f0903eb;

    public static final int transactionsLayout = 0x7f0903ec;

    public static final int transactionsTab = 0x7f0903ed;

    public static final int transactionsText = 0x7f0903ee;

    public static final int transferTypeText = 0x7f0903ef;

    public static final int upcomingPlanRow = 0x7f0903ff;

    public static final int upcomingText = 0x7f090400;

    public static final int updateAnsButton = 0x7f090401;

    public static final int updateButton = 0x7f090402;

    public static final int uploadImage = 0x7f090403;

    public static final int uploaderLayout = 0x7f090404;

    public static final int verifyOtpButton = 0x7f090406;

    public static final int version = 0x7f090407;

    public static final int viewReceiptButton = 0x7f090409;

    public static final int walletAmount = 0x7f090413;

    public static final int walletBalText = 0x7f090414;

    public static final int walletBalTitle = 0x7f090415;

    public static final int walletBalanceAmountText = 0x7f090416;

    public static final int walletBalanceLayer = 0x7f090417;

    public static final int walletBalanceLayerLabel = 0x7f090418;

    public static final int walletCardAmount = 0x7f090419;

    public static final int walletCardTitle = 0x7f09041a;

    public static final int walletLayer = 0x7f09041b;

    public static final int walletLayout = 0x7f09041c;

    public static final int walletTopCard = 0x7f09041d;

    public static final int walletTopUpButton = 0x7f09041e;

    public static final int webViewCommon = 0x7f09041f;

    public static final int web_view = 0x7f090420;

    public static final int webview = 0x7f090421;

    public static final int webviewLayer = 0x7f090422;

    public static final int years = 0x7f090431;

    public static final int yesOrNoLayout = 0x7f090432;

    public static final int you_spend = 0x7f090433;

    public static final int zip = 0x7f090434;

    public static final int zipEditText = 0x7f090435;
  }

  public static final class layout {
    private layout() {}

    public static final int about = 0x7f0c001c;

    public static final int about_common_webview = 0x7f0c001d;

    public static final int activity_phone_otp = 0x7f0c001e;

    public static final int activity_phonenumber = 0x7f0c001f;

    public static final int activity_signup = 0x7f0c0020;

    public static final int activity_splash = 0x7f0c0021;

    public static final int additional_needs_recycler = 0x7f0c0022;

    public static final int alert_amount_picker = 0x7f0c0023;

    public static final int alert_chat_dialog = 0x7f0c0024;

    public static final int alert_common_delaccount = 0x7f0c0025;

    public static final int alert_common_dialog = 0x7f0c0026;

    public static final int alert_countrycode = 0x7f0c0027;

    public static final int alert_numberpicker = 0x7f0c0028;

    public static final int alert_relations = 0x7f0c0029;

    public static final int alert_signout = 0x7f0c002a;

    public static final int alert_states = 0x7f0c002b;

    public static final int alert_states_recycler = 0x7f0c002c;

    public static final int billing_info_create = 0x7f0c002d;

    public static final int cards_info = 0x7f0c002e;

    public static final int cardsinfo_recycler = 0x7f0c002f;

    public static final int category_recycler = 0x7f0c0030;

    public static final int category_title_recycler = 0x7f0c0031;

    public static final int chat = 0x7f0c0032;

    public static final int chat_admin = 0x7f0c0033;

    public static final int chat_admin_recycler = 0x7f0c0034;

    public static final int chat_date_header = 0x7f0c0035;

    public static final int chat_doc_preview = 0x7f0c0036;

    public static final int chat_item_recycler = 0x7f0c0037;

    public static final int chat_options_recycler_new = 0x7f0c0038;

    public static final int chat_recycler = 0x7f0c0039;

    public static final int chat_recycler_bk = 0x7f0c003a;

    public static final int chatattachments_recycler = 0x7f0c003b;

    public static final int chatoptions_recycler = 0x7f0c003c;

    public static final int chatoptions_textonly_recycler = 0x7f0c003d;

    public static final int common_webview = 0x7f0c003e;

    public static final int county_webview = 0x7f0c003f;

    public static final int custom_dropdown_item = 0x7f0c0041;

    public static final int custom_spinner_item = 0x7f0c0042;

    public static final int custom_toast_normal = 0x7f0c0043;

    public static final int custom_toast_view = 0x7f0c0044;

    public static final int dialog_choose_app_custom = 0x7f0c0055;

    public static final int element_bottom_navigation = 0x7f0c0056;

    public static final int element_hometoolbar = 0x7f0c0057;

    public static final int footer_layout_item = 0x7f0c0058;

    public static final int force_update = 0x7f0c0059;

    public static final int home_services_recycler = 0x7f0c005a;

    public static final int membership_what_you_get = 0x7f0c006e;

    public static final int my_subscriptions_recycler = 0x7f0c008f;

    public static final int mycards = 0x7f0c0090;

    public static final int mycards_create = 0x7f0c0091;

    public static final int mycards_recycler = 0x7f0c0092;

    public static final int myprofile = 0x7f0c0093;

    public static final int nav_categories = 0x7f0c0094;

    public static final int nav_home = 0x7f0c0095;

    public static final int nav_search = 0x7f0c0096;

    public static final int nav_settings = 0x7f0c0097;

    public static final int notifications = 0x7f0c009e;

    public static final int notifications_recycler = 0x7f0c009f;

    public static final int order_history = 0x7f0c00a0;

    public static final int order_history_recycler = 0x7f0c00a1;

    public static final int payment_review = 0x7f0c00a2;

    public static final int payment_status_popup = 0x7f0c00a3;

    public static final int payment_summary = 0x7f0c00a4;

    public static final int place_recycler_item_layout = 0x7f0c00a5;

    public static final int popup_billinginfo = 0x7f0c00ae;

    public static final int popup_card_new = 0x7f0c00af;

    public static final int popup_cardinfo = 0x7f0c00b0;

    public static final int popup_cardinfo_list = 0x7f0c00b1;

    public static final int popup_chat_confirm = 0x7f0c00b2;

    public static final int popup_chat_user_input = 0x7f0c00b3;

    public static final int popup_duration_picker = 0x7f0c00b4;

    public static final int popup_membership = 0x7f0c00b5;

    public static final int popup_proxyinfo = 0x7f0c00b6;

    public static final int popup_purchase_points = 0x7f0c00b7;

    public static final int popup_purchase_select_points = 0x7f0c00b8;

    public static final int popup_service_amount = 0x7f0c00b9;

    public static final int popup_subscription = 0x7f0c00ba;

    public static final int popup_wallet_details = 0x7f0c00bb;

    public static final int progress_layout_cutom = 0x7f0c00bc;

    public static final int progress_layout_cutom_a = 0x7f0c00bd;

    public static final int proxy_add_new = 0x7f0c00be;

    public static final int proxy_create = 0x7f0c00bf;

    public static final int proxy_listing = 0x7f0c00c0;

    public static final int proxy_listing_recycler = 0x7f0c00c1;

    public static final int proxy_popup = 0x7f0c00c2;

    public static final int purchasepoints_recycler = 0x7f0c00c3;

    public static final int receipts_listing = 0x7f0c00c4;

    public static final int receipts_recycler = 0x7f0c00c5;

    public static final int recurring_service_popup = 0x7f0c00c6;

    public static final int recurring_services = 0x7f0c00c7;

    public static final int recurring_services_day_recycler = 0x7f0c00c8;

    public static final int recurring_services_details = 0x7f0c00c9;

    public static final int recurring_services_recycler = 0x7f0c00ca;

    public static final int recurring_type_recycler = 0x7f0c00cb;

    public static final int search_items_recycler = 0x7f0c00cc;

    public static final int search_suggestions_recycler = 0x7f0c00cd;

    public static final int service_request_recycler = 0x7f0c00d1;

    public static final int settings_recycler = 0x7f0c00d2;

    public static final int subscriptions = 0x7f0c00d3;

    public static final int subscriptions_recycler = 0x7f0c00d4;

    public static final int subscriptions_recycler_popup = 0x7f0c00d5;

    public static final int test_addproxy_popup = 0x7f0c00d7;

    public static final int test_layout = 0x7f0c00d8;

    public static final int test_popup_editprofile = 0x7f0c00d9;

    public static final int test_popup_layout = 0x7f0c00da;

    public static final int test_popup_proxycreate = 0x7f0c00db;

    public static final int transaction_recycler = 0x7f0c00dc;

    public static final int transactions = 0x7f0c00dd;

    public static final int wallet = 0x7f0c00e5;

    public static final int wallet_automatic_recharge_popup = 0x7f0c00e6;

    public static final int wallet_balance_home = 0x7f0c00e7;

    public static final int wallet_new = 0x7f0c00e8;

    public static final int wallet_new_transaction_history_recycler = 0x7f0c00e9;

    public static final int wallet_topup = 0x7f0c00ea;

    public static final int wallet_topup_amount_recycler = 0x7f0c00eb;

    public static final int wallet_topup_cards_recycler = 0x7f0c00ec;
  }

  public static final class menu {
    private menu() {}

    public static final int navigation_menu = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_round = 0x7f0f0001;
  }

  public static final class raw {
    private raw() {}

    public static final int loader = 0x7f110001;

    public static final int maxine_loader = 0x7f110002;

    public static final int galnelor_load = 0x7f110003;

    public static final int typing = 0x7f110005;
  }

  public static final class string {
    private string() {}

    public static final int OtpFailure = 0x7f120000;

    public static final int app_name = 0x7f12001e;

    public static final int backButtonText = 0x7f120020;

    public static final int correctEmail = 0x7f12003d;

    public static final int correctFirstName = 0x7f12003e;

    public static final int correctLastName = 0x7f12003f;

    public static final int default_notification_channel_id = 0x7f120040;

    public static final int default_notification_channel_name = 0x7f120041;

    public static final int default_web_client_id = 0x7f120042;

    public static final int emptyEmail = 0x7f120043;

    public static final int emptyFirstName = 0x7f120044;

    public static final int emptyLastName = 0x7f120045;

    public static final int emptyNickName = 0x7f120046;

    public static final int emptyOtpFailure = 0x7f120047;

    public static final int emptySearch = 0x7f120048;

    public static final int fcm_message = 0x7f120055;

    public static final int gcm_defaultSenderId = 0x7f120056;

    public static final int google_api_key = 0x7f120057;

    public static final int google_app_id = 0x7f120058;

    public static final int google_crash_reporting_api_key = 0x7f120059;

    public static final int google_storage_bucket = 0x7f12005a;

    public static final int homeServiceTitle = 0x7f12005c;

    public static final int invalid_address = 0x7f12005f;

    public static final int menuTab1 = 0x7f120082;

    public static final int menuTab2 = 0x7f120083;

    public static final int menuTab3 = 0x7f120084;

    public static final int menuTab4 = 0x7f120085;

    public static final int msg_subscribe_failed = 0x7f120086;

    public static final int noData = 0x7f1200c7;

    public static final int otpSuccess = 0x7f1200c8;

    public static final int profile_other_hint = 0x7f1200d7;

    public static final int project_id = 0x7f1200d8;

    public static final int proxyListTitle = 0x7f1200d9;

    public static final int relationshipInnerTitle = 0x7f1200da;

    public static final int service_payment_success_message = 0x7f1200df;

    public static final int service_payment_success_title = 0x7f1200e0;

    public static final int signupFailed = 0x7f1200e3;

    public static final int spTxt_Notification = 0x7f1200e4;

    public static final int title_choose_image_provider = 0x7f1200e7;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f130009;

    public static final int AppThemeX = 0x7f13000b;

    public static final int AppTheme_MaterialTimePickerTheme = 0x7f13000a;

    public static final int BottomNavTheme = 0x7f13011c;

    public static final int BottomNavigationView = 0x7f13011d;

    public static final int BottomNavigationView_Active = 0x7f13011e;

    public static final int ButtonBlack = 0x7f13011f;

    public static final int ButtonTransparent = 0x7f130120;

    public static final int ButtonVioletOval = 0x7f130121;

    public static final int ButtonVioletOvalPopup = 0x7f130122;

    public static final int ButtonWhite = 0x7f130123;

    public static final int ButtonWhitePopup = 0x7f130124;

    public static final int DialogFragmentTheme = 0x7f130128;

    public static final int DialogThemeTimePicker = 0x7f130129;

    public static final int DialogueBartext = 0x7f13012a;

    public static final int DialogueCloseButton = 0x7f13012b;

    public static final int EditText = 0x7f13012c;

    public static final int EditTransparent = 0x7f13012d;

    public static final int MyAlertDialogStyle = 0x7f130142;

    public static final int NegativeButtonStyle = 0x7f130143;

    public static final int PageMargin = 0x7f130144;

    public static final int PagePadding = 0x7f130145;

    public static final int PositiveButtonStyle = 0x7f130159;

    public static final int ShowDescription = 0x7f1301a0;

    public static final int Theme_Maxine = 0x7f13027f;

    public static final int loginH1 = 0x7f130464;

    public static final int p = 0x7f130465;

    public static final int splashTextH1 = 0x7f130466;

    public static final int toolbarTitle = 0x7f130467;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;
  }
}
