package com.zq.zq_sharesdk;

public final class R {

	public static final class style {

		public static final int AppTheme = 0x7f0a0085;
	}
	
	public static final class string {
		
		public static final int app_upload = 0x7f080014;

		public static final int app_upload_extinfo = 0x7f080015;

		public static final int bluetooth = 0x7f080016;

		public static final int buy_failed = 0x7f080017;

		public static final int buy_success = 0x7f080018;
		
		public static final int cancel = 0x7f080019;

		public static final int customer_douban = 0x7f08001a;

		public static final int customer_facebook = 0x7f08001b;

		public static final int customer_kaixin = 0x7f08001c;

		public static final int customer_qzone = 0x7f08001e;

		public static final int customer_renren = 0x7f08001f;

		public static final int customer_sina = 0x7f080020;

		public static final int customer_tencent = 0x7f080023;

		public static final int customer_nemb = 0x7f08001d;

		public static final int customer_sohu = 0x7f080021;

		public static final int customer_suishenkan = 0x7f080022;

		public static final int customer_tumblr = 0x7f080024;

		public static final int customer_twitter = 0x7f080025;

		public static final int customer_youdao = 0x7f080026;

		public static final int demo_get_access_token = 0x7f080027;

		public static final int demo_get_my_info = 0x7f080028;

		public static final int demo_get_other_info = 0x7f080029;

		public static final int demo_share_all = 0x7f08002a;

		public static final int demo_share_all_gui = 0x7f08002b;

		public static final int douban = 0x7f08002c;

		public static final int dropbox = 0x7f08002d;

		public static final int email = 0x7f08002e;

		public static final int emoji_upload = 0x7f08002f;

		public static final int emoji_upload_bm = 0x7f080030;

		public static final int emoji_upload_url = 0x7f080031;
		
		public static final int evenote_title = 0x7f080032;

		public static final int evernote = 0x7f080033;

		public static final int facebook = 0x7f080034;

		public static final int facebookmessenger = 0x7f080035;

		public static final int file_upload = 0x7f080036;

		public static final int finish = 0x7f080037;

		public static final int flickr = 0x7f080038;

		public static final int foursquare = 0x7f080039;

		public static final int get_other_info_format = 0x7f08003a;

		public static final int get_sina_friends_list = 0x7f08003b;

		public static final int get_tencent_friends_list = 0x7f08003c;

		public static final int get_token_format = 0x7f08003d;

		public static final int get_user_info_format = 0x7f08003e;

		public static final int googleplus = 0x7f080040;

		public static final int google_plus_client_inavailable = 0x7f08003f;
		
		public static final int image_upload = 0x7f080041;

		public static final int image_upload_bitmap = 0x7f080042;

		public static final int image_upload_url = 0x7f080043;

		public static final int instagram = 0x7f080044;

		public static final int instagram_client_inavailable = 0x7f080045;

		public static final int instapager_email_or_password_incorrect = 0x7f080046;

		public static final int instapager_login_html = 0x7f0800f3;

		public static final int instapaper = 0x7f080047;

		public static final int instapaper_email = 0x7f080048;

		public static final int instapaper_login = 0x7f080049;

		public static final int instapaper_logining = 0x7f08004a;

		public static final int instapaper_pwd = 0x7f08004b;
		
		public static final int kaixin = 0x7f08004c;
		
		public static final int kakaostory = 0x7f08004d;

		public static final int kakaostory_client_inavailable = 0x7f08004e;
		
		public static final int kakaotalk = 0x7f08004f;
		
		public static final int kakaotalk_client_inavailable = 0x7f080050;

		public static final int laiwang = 0x7f080051;

		public static final int line = 0x7f080052;

		public static final int line_client_inavailable = 0x7f080053;
		
		public static final int linkedin = 0x7f080054;

		public static final int list_friends = 0x7f080055;

		public static final int mingdao = 0x7f080056;

		public static final int mingdao_share_content = 0x7f080057;
		
		public static final int more = 0x7f080058;

		public static final int multi_share = 0x7f080059;

		public static final int music_upload = 0x7f08005a;

		public static final int neteasemicroblog = 0x7f08005b;

		public static final int not_yet_authorized = 0x7f08005c;

		public static final int pinterest = 0x7f08005d;

		public static final int pinterest_client_inavailable = 0x7f08005e;
		
		public static final int plz_choose_wechat = 0x7f08005f;

