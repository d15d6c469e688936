/*
 * Holds 217 named int constants, each a public static final field of one final class, with no
 * methods and no instance state; other code reads them by name. The values rise from 2130837504 to
 * 2130837724, mostly in the alphabetical order of the names. Some numbers in that range are
 * unused, and every value is distinct, so each value maps back to exactly one name here. Each
 * field is a compile-time constant, so the Java compiler copies its number into every class that
 * reads it. A changed value therefore reaches those classes only after they are recompiled too.
 */
package com.e247.juke;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java gives it an
 * implicit public no-argument one, but an instance would carry no state since every field is
 * static.
 */
public final class DrawableResources {
	/**
	 * This is the lowest value in the class. The next seven fields follow it with consecutive
	 * values 2130837505 through 2130837511, one per field in source order.
	 */
	public static final int album_addtolibrary = 2130837504;
	public static final int album_addtolibrary_active = 2130837505;
	public static final int album_addtoplaylist = 2130837506;
	public static final int album_library_toggle = 2130837507;
	/**
	 * The declaration is split across two lines only for layout; its initializer is still the
	 * single literal 2130837508.
	 */
	public static final int albums_icon =
			2130837508;
	public static final int arrow = 2130837509;
	public static final int artist_page = 2130837510;
	public static final int artists_icon =
			2130837511;
	/**
	 * No field uses 2130837512: artists_icon ends at 2130837511 and this field starts at
	 * 2130837513. Code must therefore not derive one constant from another by adding an offset.
	 */
	public static final int background_empty = 2130837513;
	public static final int btn_check_buttonless_off = 2130837514;
	public static final int btn_check_buttonless_on = 2130837515;
	/**
	 * button_accent, button_accent_bg_active and button_accent_bg_passive take 2130837516 to
	 * 2130837518 in that order. The same stem-then-suffix pattern repeats for button_facebook and
	 * button_standard below.
	 */
	public static final int button_accent = 2130837516;
	public static final int button_accent_bg_active = 2130837517;
	public static final int button_accent_bg_passive = 2130837518;
	public static final int button_bg = 2130837519;
	public static final int button_bg_normal = 2130837520;
	public static final int button_bg_pressed = 2130837521;
	public static final int button_bg_selected = 2130837522;
	public static final int button_facebook = 2130837523;
	public static final int button_facebook_bg_active = 2130837524;
	public static final int button_facebook_bg_passive = 2130837525;
	public static final int button_standard = 2130837526;
	public static final int button_standard_bg_active = 2130837527;
	public static final int button_standard_bg_passive = 2130837528;
	public static final int check_mark = 2130837529;
	/**
	 * The close_player stem is followed by _active, _hover and _passive variants with consecutive
	 * values 2130837531 to 2130837533. The same three suffixes recur for open_player, pause, play,
	 * search, the select_ groups, shuffle_toggle, skip_back, skip_forward, tab_neutral and
	 * toggle_queue.
	 */
	public static final int close_player = 2130837530;
	public static final int close_player_active = 2130837531;
	public static final int close_player_hover = 2130837532;
	public static final int close_player_passive = 2130837533;
	/**
	 * Every field from here through com_facebook_usersettingsfragment_background_gradient shares
	 * the com_facebook_ prefix and lies in 2130837534 to 2130837580. The separator-color field
	 * below is the one exception.
	 */
	public static final int com_facebook_button_blue = 2130837534;
	public static final int com_facebook_button_blue_focused = 2130837535;
	public static final int com_facebook_button_blue_normal = 2130837536;
	public static final int com_facebook_button_blue_pressed = 2130837537;
	public static final int com_facebook_button_check = 2130837538;
	public static final int com_facebook_button_check_off = 2130837539;
	public static final int com_facebook_button_check_on = 2130837540;
	public static final int com_facebook_button_grey_focused = 2130837541;
	public static final int com_facebook_button_grey_normal = 2130837542;
	public static final int com_facebook_button_grey_pressed = 2130837543;
	public static final int com_facebook_button_like = 2130837544;
	public static final int com_facebook_button_like_background = 2130837545;
	public static final int com_facebook_button_like_background_selected = 2130837546;
	public static final int com_facebook_button_like_icon = 2130837547;
	public static final int com_facebook_button_like_icon_selected = 2130837548;
	public static final int com_facebook_button_like_pressed = 2130837549;
	public static final int com_facebook_button_like_selected = 2130837550;
	public static final int com_facebook_close = 2130837551;
	public static final int com_facebook_inverse_icon = 2130837552;
	public static final int com_facebook_list_divider = 2130837553;
	public static final int com_facebook_list_section_header_background = 2130837554;
	public static final int com_facebook_loginbutton_silver = 2130837555;
	public static final int com_facebook_logo = 2130837556;
	/**
	 * This value is out of sequence: at 2130837724 it is the highest in the class, above welcome
	 * at 2130837722. Yet its name sorts between com_facebook_logo (2130837556) and
	 * com_facebook_picker_item_background (2130837557), and no field uses 2130837723.
	 */
	public static final int com_facebook_picker_default_separator_color = 2130837724;
	/**
	 * The running sequence resumes directly after com_facebook_logo, so numeric order and source
	 * order agree again from here.
	 */
	public static final int com_facebook_picker_item_background = 2130837557;
	public static final int com_facebook_picker_list_focused = 2130837558;
	public static final int com_facebook_picker_list_longpressed = 2130837559;
	public static final int com_facebook_picker_list_pressed = 2130837560;
	public static final int com_facebook_picker_list_selector = 2130837561;
	public static final int com_facebook_picker_list_selector_background_transition = 2130837562;
	public static final int com_facebook_picker_list_selector_disabled = 2130837563;
	public static final int com_facebook_picker_magnifier = 2130837564;
	public static final int com_facebook_picker_top_button = 2130837565;
	public static final int com_facebook_place_default_icon = 2130837566;
	public static final int com_facebook_profile_default_icon = 2130837567;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837568;
	public static final int com_facebook_profile_picture_blank_square = 2130837569;
	public static final int com_facebook_tooltip_black_background = 2130837570;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837571;
	public static final int com_facebook_tooltip_black_topnub = 2130837572;
	public static final int com_facebook_tooltip_black_xout = 2130837573;
	public static final int com_facebook_tooltip_blue_background = 2130837574;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837575;
	public static final int com_facebook_tooltip_blue_topnub = 2130837576;
	public static final int com_facebook_tooltip_blue_xout = 2130837577;
	public static final int com_facebook_top_background = 2130837578;
	public static final int com_facebook_top_button = 2130837579;
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837580;
	public static final int download_active = 2130837581;
	public static final int download_inactive = 2130837582;
	public static final int edittext_standard = 2130837583;
	public static final int exe_icon = 2130837584;
	public static final int facebook = 2130837585;
	/**
	 * favorite_active and favorite_passive are consecutive at 2130837586 and 2130837587, and
	 * favorite_track follows at 2130837588.
	 */
	public static final int favorite_active = 2130837586;
	public static final int favorite_passive = 2130837587;
	public static final int favorite_track = 2130837588;
	public static final int home_active = 2130837589;
	public static final int home_albums = 2130837590;
	public static final int home_passive = 2130837591;
	public static final int home_playlists = 2130837592;
	public static final int home_radio = 2130837593;
	public static final int home_tracks = 2130837594;
	public static final int hq_indicator = 2130837595;
	/**
	 * Each ic_forward and ic_rewind constant has a _disabled partner one higher, for example
	 * ic_rewind 2130837600 and ic_rewind_disabled 2130837601.
	 */
	public static final int ic_forward = 2130837596;
	public static final int ic_forward_disabled = 2130837597;
	public static final int ic_pause = 2130837598;
	public static final int ic_play = 2130837599;
	public static final int ic_rewind = 2130837600;
	public static final int ic_rewind_disabled = 2130837601;
	public static final int ic_volume_off_small = 2130837602;
	public static final int ic_volume_small = 2130837603;
	/**
	 * This is the second gap: ic_volume_small is 2130837603 and icon_chart is 2130837606, so
	 * 2130837604 and 2130837605 belong to no field. From here to welcome the values are
	 * contiguous.
	 */
	public static final int icon_chart = 2130837606;
	public static final int icon_genre = 2130837607;
	public static final int icon_mixtapes = 2130837608;
	public static final int icon_radio = 2130837609;
	public static final int info = 2130837610;
	/**
	 * list_item_bg is followed by _normal, _pressed and _selected variants, the same suffix set
	 * that button_bg uses above.
	 */
	public static final int list_item_bg = 2130837611;
	public static final int list_item_bg_normal = 2130837612;
	public static final int list_item_bg_pressed = 2130837613;
	public static final int list_item_bg_selected = 2130837614;
	public static final int load_cover = 2130837615;
	public static final int logo_dolby = 2130837616;
	public static final int logo_large = 2130837617;
	public static final int logo_small = 2130837618;
	public static final int marquee_title_bg = 2130837619;
	public static final int mostly_played_icon = 2130837620;
	public static final int myjuke_playlist = 2130837621;
	public static final int next_button = 2130837622;
	public static final int notification_icon = 2130837623;
	public static final int nowplaying_bg = 2130837624;
	public static final int open_player_active = 2130837625;
	public static final int open_player_hover = 2130837626;
	public static final int open_player_passive = 2130837627;
	public static final int panel_bg = 2130837628;
	public static final int pause_active = 2130837629;
	public static final int pause_hover = 2130837630;
	public static final int pause_passive = 2130837631;
	/**
	 * play_button sits between play_active and play_hover because the fields follow alphabetical
	 * order. The play triplet is therefore not numerically consecutive: 2130837632, 2130837634 and
	 * 2130837635.
	 */
	public static final int play_active = 2130837632;
	public static final int play_button = 2130837633;
	public static final int play_hover = 2130837634;
	public static final int play_passive = 2130837635;
	public static final int player_close = 2130837636;
	public static final int player_open = 2130837637;
	public static final int player_panel = 2130837638;
	public static final int playlists_icon = 2130837639;
	public static final int preferences_active = 2130837640;
	public static final int preferences_passive = 2130837641;
	public static final int prev_button = 2130837642;
	public static final int progress_bg = 2130837643;
	public static final int progress_primary = 2130837644;
	public static final int progress_secondary = 2130837645;
	public static final int progressbar = 2130837646;
	public static final int radio_btn_nonselected = 2130837647;
	public static final int radio_btn_selected = 2130837648;
	public static final int radio_mark = 2130837649;
	public static final int recently_added_icon = 2130837650;
	public static final int recently_played_icon = 2130837651;
	/**
	 * The search stem and its _active, _hover and _passive variants are interleaved with other
	 * search_ fields in alphabetical order. Their values are therefore 2130837652, 2130837653,
	 * 2130837657 and 2130837659.
	 */
	public static final int search = 2130837652;
	public static final int search_active = 2130837653;
	public static final int search_button = 2130837654;
	public static final int search_button_bg = 2130837655;
	public static final int search_field_bg = 2130837656;
	public static final int search_hover = 2130837657;
	public static final int search_panel_bg = 2130837658;
	public static final int search_passive = 2130837659;
	public static final int seek_thumb = 2130837660;
	public static final int seekbar = 2130837661;
	public static final int seekbar_bg = 2130837662;
	public static final int seekbar_primary = 2130837663;
	public static final int seekbar_secondary = 2130837664;
	/**
	 * Each of the three select_ groups (left, middle, right) has a _button field beside its
	 * _active, _hover and _passive fields. Only middle adds a _button_toggle field, at 2130837671.
	 */
	public static final int select_left_active = 2130837665;
	public static final int select_left_button = 2130837666;
	public static final int select_left_hover = 2130837667;
	public static final int select_left_passive = 2130837668;
	public static final int select_middle_active = 2130837669;
	public static final int select_middle_button = 2130837670;
	public static final int select_middle_button_toggle = 2130837671;
	public static final int select_middle_hover = 2130837672;
	public static final int select_middle_passive = 2130837673;
	public static final int select_right_active = 2130837674;
	public static final int select_right_button = 2130837675;
	public static final int select_right_hover = 2130837676;
	public static final int select_right_passive = 2130837677;
	public static final int settings_active = 2130837678;
	public static final int settings_passive = 2130837679;
	public static final int shadow_down = 2130837680;
	public static final int shadow_up = 2130837681;
	public static final int share_album = 2130837682;
	public static final int share_artist = 2130837683;
	public static final int shuffle_toggle = 2130837684;
	public static final int shuffle_toggle_active = 2130837685;
	public static final int shuffle_toggle_hover = 2130837686;
	public static final int shuffle_toggle_passive = 2130837687;
	public static final int skip_back_active = 2130837688;
	public static final int skip_back_hover = 2130837689;
	public static final int skip_back_passive = 2130837690;
	public static final int skip_forward_active = 2130837691;
	public static final int skip_forward_hover = 2130837692;
	public static final int skip_forward_passive = 2130837693;
	/**
	 * The tab_ fields fill 2130837694 to 2130837708 without a gap. tab_juke_world and
	 * tab_jukeworld_active are distinct names with distinct values, 2130837697 and 2130837698.
	 */
	public static final int tab_background = 2130837694;
	public static final int tab_home = 2130837695;
	public static final int tab_juke = 2130837696;
	public static final int tab_juke_world = 2130837697;
	public static final int tab_jukeworld_active = 2130837698;
	public static final int tab_jukeworld_passive = 2130837699;
	public static final int tab_library_active = 2130837700;
	public static final int tab_library_passive = 2130837701;
	public static final int tab_more = 2130837702;
	public static final int tab_neutral_active = 2130837703;
	public static final int tab_neutral_hover = 2130837704;
	public static final int tab_neutral_passive = 2130837705;
	public static final int tab_page_empty = 2130837706;
	public static final int tab_search = 2130837707;
	public static final int tab_settings = 2130837708;
	public static final int tagline = 2130837709;
	public static final int toggle_queue = 2130837710;
	public static final int toggle_queue_active = 2130837711;
	public static final int toggle_queue_hover = 2130837712;
	public static final int toggle_queue_passive = 2130837713;
	/**
	 * track_library_toggle follows its _active and _passive fields, at 2130837716, 2130837717 and
	 * 2130837718. album_library_toggle near the top has no such partners.
	 */
	public static final int track_album = 2130837714;
	public static final int track_artist = 2130837715;
	public static final int track_library_active = 2130837716;
	public static final int track_library_passive = 2130837717;
	public static final int track_library_toggle = 2130837718;
	public static final int track_playlist = 2130837719;
	public static final int track_share = 2130837720;
	public static final int tracks_icon = 2130837721;
	/**
	 * This is the highest value in the contiguous run. The range 2130837504 to 2130837724 holds
	 * 221 numbers; taking away the four unused ones (2130837512, 2130837604, 2130837605 and
	 * 2130837723) leaves exactly the 217 fields. No two fields share a value, so each can serve as
	 * a distinct switch case label.
	 */
	public static final int welcome = 2130837722;
}
