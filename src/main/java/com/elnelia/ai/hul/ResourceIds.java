/*
 * Holds a flat table of int identifiers, grouped in the nested ViewIds holder, that other code
 * reads by field name. Across the shown table every value is distinct, and in declaration order
 * the values form one unbroken run, each one larger by one than the field before it. Most fields
 * get their value inline. The other fields are blank finals that the static initializer at the end
 * of ViewIds fills. No methods are declared, and nothing changes after ViewIds has been
 * initialized.
 */
package com.elnelia.ai.hul;

/**
 * The outer class is final and has no members of its own besides the nested holder, so its only
 * role is the namespace: callers write ResourceIds.ViewIds.NAME.
 */
public final class ResourceIds {

    /**
     * A static nested class, so its fields are reached without any ResourceIds instance. Its
     * static initializer runs once, the first time a non-constant field is read. Reading one of
     * the inline constants from another class does not need this class to be initialized.
     */
    public static final class ViewIds {
        /**
         * ALT starts the run at 2131230720. All-uppercase names come first and lowercase names
         * follow, so SYM takes 2131230725 and action0 takes the next value, 2131230726. This
         * matches an ordering where capital letters sort before small ones.
         */
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        public static final int FUNCTION = 2131230722;
        public static final int META = 2131230723;
        public static final int SHIFT = 2131230724;
        public static final int SYM = 2131230725;
        /**
         * From here the names are lowercase, and their values keep climbing by one in the order
         * the names are declared.
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        public static final int action_container = 2131230734;
        public static final int action_context_bar = 2131230735;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_menu_divider = 2131230738;
        public static final int action_menu_presenter = 2131230739;
        public static final int action_mode_bar = 2131230740;
        public static final int action_mode_bar_stub = 2131230741;
        public static final int action_mode_close_button = 2131230742;
        public static final int action_text = 2131230743;
        /**
         * actions takes 2131230744, right after action_text. The name is one character longer and
         * shares its prefix, but its next character sorts after the underscore.
         */
        public static final int actions = 2131230744;
        public static final int activity_chooser_view_content = 2131230745;
        public static final int activity_splash_screen = 2131230746;
        public static final int add = 2131230747;
        public static final int adjust_height = 2131230748;
        public static final int adjust_width = 2131230749;
        public static final int alertTitle = 2131230750;
        public static final int all = 2131230751;
        public static final int always = 2131230752;
        public static final int any = 2131230753;
        public static final int async = 2131230754;
        public static final int auto = 2131230755;
        public static final int back = 2131230756;
        public static final int barrier = 2131230757;
        public static final int beginning = 2131230758;
        public static final int blocking = 2131230759;
        public static final int bottom = 2131230760;
        public static final int buttonPanel = 2131230761;
        /**
         * First of the blank finals: camera has no value here. Its slot, 2131230762, lies between
         * buttonPanel at 2131230761 and cancel_action at 2131230763, so the run has no gap once
         * the static initializer has run.
         */
        public static final int camera;
        public static final int cancel_action = 2131230763;
        public static final int capturebtn_camera_activity;
        /**
         * An inline constant can serve as a switch case label or an annotation value. For example,
         * case ViewIds.cardView_image_circular compiles, while case ViewIds.camera does not, so
         * ids like camera have to be compared with if/else instead.
         */
        public static final int cardView_image_circular = 2131230765;
        public static final int center = 2131230766;
        public static final int center_horizontal = 2131230767;
        public static final int center_vertical = 2131230768;
        public static final int chains = 2131230769;
        public static final int checkbox = 2131230770;
        public static final int chronometer = 2131230771;
        public static final int clip_horizontal = 2131230772;
        public static final int clip_vertical = 2131230773;
        public static final int collapseActionView = 2131230774;
        public static final int constraintLayout = 2131230775;
        public static final int container = 2131230776;
        public static final int contentPanel = 2131230777;
        public static final int continuous = 2131230778;
        public static final int coordinator = 2131230779;
        /**
         * createProfile_imageView (2131230780) comes before createprofile_emailID (2131230781). A
         * capital P sorts before a small p, which places the mixed-case name ahead of the five
         * lowercase createprofile fields that hold 2131230781 through 2131230785.
         */
        public static final int createProfile_imageView;
        public static final int createprofile_emailID;
        public static final int createprofile_firstName;
        public static final int createprofile_lastName;
        public static final int createprofile_password;
        public static final int createprofile_submitbtn;
        public static final int custom = 2131230786;
        public static final int customPanel = 2131230787;
        public static final int dark = 2131230788;
        public static final int decor_content_parent = 2131230789;
        public static final int default_activity_button = 2131230790;
        public static final int design_bottom_sheet = 2131230791;
        public static final int design_menu_item_action_area = 2131230792;
        public static final int design_menu_item_action_area_stub = 2131230793;
        public static final int design_menu_item_text = 2131230794;
        public static final int design_navigation_view = 2131230795;
        public static final int dimensions = 2131230796;
        public static final int direct = 2131230797;
        public static final int disableHome = 2131230798;
        /**
         * dist_text, distanceAnimation and distanceRadioButton are three blank finals in a row,
         * filled with 2131230799, 2131230800 and 2131230801. edit_query then continues inline at
         * 2131230802.
         */
        public static final int dist_text;
        public static final int distanceAnimation;
        public static final int distanceRadioButton;
        public static final int edit_query = 2131230802;
        public static final int emailWrapper = 2131230803;
        public static final int end = 2131230804;
        public static final int end_padder = 2131230805;
        public static final int enterAlways = 2131230806;
        public static final int enterAlwaysCollapsed = 2131230807;
        public static final int exitUntilCollapsed = 2131230808;
        public static final int expand_activities_button = 2131230809;
        public static final int expanded_menu = 2131230810;
        public static final int fab_main;
        public static final int fill = 2131230812;
        public static final int fill_horizontal = 2131230813;
        public static final int fill_vertical = 2131230814;
        public static final int fixed = 2131230815;
        public static final int focusAnimation;
        /**
         * This inline constant sits between two blank finals: focusAnimation gets 2131230816, this
         * field holds 2131230817, and focusRadioButton gets 2131230818. The sequence does not care
         * which fields are constants.
         */
        public static final int focusMarkerContainer = 2131230817;
        public static final int focusRadioButton;
        public static final int forever = 2131230819;
        public static final int front = 2131230820;
        public static final int galleryLayout = 2131230821;
        public static final int gallery_activity;
        public static final int ghost_view = 2131230823;
        public static final int gone = 2131230824;
        public static final int guideline = 2131230825;
        public static final int guidelineShade = 2131230826;
        public static final int highest = 2131230827;
        public static final int home = 2131230828;
        public static final int homeAsUp = 2131230829;
        public static final int icon = 2131230830;
        public static final int icon_group = 2131230831;
        public static final int icon_only = 2131230832;
        public static final int ifRoom = 2131230833;
        public static final int image = 2131230834;
        /**
         * imageButton_setting and imageDimen (2131230835 and 2131230836) are blank finals, while
         * the imageView field that follows is inline at 2131230837.
         */
        public static final int imageButton_setting;
        public static final int imageDimen;
        public static final int imageView = 2131230837;
        public static final int imageView2 = 2131230838;
        public static final int imageView_photoView = 2131230839;
        /**
         * The four imageView_radioButton fields take 2131230840 through 2131230843 in the static
         * initializer. The unnumbered name comes first, followed by the suffixes 2, 3 and 4.
         */
        public static final int imageView_radioButton;
        public static final int imageView_radioButton2;
        public static final int imageView_radioButton3;
        public static final int imageView_radioButton4;
        public static final int imgDescTextView = 2131230844;
        public static final int indicatorImageView = 2131230845;
        public static final int info = 2131230846;
        public static final int infoPanel;
        public static final int invisible = 2131230848;
        public static final int italic = 2131230849;
        public static final int item_touch_helper_previous_elevation = 2131230850;
        public static final int largeLabel = 2131230851;
        public static final int lazy = 2131230852;
        public static final int left = 2131230853;
        public static final int light = 2131230854;
        public static final int lightAnimation;
        public static final int lightRadioButton;
        /**
         * There is no line2 field. line1 and line3 hold the adjacent values 2131230857 and
         * 2131230858, so the digits inside a name never reserve a value.
         */
        public static final int line1 = 2131230857;
        public static final int line3 = 2131230858;
        public static final int listMode = 2131230859;
        public static final int list_item = 2131230860;
        public static final int loginToolbar;
        public static final int lowest = 2131230862;
        public static final int main_imageView = 2131230863;
        public static final int masked = 2131230864;
        /**
         * The four max fields are ordered as text, not by size: max1080p, max2160p, max480p,
         * max720p get 2131230865 to 2131230868, so a larger number in a name does not mean a
         * larger id.
         */
        public static final int max1080p = 2131230865;
        public static final int max2160p = 2131230866;
        public static final int max480p = 2131230867;
        public static final int max720p = 2131230868;
        public static final int media_actions = 2131230869;
        public static final int message = 2131230870;
        public static final int middle = 2131230871;
        public static final int mini = 2131230872;
        public static final int modifiedToolbar;
        public static final int multiply = 2131230874;
        public static final int navigation_header_container = 2131230875;
        public static final int never = 2131230876;
        public static final int none = 2131230877;
        public static final int normal = 2131230878;
        public static final int notification_background = 2131230879;
        public static final int notification_main_column = 2131230880;
        public static final int notification_main_column_container = 2131230881;
        public static final int off = 2131230882;
        public static final int on = 2131230883;
        public static final int packed = 2131230884;
        public static final int parallax = 2131230885;
        public static final int parent = 2131230886;
        public static final int parentPanel = 2131230887;
        public static final int parent_matrix = 2131230888;
        public static final int passwordWrapper = 2131230889;
        public static final int percent = 2131230890;
        public static final int picture = 2131230891;
        public static final int pin = 2131230892;
        /**
         * productSize and progressBar_login are blank finals (2131230893 and 2131230894). Then
         * progress_circular continues inline at 2131230895.
         */
        public static final int productSize;
        public static final int progressBar_login;
        public static final int progress_circular = 2131230895;
        public static final int progress_horizontal = 2131230896;
        public static final int qvga = 2131230897;
        public static final int radio = 2131230898;
        public static final int radio_female = 2131230899;
        public static final int radio_male = 2131230900;
        public static final int readyIcon;
        public static final int recyclerView;
        public static final int registration_appBar = 2131230903;
        /**
         * The five registration blank finals from registration_dob to registration_register take
         * 2131230904 through 2131230908. They sit between registration_appBar at 2131230903 and
         * right at 2131230909.
         */
        public static final int registration_dob;
        public static final int registration_email;
        public static final int registration_login;
        public static final int registration_password;
        public static final int registration_register;
        public static final int right = 2131230909;
        public static final int right_icon = 2131230910;
        public static final int right_side = 2131230911;
        public static final int rotationAnimation;
        public static final int rotationRadioButton;
        public static final int saveLoginCheckBox;
        public static final int save_image_matrix = 2131230915;
        public static final int save_non_transition_alpha = 2131230916;
        public static final int save_scale_type = 2131230917;
        public static final int screen = 2131230918;
        public static final int screenshotFrameAnim;
        public static final int scroll = 2131230920;
        public static final int scrollIndicatorDown = 2131230921;
        public static final int scrollIndicatorUp = 2131230922;
        public static final int scrollView = 2131230923;
        public static final int scrollable = 2131230924;
        public static final int search_badge = 2131230925;
        public static final int search_bar = 2131230926;
        public static final int search_button = 2131230927;
        public static final int search_close_btn = 2131230928;
        public static final int search_edit_frame = 2131230929;
        public static final int search_go_btn = 2131230930;
        public static final int search_mag_icon = 2131230931;
        public static final int search_plate = 2131230932;
        public static final int search_src_text = 2131230933;
        public static final int search_voice_btn = 2131230934;
        public static final int seekBar_height;
        public static final int seekbarLayout;
        public static final int select_dialog_listview = 2131230937;
        public static final int shortcut = 2131230938;
        public static final int showCustom = 2131230939;
        public static final int showHome = 2131230940;
        public static final int showTitle = 2131230941;
        public static final int smallLabel = 2131230942;
        public static final int snackbar_action = 2131230943;
        public static final int snackbar_text = 2131230944;
        public static final int snap = 2131230945;
        /**
         * space, space2, space3 and space4 have no missing suffix, so their values run from
         * 2131230946 to 2131230949.
         */
        public static final int space = 2131230946;
        public static final int space2 = 2131230947;
        public static final int space3 = 2131230948;
        public static final int space4 = 2131230949;
        public static final int spacer = 2131230950;
        public static final int speed = 2131230951;
        public static final int split_action_bar = 2131230952;
        public static final int spread = 2131230953;
        public static final int spread_inside = 2131230954;
        public static final int squareAnimation;
        public static final int squareImageView;
        public static final int squareRadioButton = 2131230957;
        public static final int src_atop = 2131230958;
        public static final int src_in = 2131230959;
        public static final int src_over = 2131230960;
        public static final int standard = 2131230961;
        public static final int start = 2131230962;
        public static final int status_bar_latest_event_content = 2131230963;
        public static final int still = 2131230964;
        public static final int stopIcon;
        public static final int strict = 2131230966;
        public static final int submenuarrow = 2131230967;
        public static final int submit_area = 2131230968;
        public static final int surface_view = 2131230969;
        public static final int surface_view_container = 2131230970;
        public static final int switch_strict;
        public static final int tabMode = 2131230972;
        public static final int tag_transition_group = 2131230973;
        public static final int tap = 2131230974;
        public static final int tapWithMarker = 2131230975;
        public static final int text = 2131230976;
        public static final int text2 = 2131230977;
        public static final int textInput_dob = 2131230978;
        public static final int textInput_email_id = 2131230979;
        public static final int textInput_firstName = 2131230980;
        public static final int textInput_lastName = 2131230981;
        public static final int textInput_password = 2131230982;
        public static final int textSpacerNoButtons = 2131230983;
        public static final int textSpacerNoTitle = 2131230984;
        /**
         * textView, textView3 and textView4 hold 2131230985 through 2131230987 with no textView2
         * between them. The numbered suffixes carry no meaning for the values.
         */
        public static final int textView = 2131230985;
        public static final int textView3 = 2131230986;
        public static final int textView4 = 2131230987;
        /**
         * A block of mixed fields follows. textView_aboutUs, textView_height and the four
         * textView_ fields from logOut to versionTitle are blank finals. textView_gallery and
         * textView_heightLabel are inline. Together they fill 2131230988 to 2131230995 with no
         * gap.
         */
        public static final int textView_aboutUs;
        public static final int textView_gallery = 2131230989;
        public static final int textView_height;
        public static final int textView_heightLabel = 2131230991;
        public static final int textView_logOut;
        public static final int textView_pointToBase;
        public static final int textView_tutorial;
        public static final int textView_versionTitle;
        public static final int text_input_password_toggle = 2131230996;
        public static final int textinput_counter = 2131230997;
        public static final int textinput_error = 2131230998;
        public static final int texture_view = 2131230999;
        public static final int time = 2131231000;
        public static final int title = 2131231001;
        public static final int titleDividerNoCustom = 2131231002;
        public static final int title_template = 2131231003;
        public static final int toolbar;
        public static final int toolbar2;
        public static final int toolbar_activitySetting;
        public static final int top = 2131231007;
        public static final int topPanel = 2131231008;
        public static final int torch = 2131231009;
        public static final int touch_outside = 2131231010;
        public static final int transition_current_scene = 2131231011;
        public static final int transition_layout_save = 2131231012;
        public static final int transition_position = 2131231013;
        public static final int transition_scene_layoutid_cache = 2131231014;
        public static final int transition_transform = 2131231015;
        public static final int transparent_layout = 2131231016;
        public static final int uniform = 2131231017;
        public static final int up = 2131231018;
        public static final int useLogo = 2131231019;
        /**
         * view, view2, view4 and view5 are blank finals that get 2131231020 through 2131231023.
         * There is no view3, yet no value is skipped.
         */
        public static final int view;
        public static final int view2;
        public static final int view4;
        public static final int view5;
        public static final int viewLine;
        public static final int viewShade = 2131231025;
        public static final int view_allLed = 2131231026;
        public static final int view_offset_helper = 2131231027;
        public static final int view_pager;
        public static final int visible = 2131231029;
        public static final int wide = 2131231030;
        public static final int withText = 2131231031;
        public static final int wrap = 2131231032;
        /**
         * wrap_content ends the run at 2131231033. The table spans 314 values, from 2131230720 to
         * here, and each value in that range belongs to exactly one field.
         */
        public static final int wrap_content = 2131231033;