		public static final int pocket = 0x7f080060;

		public static final int pull_to_refresh = 0x7f080061;

		public static final int qq = 0x7f080062;

		public static final int qq_client_inavailable = 0x7f080063;

		public static final int qq_share_from_qqlogin = 0x7f080064;

		public static final int qq_share_from_tlogin = 0x7f080065;

		public static final int qq_share_way = 0x7f080066;

		public static final int qzone = 0x7f080067;

		public static final int qzone_add_blog_sample = 0x7f080068;

		public static final int qzone_customer_share_style = 0x7f080069;

		public static final int receive_rewards = 0x7f08006a;

		public static final int refreshing = 0x7f08006b;

		public static final int release_to_refresh = 0x7f08006c;

		public static final int renren = 0x7f08006d;

		public static final int select_a_friend = 0x7f08006e;

		public static final int select_one_plat_at_least = 0x7f08006f;

		public static final int shake2share = 0x7f080070;

		public static final int share = 0x7f080071;

		public static final int share_canceled = 0x7f080072;

		public static final int share_completed = 0x7f080073;

		public static final int share_content = 0x7f080074;

		public static final int share_content_short = 0x7f080075;

		public static final int share_failed = 0x7f080076;

		public static final int share_to = 0x7f080077;

		public static final int share_to_favorite = 0x7f080078;

		public static final int share_to_format = 0x7f080079;

		public static final int share_to_mingdao = 0x7f08007a;

		public static final int share_to_moment = 0x7f08007b;

		public static final int share_to_qq = 0x7f08007c;

		public static final int share_to_qzone = 0x7f08007d;

		public static final int share_to_qzone_default = 0x7f08007e;

		public static final int share_to_wechat = 0x7f08007f;

		public static final int share_to_yixin_favorite = 0x7f080081;

		public static final int share_to_yixin_moment = 0x7f080082;

		public static final int share_to_yixin = 0x7f080080;

		public static final int sharing = 0x7f080083;

		public static final int shortmessage = 0x7f080084;

		public static final int sinaweibo = 0x7f080085;

		public static final int sm_item_about = 0x7f080086;

		public static final int sm_item_auth = 0x7f080087;

		public static final int sm_item_custom_fields = 0x7f080088;

		public static final int sm_item_customer = 0x7f080089;

		public static final int sm_item_demo = 0x7f08008a;

		public static final int sm_item_fl_tc = 0x7f08008b;

		public static final int sm_item_fl_weibo = 0x7f08008c;

		public static final int sm_item_share_view = 0x7f08008d;

		public static final int sm_item_visit_website = 0x7f08008e;

		public static final int sm_item_wechat = 0x7f08008f;

		public static final int sm_item_yixin = 0x7f080090;

		public static final int sohumicroblog = 0x7f080091;

		public static final int sohusuishenkan = 0x7f080092;

		public static final int tencentweibo = 0x7f080093;

		public static final int tumblr = 0x7f080094;

		public static final int twitter = 0x7f080095;

		public static final int update = 0x7f080096;

		public static final int use_login_button = 0x7f080097;

		public static final int video_upload = 0x7f080098;

		public static final int vkontakte = 0x7f080099;

		public static final int webpage_upload = 0x7f08009a;

		public static final int webpage_upload_bitmap = 0x7f08009b;

		public static final int webpage_upload_url = 0x7f08009c;

		public static final int website = 0x7f08009d;

		public static final int wechat = 0x7f08009e;

		public static final int wechat_client_inavailable = 0x7f08009f;
		
		public static final int wechat_client_is_not_installed_correctly = 0x7f0800a0;

		public static final int wechat_client_not_support_following_operation = 0x7f0800a1;
		
		public static final int wechat_demo_title = 0x7f0800a2;

		public static final int wechatfavorite = 0x7f0800a3;

		public static final int wechatmoments = 0x7f0800a4;

		public static final int weibo_oauth_regiseter = 0x7f0800a5;

		public static final int weibo_upload_content = 0x7f0800a6;

		public static final int whatsapp = 0x7f0800a7;

		public static final int whatsapp_client_inavailable = 0x7f0800a8;

		public static final int yixin = 0x7f0800a9;

		public static final int yixin_client_inavailable = 0x7f0800aa;

		public static final int yixin_demo_title = 0x7f0800ab;
		
		public static final int yixinmoments = 0x7f0800ac;
		
