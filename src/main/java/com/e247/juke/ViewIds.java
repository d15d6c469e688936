/*
 * Declares int constants that share the upper half-word 0x7f0d, with lower halves from 0x0000
 * (large) up to 0x0118 (share_on_other). Declarations follow the ASCII order of the names, so
 * capitalised names come first, but the values do not follow that order. Neighbouring lines rarely
 * hold neighbouring numbers, and the next unused value cannot be read off the last line. Runs of
 * consecutive values instead group related names.
 */
package com.e247.juke;

public final class ViewIds {
	/**
	 * Holds nothing per instance; every member is static, so no instance is needed to read an id.
	 */
	public ViewIds() {}

	/**
	 * The three capitalised names sort ahead of all lowercase ones. HorizontalScrollView01 and
	 * ImageContainer hold the adjacent values 0x7f0d007e and 0x7f0d007f, while MainScrollView sits
	 * at 0x7f0d0056.
	 */
	public final static int HorizontalScrollView01 = 0x7f0d007e;
	public final static int ImageContainer = 0x7f0d007f;
	public final static int MainScrollView = 0x7f0d0056;
	public final static int about_settings = 0x7f0d00d2;
	public final static int accept = 0x7f0d0010;
	/**
	 * addOrRemoveInLibrary through removeFromLibrary take the consecutive values 0x7f0d0105 to
	 * 0x7f0d010a, with goToArtist, exit, settings and remove in between.
	 */
	public final static int addOrRemoveInLibrary = 0x7f0d0105;
	/**
	 * The album and track variants fill 0x7f0d010b to 0x7f0d0114 in two runs of five. The first is
	 * goToAlbum, addToPlaylistAlbum, addToLibraryAlbum, goToArtistAlbum, removeFromLibraryAlbum;
	 * the second is addToPlaylistTrack, addToLibraryTrack, goToArtistTrack, goToAlbumTrack,
	 * removeFromLibraryTrack.
	 */
	public final static int addToLibraryAlbum = 0x7f0d010d;
	public final static int addToLibraryTrack = 0x7f0d0111;
	public final static int addToPlaylist = 0x7f0d0018;
	public final static int addToPlaylistAlbum = 0x7f0d010c;
	public final static int addToPlaylistTrack = 0x7f0d0110;
	public final static int add_button = 0x7f0d00a5;
	/**
	 * add_to_library (0x7f0d008d) and add_to_playlist (0x7f0d008c) are numbers apart from
	 * addToLibraryAlbum, addToPlaylist and the other camel-case spellings, so swapping in a
	 * look-alike name selects a different id.
	 */
	public final static int add_to_library = 0x7f0d008d;
	public final static int add_to_playlist = 0x7f0d008c;
	/**
	 * album here is 0x7f0d0015, not LayoutResources.album (0x7f030001). Names repeat across these
	 * classes with different upper halves, so the qualifying class decides the value.
	 */
	public final static int album = 0x7f0d0015;
	public final static int albumButton = 0x7f0d001f;
	public final static int albumInfo = 0x7f0d0017;
	public final static int albumListItem = 0x7f0d0069;
	/**
	 * After searchViewFlipper (0x7f0d00c0), the result ids come in three triplets. artistSearch,
	 * artistSearchList and emptyArtistSearch take 0xc1 to 0xc3, the album trio takes 0xc4 to 0xc6
	 * and the track trio takes 0xc7 to 0xc9.
	 */
	public final static int albumSearch = 0x7f0d00c4;
	public final static int albumSearchList = 0x7f0d00c5;
	public final static int albums = 0x7f0d0022;
	public final static int albumsLayout = 0x7f0d0028;
	/**
	 * The run from myjuke_settings (0x7f0d00d0) to downloadToggleButton (0x7f0d00e5) has no gap.
	 * analytics sits at 0x00d9, while analyticsLayout, analyticsOption, bugsenseLayout and
	 * bugsenseOption take 0x00df to 0x00e2.
	 */
	public final static int analytics = 0x7f0d00d9;
	public final static int analyticsLayout = 0x7f0d00df;
	public final static int analyticsOption = 0x7f0d00e0;
	public final static int arrow = 0x7f0d006f;
	public final static int artist = 0x7f0d0016;
	/**
	 * artistActivity (0x7f0d001d) through progressBarBottom (0x7f0d002f) fill 19 consecutive
	 * values. For example, tracksLayout, playTopTracks, titleTracks and moreTracks sit at 0x24 to
	 * 0x27.
	 */
	public final static int artistActivity = 0x7f0d001d;
	public final static int artistAndAlbum = 0x7f0d009f;
	public final static int artistButton = 0x7f0d00bf;
	public final static int artistName = 0x7f0d001e;
	public final static int artistSearch = 0x7f0d00c1;
	public final static int artistSearchList = 0x7f0d00c2;
	public final static int artist_name = 0x7f0d0063;
	public final static int artistsLayout = 0x7f0d002b;
	public final static int autoDownloadLayout = 0x7f0d00e4;
	public final static int banner = 0x7f0d0078;
	public final static int banner_background = 0x7f0d0030;
	public final static int bottom = 0x7f0d0006;
	public final static int bottomLayout = 0x7f0d0089;
	public final static int box_count = 0x7f0d0003;
	public final static int bugsenseLayout = 0x7f0d00e1;
	public final static int bugsenseOption = 0x7f0d00e2;
	public final static int button = 0x7f0d0004;
	public final static int buttonPanel = 0x7f0d00fd;
	public final static int buttons = 0x7f0d008b;
	public final static int cancel = 0x7f0d0011;
	public final static int caption = 0x7f0d005d;
	public final static int center = 0x7f0d0009;
	public final static int centerButtons = 0x7f0d0098;
	public final static int charsLeft = 0x7f0d00a9;
	/**
	 * The com_facebook_ ids, together with the unprefixed picker_subtitle (0x7f0d0042), fill
	 * 0x7f0d0033 to 0x7f0d004c without a gap: 25 prefixed names plus one for 26 values.
	 */
	public final static int com_facebook_body_frame = 0x7f0d0045;
	public final static int com_facebook_button_xout = 0x7f0d0047;
	public final static int com_facebook_login_activity_progress_bar = 0x7f0d0035;
	public final static int com_facebook_picker_activity_circle = 0x7f0d0034;
	public final static int com_facebook_picker_checkbox = 0x7f0d0037;
	public final static int com_facebook_picker_checkbox_stub = 0x7f0d003b;
	public final static int com_facebook_picker_divider = 0x7f0d003f;
	public final static int com_facebook_picker_done_button = 0x7f0d003e;
	public final static int com_facebook_picker_image = 0x7f0d0038;
	public final static int com_facebook_picker_list_section_header = 0x7f0d003c;
	public final static int com_facebook_picker_list_view = 0x7f0d0033;
	public final static int com_facebook_picker_profile_pic_stub = 0x7f0d0039;
	public final static int com_facebook_picker_row_activity_circle = 0x7f0d0036;
	public final static int com_facebook_picker_search_text = 0x7f0d0044;
	public final static int com_facebook_picker_title = 0x7f0d003a;
	public final static int com_facebook_picker_title_bar = 0x7f0d0041;
	public final static int com_facebook_picker_title_bar_stub = 0x7f0d0040;
	public final static int com_facebook_picker_top_bar = 0x7f0d003d;
	public final static int com_facebook_search_bar_view = 0x7f0d0043;
	public final static int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d0049;
	public final static int com_facebook_tooltip_bubble_view_text_body = 0x7f0d0048;
	public final static int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d0046;
	public final static int com_facebook_usersettingsfragment_login_button = 0x7f0d004c;
	public final static int com_facebook_usersettingsfragment_logo_image = 0x7f0d004a;
	public final static int com_facebook_usersettingsfragment_profile_name = 0x7f0d004b;
	/**
	 * The congratulations lines hold 0x7f0d004e to 0x7f0d0050 in line order, so line n has
	 * 0x7f0d004d + n.
	 */
	public final static int congratulations_line1 = 0x7f0d004e;
	public final static int congratulations_line2 = 0x7f0d004f;
	public final static int congratulations_line3 = 0x7f0d0050;
	public final static int contact_support = 0x7f0d00de;
	public final static int continue_to_juke = 0x7f0d0052;
	public final static int copyrightInfo = 0x7f0d0013;
	public final static int counter = 0x7f0d006e;
	public final static int cover = 0x7f0d0014;
	public final static int created_date = 0x7f0d00a2;
	public final static int downloadHaltedNotification = 0x7f0d00b1;
	public final static int downloadToggleButton = 0x7f0d00e5;
	public final static int downloadedIndicator = 0x7f0d006b;
	public final static int dropShadow = 0x7f0d004d;
	public final static int duration = 0x7f0d006d;
	public final static int email = 0x7f0d0075;
	public final static int empty = 0x7f0d005b;
	public final static int emptyAlbumSearch = 0x7f0d00c6;
	public final static int emptyArtistSearch = 0x7f0d00c3;
	public final static int emptyTrackSearch = 0x7f0d00c9;
	public final static int exit = 0x7f0d0107;
	public final static int expiration = 0x7f0d00dc;
	public final static int facebookLogin = 0x7f0d00fe;
	public final static int facebookText1 = 0x7f0d00ff;
	public final static int facebookText2 = 0x7f0d0100;
	/**
	 * first_name (0x7f0d00b2) through subscribe (0x7f0d00b9) run without a gap, but login (0x00b3)
	 * falls between first_name and last_name, so value order departs from name order here too.
	 */
	public final static int first_name = 0x7f0d00b2;
	public final static int frontpageGenres = 0x7f0d00d1;
	public final static int frontpagelayout = 0x7f0d0055;
	public final static int genres_layout = 0x7f0d00e3;
	public final static int goToAlbum = 0x7f0d010b;
	public final static int goToAlbumTrack = 0x7f0d0113;
	public final static int goToArtist = 0x7f0d0106;
	public final static int goToArtistAlbum = 0x7f0d010e;
	public final static int goToArtistTrack = 0x7f0d0112;
	public final static int go_to_album = 0x7f0d008f;
	public final static int go_to_artist = 0x7f0d008e;
	public final static int grid = 0x7f0d0059;
	public final static int gridProgressable = 0x7f0d005a;
	public final static int help_faq = 0x7f0d00dd;
	public final static int help_terms = 0x7f0d00d7;
	public final static int hqIndicator = 0x7f0d006c;
	public final static int hq_icon = 0x7f0d0087;
	public final static int icon = 0x7f0d0068;
	public final static int image = 0x7f0d001c;
	public final static int info = 0x7f0d00a1;
	public final static int inline = 0x7f0d0007;
	public final static int jukeWorldChartsActivity = 0x7f0d005c;
	public final static int jukeWorldSingleGenreActivity = 0x7f0d005e;
	/**
	 * large, normal and small take the three lowest values, 0x7f0d0000 to 0x7f0d0002. The next
	 * nine, up to 0x7f0d000b, go to box_count, button, standard, bottom, inline, top, center, left
	 * and right.
	 */
	public final static int large = 0x7f0d0000;
	public final static int last_name = 0x7f0d00b4;
	public final static int last_sync_date = 0x7f0d00ea;
	public final static int layout_root = 0x7f0d00cb;
	public final static int left = 0x7f0d000a;
	public final static int libraryListViewContent = 0x7f0d0065;
	public final static int libraryToggle = 0x7f0d0019;
	public final static int list = 0x7f0d0067;
	public final static int listItemContent = 0x7f0d0070;
	public final static int listProgressable = 0x7f0d0073;
	public final static int listProgressableLayout = 0x7f0d0071;
	public final static int listProgressableTitle = 0x7f0d0072;
	public final static int listTitle = 0x7f0d0066;
	public final static int loading = 0x7f0d00a7;
	public final static int login = 0x7f0d00b3;
	public final static int logo = 0x7f0d0074;
	public final static int logout = 0x7f0d00d3;
	public final static int main = 0x7f0d00a4;
	public final static int marquee = 0x7f0d007c;
	public final static int marqueeTitle = 0x7f0d007d;
	/**
	 * mobile_quality, mobileQualityOptionsTitle and mobileQualityOptions come first, then an
	 * option, its text and its toggle for 48 and then for 192, over 0x7f0d00ef to 0x7f0d00f7. By
	 * name the mobile192 lines come first even though their values are higher.
	 */
	public final static int mobile192 = 0x7f0d00f5;
	public final static int mobile192ToggleButton = 0x7f0d00f7;
	public final static int mobile192text = 0x7f0d00f6;
	public final static int mobile48 = 0x7f0d00f2;
	public final static int mobile48ToggleButton = 0x7f0d00f4;
	public final static int mobile48text = 0x7f0d00f3;
	public final static int mobileQualityOptions = 0x7f0d00f1;
	public final static int mobileQualityOptionsTitle = 0x7f0d00f0;
	public final static int mobile_quality = 0x7f0d00ef;
	public final static int moreAlbums = 0x7f0d002a;
	public final static int moreSimilarArtist = 0x7f0d002e;
	public final static int moreTracks = 0x7f0d0027;
	public final static int myjuke_settings = 0x7f0d00d0;
	public final static int name = 0x7f0d0054;
	public final static int newReleasesLayout = 0x7f0d005f;
	public final static int new_releases = 0x7f0d0061;
	public final static int next = 0x7f0d009b;
	public final static int normal = 0x7f0d0001;
	public final static int nowPlaying = 0x7f0d009c;
	/**
	 * offlineModeLayout, offlineMode, offline_mode_max and sound_quality take 0x7f0d00cc to
	 * 0x7f0d00cf, right after scrollView (0x00ca) and layout_root (0x00cb).
	 */
	public final static int offlineMode = 0x7f0d00cd;
	public final static int offlineModeLayout = 0x7f0d00cc;
	public final static int offline_banner_text = 0x7f0d0031;
	public final static int offline_mode_max = 0x7f0d00ce;
	public final static int option = 0x7f0d0058;
	public final static int overlay = 0x7f0d0088;
	/**
	 * email, password and submit take 0x7f0d0075 to 0x7f0d0077, directly after logo at 0x7f0d0074.
	 */
	public final static int password = 0x7f0d0076;
	public final static int password_retype = 0x7f0d00b5;
	public final static int picker_subtitle = 0x7f0d0042;
	public final static int playTopTracks = 0x7f0d0025;
	/**
	 * previous, play_pause and next hold 0x7f0d0099, 0x7f0d009a and 0x7f0d009b, and time1, seekBar
	 * and time2 hold 0x7f0d0094 to 0x7f0d0096.
	 */
	public final static int play_pause = 0x7f0d009a;
	public final static int playerBar = 0x7f0d007a;
	public final static int playerLayout = 0x7f0d0085;
	public final static int playerQueueLayout = 0x7f0d0090;
	public final static int playerViewFlipper = 0x7f0d0083;
	/**
	 * player_bar (0x7f0d007b) and playerBar (0x7f0d007a) differ by one and are separate ids. So
	 * are track_list (0x7f0d0064) and trackList (0x7f0d0012), and go_to_album (0x7f0d008f) and
	 * goToAlbum (0x7f0d010b).
	 */
	public final static int player_bar = 0x7f0d007b;
	public final static int player_bar_border = 0x7f0d0097;
	public final static int player_bar_header = 0x7f0d009d;
	public final static int player_bar_player = 0x7f0d0084;
	public final static int player_header = 0x7f0d0081;
	public final static int player_queue_listview = 0x7f0d0091;
	public final static int playlistTitle = 0x7f0d00a3;
	public final static int playlist_list = 0x7f0d00a8;
	public final static int playlist_list_header = 0x7f0d00a6;
	public final static int position = 0x7f0d006a;
	public final static int previous = 0x7f0d0099;
	public final static int privacy_policy = 0x7f0d00d8;
	public final static int productLogo = 0x7f0d000d;
	public final static int progressBar = 0x7f0d00ab;
	public final static int progressBarBottom = 0x7f0d002f;
	public final static int progressBarFooter = 0x7f0d00ac;
	/**
	 * Counting upward from progressBarFooter (0x7f0d00ac), the ids run
	 * progressBarHorizontalLinearLayout 0x00ad, progressBarHorizontalTextProgress 0x00ae,
	 * progressBarHorizontalTextDuration 0x00af and progressBarHorizontal 0x00b0.
	 */
	public final static int progressBarHorizontal = 0x7f0d00b0;
	public final static int progressBarHorizontalLinearLayout = 0x7f0d00ad;
	public final static int progressBarHorizontalTextDuration = 0x7f0d00af;
	public final static int progressBarHorizontalTextProgress = 0x7f0d00ae;
	public final static int progress_panel = 0x7f0d0093;
	public final static int queueToggle = 0x7f0d009e;
	public final static int rate_app = 0x7f0d00da;
	public final static int register = 0x7f0d0053;
	public final static int register_description = 0x7f0d0102;
	public final static int register_title = 0x7f0d0101;
	public final static int registration_info = 0x7f0d00b6;
	public final static int remove = 0x7f0d0109;
	public final static int removeFromLibrary = 0x7f0d010a;
	public final static int removeFromLibraryAlbum = 0x7f0d010f;
	public final static int removeFromLibraryTrack = 0x7f0d0114;
	public final static int right = 0x7f0d000b;
	public final static int root = 0x7f0d0057;
	/**
	 * search, search_panel, searchCrit, searchButton and submenu take 0x7f0d00ba to 0x7f0d00be,
	 * just before artistButton (0x00bf). LayoutResources.search is the separate 0x7f030039.
	 */
	public final static int scrollView = 0x7f0d00ca;
	public final static int search = 0x7f0d00ba;
	public final static int searchButton = 0x7f0d00bd;
	public final static int searchCrit = 0x7f0d00bc;
	public final static int searchViewFlipper = 0x7f0d00c0;
	public final static int search_panel = 0x7f0d00bb;
	public final static int seekBar = 0x7f0d0095;
	public final static int settings = 0x7f0d0108;
	public final static int shadow = 0x7f0d00d5;
	public final static int shadow_bottom = 0x7f0d0092;
	public final static int share = 0x7f0d001a;
	/**
	 * The sharing ids top the range: share_on_facebook 0x0115, share_on_twitter 0x0116,
	 * share_on_email 0x0117 and share_on_other 0x0118. Any value above 0x7f0d0118 is unused by
	 * every constant here.
	 */
	public final static int share_on_email = 0x7f0d0117;
	public final static int share_on_facebook = 0x7f0d0115;
	public final static int share_on_other = 0x7f0d0118;
	public final static int share_on_twitter = 0x7f0d0116;
	public final static int showAllNewReleases = 0x7f0d0062;
	public final static int shuffleButton = 0x7f0d00a0;
	public final static int similarArtists = 0x7f0d002d;
	public final static int small = 0x7f0d0002;
	public final static int sound_quality = 0x7f0d00cf;
	public final static int standard = 0x7f0d0005;
	/**
	 * storageLimit, storageUsed and storageSeekBar hold 0x7f0d00e6 to 0x7f0d00e8, followed by
	 * sync_myjuke (0x00e9) and last_sync_date (0x00ea).
	 */
	public final static int storageLimit = 0x7f0d00e6;
	public final static int storageSeekBar = 0x7f0d00e8;
	public final static int storageUsed = 0x7f0d00e7;
	public final static int submenu = 0x7f0d00be;
	public final static int submit = 0x7f0d0077;
	public final static int subscribe = 0x7f0d00b9;
	public final static int subscribe_layout = 0x7f0d00b7;
	public final static int subscribe_to_newsletter = 0x7f0d00b8;
	public final static int swiper = 0x7f0d0086;
	public final static int sync_myjuke = 0x7f0d00e9;
	public final static int tabContainer = 0x7f0d0079;
	/**
	 * tabsLayout, tabImage, tabIcon and tabText take 0x7f0d00f8 to 0x7f0d00fb, so tabImage holds
	 * the smaller value although it is declared after tabIcon.
	 */
	public final static int tabIcon = 0x7f0d00fa;
	public final static int tabImage = 0x7f0d00f9;
	public final static int tabText = 0x7f0d00fb;
	public final static int tabsLayout = 0x7f0d00f8;
	public final static int text = 0x7f0d000f;
	public final static int time1 = 0x7f0d0094;
	public final static int time2 = 0x7f0d0096;
	public final static int title = 0x7f0d000e;
	public final static int titleAlbums = 0x7f0d0029;
	public final static int titleNewReleases = 0x7f0d0060;
	public final static int titleSimilarArtists = 0x7f0d002c;
	public final static int titleTracks = 0x7f0d0026;
	public final static int title_overlay = 0x7f0d0080;
	public final static int toast_layout_root = 0x7f0d001b;
	public final static int top = 0x7f0d0008;
	public final static int top_border = 0x7f0d0082;
	public final static int trackButton = 0x7f0d0020;
	public final static int trackList = 0x7f0d0012;
	public final static int trackSearch = 0x7f0d00c7;
	public final static int trackSearchList = 0x7f0d00c8;
	public final static int track_list = 0x7f0d0064;
	public final static int tracks = 0x7f0d0023;
	public final static int tracksLayout = 0x7f0d0024;
	public final static int trial_banner_text = 0x7f0d0032;
	public final static int trial_description = 0x7f0d0051;
	public final static int tweet = 0x7f0d00aa;
	public final static int user = 0x7f0d00d4;
	public final static int valid_until = 0x7f0d00db;
	public final static int version = 0x7f0d00d6;
	public final static int viewFlipper = 0x7f0d0021;
	public final static int volume = 0x7f0d008a;
	public final static int welcomeImage = 0x7f0d000c;
	public final static int welcomeText = 0x7f0d00fc;
	/**
	 * wifi48, wifi48ToggleButton, wifi192 and wifi192ToggleButton take 0x7f0d00eb to 0x7f0d00ee,
	 * just before mobile_quality (0x00ef). Unlike the mobile block, they have no text ids.
	 */
	public final static int wifi192 = 0x7f0d00ed;
	public final static int wifi192ToggleButton = 0x7f0d00ee;
	public final static int wifi48 = 0x7f0d00eb;
	public final static int wifi48ToggleButton = 0x7f0d00ec;
}