        // Assigned here rather than inline, so these ids are not compile-time constants.
        static {
            // Assignments repeat the declaration order of the blank finals. Java requires each
            // blank final to be assigned exactly once in this block. Leaving one out or assigning
            // it twice stops the class from compiling, so adding a blank final field also means
            // adding a line here.
            camera = 2131230762;
            capturebtn_camera_activity = 2131230764;
            createProfile_imageView = 2131230780;
            createprofile_emailID = 2131230781;
            createprofile_firstName = 2131230782;
            createprofile_lastName = 2131230783;
            createprofile_password = 2131230784;
            createprofile_submitbtn = 2131230785;
            dist_text = 2131230799;
            distanceAnimation = 2131230800;
            distanceRadioButton = 2131230801;
            fab_main = 2131230811;
            focusAnimation = 2131230816;
            focusRadioButton = 2131230818;
            // gallery_activity gets 2131230822, between ghost_view's inline neighbour
            // galleryLayout at 2131230821 and ghost_view at 2131230823. A value changed here is
            // seen by callers without recompiling them, because they read the field when they run.
            gallery_activity = 2131230822;
            imageButton_setting = 2131230835;
            imageDimen = 2131230836;
            imageView_radioButton = 2131230840;
            imageView_radioButton2 = 2131230841;
            imageView_radioButton3 = 2131230842;
            imageView_radioButton4 = 2131230843;
            infoPanel = 2131230847;
            lightAnimation = 2131230855;
            lightRadioButton = 2131230856;
            loginToolbar = 2131230861;
            modifiedToolbar = 2131230873;
            productSize = 2131230893;
            progressBar_login = 2131230894;
            // readyIcon and recyclerView take 2131230901 and 2131230902. The next inline field,
            // registration_appBar, holds 2131230903, so these two must keep their values to avoid
            // colliding with it.
            readyIcon = 2131230901;
            recyclerView = 2131230902;
            registration_dob = 2131230904;
            registration_email = 2131230905;
            registration_login = 2131230906;
            registration_password = 2131230907;
            registration_register = 2131230908;
            rotationAnimation = 2131230912;
            rotationRadioButton = 2131230913;
            saveLoginCheckBox = 2131230914;
            // screenshotFrameAnim gets 2131230919, the one value between screen at 2131230918 and
            // scroll at 2131230920.
            screenshotFrameAnim = 2131230919;
            seekBar_height = 2131230935;
            seekbarLayout = 2131230936;
            squareAnimation = 2131230955;
            squareImageView = 2131230956;
            stopIcon = 2131230965;
            switch_strict = 2131230971;
            textView_aboutUs = 2131230988;
            textView_height = 2131230990;
            textView_logOut = 2131230992;
            textView_pointToBase = 2131230993;
            textView_tutorial = 2131230994;
            textView_versionTitle = 2131230995;
            // toolbar, toolbar2 and toolbar_activitySetting take 2131231004 to 2131231006. The
            // digit sorts before the underscore, so toolbar2 precedes toolbar_activitySetting.
            toolbar = 2131231004;
            toolbar2 = 2131231005;
            toolbar_activitySetting = 2131231006;
            view = 2131231020;
            view2 = 2131231021;
            view4 = 2131231022;
            view5 = 2131231023;
            viewLine = 2131231024;
            // view_pager is the last of the 60 assignments. Its value, 2131231028, falls between
            // view_offset_helper at 2131231027 and visible at 2131231029, which completes the
            // unbroken run.
            view_pager = 2131231028;
        }
    }
}