		public static final int youdao = 0x7f0800ad;

		public static final int baidutieba = 0x7f0800cc;

		public static final int baidutieba_client_inavailable = 0x7f0800cd;

		public static final int share_to_baidutieba = 0x7f080120;

	}
	
	public static final class layout {
		
		public static final int auth_page_item = 0x7f04002a;

		public static final int button_list_item = 0x7f04002c;

		public static final int demo_page_item = 0x7f040030;

		public static final int page_auth = 0x7f0400db;

		public static final int page_custom_fields = 0x7f0400dc;

		public static final int page_custom_fields_item = 0x7f0400dd;

		public static final int page_customer = 0x7f0400de;

		public static final int page_demo = 0x7f0400df;

		public static final int page_get_access_token = 0x7f0400e0;

		public static final int page_get_friend_list = 0x7f0400e1;

		public static final int page_get_friend_list_item = 0x7f0400e2;

		public static final int page_get_user_info = 0x7f0400e3;

		public static final int page_show_user_info = 0x7f0400e4;
		
		public static final int page_wechate = 0x7f0400e5;

		public static final int skyblue_editpage = 0x7f0400ef;

		public static final int skyblue_editpage_at_layout = 0x7f0400f0;

		public static final int skyblue_editpage_inc_image_layout = 0x7f0400f1;

		public static final int skyblue_share_actionbar = 0x7f0400f2;

		public static final int skyblue_share_platform_list = 0x7f0400f3;

		public static final int skyblue_share_platform_list_item = 0x7f0400f4;

	}
	
	public static final class id {
		
		public static final int actionbarLayout = 0x7f0e02bc;
		
		public static final int atDescTextView = 0x7f0e02c8;

		public static final int atLayout = 0x7f0e02c3;
		
		public static final int atTextView = 0x7f0e02c7;

		public static final int backImageView = 0x7f0e02ca;

		public static final int btn = 0x7f0e00c0;

		public static final int btnApp = 0x7f0e02af;

		public static final int btnAppExt = 0x7f0e02b0;

		public static final int btnDb = 0x7f0e028a;

		public static final int btnEmoji = 0x7f0e02a7;

		public static final int btnEmojiBitmap = 0x7f0e02a9;

		public static final int btnEmojiUrl = 0x7f0e02a8;

		public static final int btnFb = 0x7f0e028b;

		public static final int btnFile = 0x7f0e02b1;

		public static final int btnFlSw = 0x7f0e0298;

		public static final int btnFlTc = 0x7f0e029a;

		public static final int btnGetInfor = 0x7f0e029b;

		public static final int btnGetToken = 0x7f0e0299;

		public static final int btnGetUserInfor = 0x7f0e029c;

		public static final int btnKx = 0x7f0e028c;

		public static final int btnMusic = 0x7f0e02aa;
		
		public static final int btnLeft = 0x7f0e00c4;

		public static final int btnQz = 0x7f0e028f;

		public static final int btnRight = 0x7f0e00c5;

		public static final int btnRr = 0x7f0e028d;

		public static final int btnShSSK = 0x7f0e0293;

		public static final int btnShareAll = 0x7f0e0296;

		public static final int btnShareAllGui = 0x7f0e0295;

		public static final int btnShareView = 0x7f0e0297;

		public static final int btnSw = 0x7f0e028e;

		public static final int btnTc = 0x7f0e0290;

		public static final int btnTumblr = 0x7f0e0294;

		public static final int btnTw = 0x7f0e0291;

		public static final int btnUpdate = 0x7f0e02a3;

		public static final int btnUpload = 0x7f0e02a4;

		public static final int btnUploadBm = 0x7f0e02a5;

		public static final int btnUploadUrl = 0x7f0e02a6;

		public static final int btnVideo = 0x7f0e02ab;

		public static final int btnWebpage = 0x7f0e02ac;

		public static final int btnWebpageBm = 0x7f0e02ad;

		public static final int btnWebpageUrl = 0x7f0e02ae;

		public static final int btnYd = 0x7f0e0292;

		public static final int checkedImageView = 0x7f0e02cf;

		public static final int closeImageView = 0x7f0e02c0;

		public static final int ctvName = 0x7f0e00be;

		public static final int ctvStWc = 0x7f0e02a0;

		public static final int ctvStWf = 0x7f0e02a2;

		public static final int ctvStWm = 0x7f0e02a1;

