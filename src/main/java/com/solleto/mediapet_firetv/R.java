package com.solleto.mediapet_firetv;

public final class R {
    private R() {}

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903044;

        private array() {}
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int ic_launcher_background = 2131099751;
        public static final int lightblue = 2131099805;
        public static final int red = 2131100291;
        public static final int youtube_background = 2131100309;
        public static final int yt_ad_background = 2131100310;
        public static final int yt_duration_text = 2131100311;
        public static final int yt_text = 2131100312;

        private color() {}
    }

    public static final class drawable {
        public static final int btn_skip_ad = 2131230815;
        public static final int dv_channel_poster = 2131230821;
        public static final int grid_row_border = 2131230904;
        public static final int ic_launcher = 2131230907;
        public static final int item_selector = 2131230915;
        public static final int left_side_bar = 2131230966;
        public static final int middot = 2131230990;
        public static final int splashscreen = 2131231014;
        public static final int top_bar = 2131231019;
        public static final int yt_tile_border = 2131231020;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto_thin = 2131296257;

        private font() {}
    }

    public static final class id {
        public static final int btnInstructions = 2131427454;
        public static final int btnMemberIdContinue = 2131427455;
        public static final int btnQuestionContinue = 2131427456;
        public static final int constraintLayout = 2131427492;
        public static final int etMemberId = 2131427575;
        public static final int idIVQrcode = 2131427696;
        public static final int imageView = 2131427701;
        public static final int imageView3 = 2131427702;
        public static final int ivMedia = 2131427715;
        public static final int ivPosterDrawable = 2131427716;
        public static final int ivQRCode = 2131427717;
        public static final int ivSkipButton = 2131427718;
        public static final int ivYoutubeLeftSideBar = 2131427719;
        public static final int ivYoutubeTopBar = 2131427720;
        public static final int llAdTimerHolder = 2131427766;
        public static final int player_control_view = 2131427889;
        public static final int radioGroup = 2131427896;
        public static final int rbFive = 2131427898;
        public static final int rbFour = 2131427899;
        public static final int rbOne = 2131427900;
        public static final int rbSeven = 2131427901;
        public static final int rbSix = 2131427902;
        public static final int rbThree = 2131427903;
        public static final int rbTwo = 2131427904;
        public static final int rvYoutube = 2131427916;
        public static final int rvmedia = 2131427917;
        public static final int styledPlayerView = 2131427983;
        public static final int textView = 2131428013;
        public static final int textView2 = 2131428014;
        public static final int textView4 = 2131428015;
        public static final int tvAd = 2131428049;
        public static final int tvClipAuthor = 2131428050;
        public static final int tvClipDuration = 2131428051;
        public static final int tvClipPublishDate = 2131428052;
        public static final int tvClipTitle = 2131428053;
        public static final int tvClipViews = 2131428054;
        public static final int tvCompletionCode = 2131428055;
        public static final int tvConcluded = 2131428056;
        public static final int tvCountdown = 2131428057;
        public static final int tvInstructions = 2131428058;
        public static final int tvMedia = 2131428059;
        public static final int tvQuestion = 2131428060;
        public static final int webview = 2131428077;
        public static final int wvDiscovery = 2131428085;
        public static final int wvRoku = 2131428086;

        private id() {}
    }

    public static final class layout {
        public static final int activity_concluded = 2131623964;
        public static final int activity_concluded2 = 2131623965;
        public static final int activity_decoy_question = 2131623966;
        public static final int activity_discovery = 2131623967;
        public static final int activity_hulu = 2131623968;
        public static final int activity_instruction = 2131623969;
        public static final int activity_instruction_input = 2131623970;
        public static final int activity_linear_tvactivity = 2131623971;
        public static final int activity_media_selection = 2131623972;
        public static final int activity_member = 2131623973;
        public static final int activity_paramount = 2131623974;
        public static final int activity_peacock = 2131623975;
        public static final int activity_pluto = 2131623976;
        public static final int activity_roku = 2131623977;
        public static final int activity_splash = 2131623978;
        public static final int activity_survey7point = 2131623979;
        public static final int activity_video_player = 2131623980;
        public static final int activity_web_view = 2131623981;
        public static final int activity_youtube = 2131623982;
        public static final int activity_youtube_selection = 2131623983;
        public static final int hbomax_activity = 2131624011;
        public static final int media_choice_layout = 2131624089;
        public static final int pluto_activity = 2131624135;
        public static final int youtube_choice_layout = 2131624157;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class string {
        public static final int ad = 2131886107;
        public static final int app_name = 2131886109;
        public static final int concluded = 2131886118;
        public static final int extremly_liikely = 2131886178;
        public static final int instruction_1 = 2131886183;
        public static final int instruction_2 = 2131886184;
        public static final int instruction_3 = 2131886185;
        public static final int json_url = 2131886187;
        public static final int label_continue = 2131886189;
        public static final int neither_likely_or_unlikely = 2131886299;
        public static final int not_at_all_likely = 2131886300;
        public static final int one_of_one = 2131886301;
        public static final int project_name = 2131886310;
        public static final int project_version = 2131886311;
        public static final int qr_code = 2131886312;
        public static final int question_1 = 2131886313;
        public static final int shared_prefs_key = 2131886315;
        public static final int somewhat_likely = 2131886318;
        public static final int somewhat_unlikely = 2131886319;
        public static final int stub_author = 2131886321;
        public static final int stub_duration = 2131886322;
        public static final int stub_published = 2131886323;
        public static final int stub_title = 2131886324;
        public static final int stub_views = 2131886325;

        private string() {}
    }

    public static final class style {
        public static final int Theme_IPS016 = 2131952209;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2132148224;

        private xml() {}
    }
}