		public static final int divider = 0x7f0e02c1;

		public static final int gridView = 0x7f0e02cc;
		
		public static final int hScrollView = 0x7f0e02c5;

		public static final int imageView = 0x7f0e0225;

		public static final int imageRemoveBtn = 0x7f0e02c9;

		public static final int imagesLinearLayout = 0x7f0e02c6;
		
		public static final int ivLogo = 0x7f0e00bd;

		public static final int keyTextView = 0x7f0e0287;

		public static final int listView = 0x7f0e00ea;
		
		public static final int llItem = 0x7f0e00bc;

		public static final int llList = 0x7f0e0289;

		public static final int llTitle = 0x7f0e0285;

		public static final int logoImageView = 0x7f0e02cd;

		public static final int lvFriendList = 0x7f0e029d;

		public static final int lvPlats = 0x7f0e0286;
		
		public static final int mainRelLayout = 0x7f0e02bd;
		
		public static final int nameTextView = 0x7f0e02ce;
		
		public static final int okImageView = 0x7f0e02cb;
		
		public static final int textCounterTextView = 0x7f0e02c4;

		public static final int textEditText = 0x7f0e02c2;
		
		public static final int titleEditText = 0x7f0e02bf;

		public static final int titleLayout = 0x7f0e02be;

		public static final int tvFriendListItem = 0x7f0e029e;

		public static final int tvJson = 0x7f0e029f;

		public static final int valueTextView = 0x7f0e0288;
		
	}

	public static final class drawable {

		public static final int auth_cb = 0x7f020045;

		public static final int auth_follow_bg = 0x7f020046;

		public static final int auth_follow_cb_chd = 0x7f020047;

		public static final int auth_follow_cb_unc = 0x7f020048;

		public static final int auth_title_back = 0x7f020049;

		public static final int blue_point = 0x7f02004d;

		public static final int btn_back = 0x7f02004e;

		public static final int btn_back_nor = 0x7f02004f;

		public static final int btn_back_pre = 0x7f020051;

		public static final int cb_checked = 0x7f02005a;

		public static final int cb_drw = 0x7f02005b;

		public static final int cb_uncheck = 0x7f02005c;

		public static final int classic_platform_corners_bg = 0x7f020065;

		public static final int edittext_back = 0x7f02006c;

		public static final int img_cancel = 0x7f020077;

		public static final int light_blue_point = 0x7f02008b;

		public static final int list_item_first_normal = 0x7f02008d;

		public static final int list_item_last_normal = 0x7f02008e;

		public static final int list_item_middle_normal = 0x7f02008f;

		public static final int list_item_single_normal = 0x7f020090;

		public static final int logo_bluetooth = 0x7f020092;

		public static final int logo_code = 0x7f020093;

		public static final int logo_douban = 0x7f020094;

		public static final int logo_dropbox = 0x7f020095;

		public static final int logo_email = 0x7f020096;

		public static final int logo_evernote = 0x7f020097;

		public static final int logo_facebook = 0x7f020098;

		public static final int logo_facebookmessenger = 0x7f020099;

		public static final int logo_flickr = 0x7f02009a;

		public static final int logo_foursquare = 0x7f02009b;

		public static final int logo_googleplus = 0x7f02009c;

		public static final int logo_instagram = 0x7f02009d;

		public static final int logo_instapaper = 0x7f02009e;

		public static final int logo_kaixin = 0x7f02009f;

		public static final int logo_kakaostory = 0x7f0200a0;

		public static final int logo_kakaotalk = 0x7f0200a1;

		public static final int logo_laiwang = 0x7f0200a2;

		public static final int logo_line = 0x7f0200a3;

		public static final int logo_linkedin = 0x7f0200a4;

		public static final int logo_mingdao = 0x7f0200a5;

		public static final int logo_pinterest = 0x7f0200a6;

		public static final int logo_pocket = 0x7f0200a7;

		public static final int logo_qq = 0x7f0200a8;

		public static final int logo_qzone = 0x7f0200a9;

		public static final int logo_renren = 0x7f0200aa;

		public static final int logo_shortmessage = 0x7f0200ab;

		public static final int logo_sinaweibo = 0x7f0200ac;

		public static final int logo_sohusuishenkan = 0x7f0200ad;

		public static final int logo_tencentweibo = 0x7f0200ae;

		public static final int logo_tumblr = 0x7f0200af;

		public static final int logo_twitter = 0x7f0200b0;

		public static final int logo_vkontakte = 0x7f0200b1;

		public static final int logo_wechat = 0x7f0200b2;

		public static final int logo_wechatfavorite = 0x7f0200b3;

		public static final int logo_wechatmoments = 0x7f0200b4;

		public static final int logo_whatsapp = 0x7f0200b5;

		public static final int logo_yixin = 0x7f0200b6;

		public static final int logo_yixinmoments = 0x7f0200b7;

		public static final int logo_youdao = 0x7f0200b8;

		public static final int pic = 0x7f0200c0;

		public static final int pin = 0x7f0200c1;

		public static final int pointer = 0x7f0200c2;

		public static final int sharesdk_unchecked = 0x7f0200db;

		public static final int sidebar_titlt_back = 0x7f0200dc;

		public static final int skyblue_actionbar_back_btn = 0x7f0200dd;

		public static final int skyblue_actionbar_ok_btn = 0x7f0200de;

		public static final int skyblue_editpage_bg = 0x7f0200df;

		public static final int skyblue_editpage_close = 0x7f0200e0;

		public static final int skyblue_editpage_divider = 0x7f0200e1;

		public static final int skyblue_editpage_image_bg = 0x7f0200e2;

		public static final int skyblue_editpage_image_remove = 0x7f0200e3;

		public static final int skyblue_logo_bluetooth = 0x7f0200e4;

		public static final int skyblue_logo_bluetooth_checked = 0x7f0200e5;

		public static final int skyblue_logo_douban = 0x7f0200e6;

		public static final int skyblue_logo_douban_checked = 0x7f0200e7;

		public static final int skyblue_logo_dropbox = 0x7f0200e8;

		public static final int skyblue_logo_dropbox_checked = 0x7f0200e9;

		public static final int skyblue_logo_email = 0x7f0200ea;

		public static final int skyblue_logo_email_checked = 0x7f0200eb;

		public static final int skyblue_logo_evernote = 0x7f0200ec;

		public static final int skyblue_logo_evernote_checked = 0x7f0200ed;

		public static final int skyblue_logo_facebook = 0x7f0200ee;

		public static final int skyblue_logo_facebook_checked = 0x7f0200ef;

		public static final int skyblue_logo_facebookmessenger = 0x7f0200f0;

		public static final int skyblue_logo_facebookmessenger_checked = 0x7f0200f1;

		public static final int skyblue_logo_flickr = 0x7f0200f2;

		public static final int skyblue_logo_flickr_checked = 0x7f0200f3;

		public static final int skyblue_logo_foursquare = 0x7f0200f4;

		public static final int skyblue_logo_foursquare_checked = 0x7f0200f5;

		public static final int skyblue_logo_googleplus = 0x7f0200f6;

		public static final int skyblue_logo_googleplus_checked = 0x7f0200f7;

		public static final int skyblue_logo_instagram = 0x7f0200f8;

		public static final int skyblue_logo_instagram_checked = 0x7f0200f9;

		public static final int skyblue_logo_instapaper = 0x7f0200fa;

		public static final int skyblue_logo_instapaper_checked = 0x7f0200fb;

		public static final int skyblue_logo_kaixin = 0x7f0200fc;

		public static final int skyblue_logo_kaixin_checked = 0x7f0200fd;

		public static final int skyblue_logo_kakaostory = 0x7f0200fe;

		public static final int skyblue_logo_kakaostory_checked = 0x7f0200ff;

		public static final int skyblue_logo_kakaotalk = 0x7f020100;

		public static final int skyblue_logo_kakaotalk_checked = 0x7f020101;

		public static final int skyblue_logo_laiwang = 0x7f020102;

		public static final int skyblue_logo_laiwang_checked = 0x7f020103;

		public static final int skyblue_logo_line = 0x7f020104;

		public static final int skyblue_logo_line_checked = 0x7f020105;

		public static final int skyblue_logo_linkedin = 0x7f020106;

		public static final int skyblue_logo_linkedin_checked = 0x7f020107;

		public static final int skyblue_logo_mingdao = 0x7f020108;

		public static final int skyblue_logo_mingdao_checked = 0x7f020109;

		public static final int skyblue_logo_neteasemicroblog = 0x7f02010a;

		public static final int skyblue_logo_neteasemicroblog_checked = 0x7f02010b;

		public static final int skyblue_logo_pinterest = 0x7f02010c;

		public static final int skyblue_logo_pinterest_checked = 0x7f02010d;

		public static final int skyblue_logo_pocket = 0x7f02010e;

		public static final int skyblue_logo_pocket_checked = 0x7f02010f;

		public static final int skyblue_logo_qq = 0x7f020110;

		public static final int skyblue_logo_qq_checked = 0x7f020111;

		public static final int skyblue_logo_qzone = 0x7f020112;

		public static final int skyblue_logo_qzone_checked = 0x7f020113;

		public static final int skyblue_logo_renren = 0x7f020114;

		public static final int skyblue_logo_renren_checked = 0x7f020115;

		public static final int skyblue_logo_shortmessage = 0x7f020116;

		public static final int skyblue_logo_shortmessage_checked = 0x7f020117;

		public static final int skyblue_logo_sinaweibo = 0x7f020118;

		public static final int skyblue_logo_sinaweibo_checked = 0x7f020119;

		public static final int skyblue_logo_sohumicroblog = 0x7f02011a;

		public static final int skyblue_logo_sohumicroblog_checked = 0x7f02011b;

		public static final int skyblue_logo_sohusuishenkan = 0x7f02011c;

		public static final int skyblue_logo_sohusuishenkan_checked = 0x7f02011d;

		public static final int skyblue_logo_tencentweibo = 0x7f02011e;

		public static final int skyblue_logo_tencentweibo_checked = 0x7f02011f;

		public static final int skyblue_logo_tumblr = 0x7f020120;

		public static final int skyblue_logo_tumblr_checked = 0x7f020121;

		public static final int skyblue_logo_twitter = 0x7f020122;

		public static final int skyblue_logo_twitter_checked = 0x7f020123;

		public static final int skyblue_logo_vkontakte = 0x7f020124;

		public static final int skyblue_logo_vkontakte_checked = 0x7f020125;

		public static final int skyblue_logo_wechat = 0x7f020126;

		public static final int skyblue_logo_wechat_checked = 0x7f020127;

		public static final int skyblue_logo_wechatfavorite = 0x7f020128;

		public static final int skyblue_logo_wechatfavorite_checked = 0x7f020129;

		public static final int skyblue_logo_wechatmoments = 0x7f02012a;

		public static final int skyblue_logo_wechatmoments_checked = 0x7f02012b;

		public static final int skyblue_logo_whatsapp = 0x7f02012c;

		public static final int skyblue_logo_whatsapp_checked = 0x7f02012d;

		public static final int skyblue_logo_yixin = 0x7f02012e;

		public static final int skyblue_logo_yixin_checked = 0x7f02012f;

		public static final int skyblue_logo_yixinmoments = 0x7f020130;

		public static final int skyblue_logo_yixinmoments_checked = 0x7f020131;

		public static final int skyblue_logo_youdao = 0x7f020132;

		public static final int skyblue_logo_youdao_checked = 0x7f020133;

		public static final int skyblue_platform_checked = 0x7f020134;

		public static final int skyblue_platform_checked_disabled = 0x7f020135;

		public static final int skyblue_platform_list_item = 0x7f020136;

		public static final int skyblue_platform_list_item_selected = 0x7f020137;

		public static final int skyblue_platform_list_selector = 0x7f020138;

		public static final int sliding_menu_right_shadow = 0x7f020139;

		public static final int sliding_menu_sep = 0x7f02013a;

		public static final int ssdk_auth_title_back = 0x7f02013b;

		public static final int ssdk_back_arr = 0x7f02013c;

		public static final int ssdk_logo = 0x7f02013d;

		public static final int ssdk_oks_ptr_ptr = 0x7f02013e;

		public static final int ssdk_oks_shake_to_share_back = 0x7f02013f;

		public static final int ssdk_oks_yaoyiyao = 0x7f020140;

		public static final int ssdk_title_div = 0x7f020141;

		public static final int title_back = 0x7f020145;

		public static final int title_shadow = 0x7f020147;

	}
	
	public static final class color {

		public static final int normal_gray_pressed_white = 0x7f0d009d;
		
		public static final int sliding_menu_background = 0x7f0d0071;

		public static final int sliding_menu_body_background = 0x7f0d0072;

		public static final int sliding_menu_item_down = 0x7f0d0073;

		public static final int sliding_menu_item_release = 0x7f0d0074;
		
	}
	

}
