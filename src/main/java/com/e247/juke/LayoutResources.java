/*
 * Defines 69 int constants. Their values all share the upper half-word 0x7f03 and run without a
 * gap through the lower half, from 0x0000 to 0x0044. The names are declared in alphabetical order
 * and the values rise with them, so each constant's lower half equals its position in the list,
 * counting from zero.
 */
package com.e247.juke;

public final class LayoutResources {
	/**
	 * Instances carry no state, since every member is a static constant read as
	 * LayoutResources.name.
	 */
	public LayoutResources() {}

	/**
	 * These are constant variables, so each class that reads one gets the value copied in when
	 * that class is compiled; a changed value takes effect there only after recompiling it.
	 */
	public static final int accept_terms = 0x7f030000;
	public static final int album = 0x7f030001;
	public static final int album_footer = 0x7f030002;
	public static final int album_header = 0x7f030003;
	public static final int alert_box = 0x7f030004;
	public static final int artist = 0x7f030005;
	public static final int artist_page = 0x7f030006;
	public static final int autocomplete = 0x7f030007;
	public static final int banner = 0x7f030008;
	/**
	 * The com_facebook_ names hold the fifteen consecutive values 0x7f030009 to 0x7f030017 (9 to
	 * 23), still in alphabetical order.
	 */
	public static final int com_facebook_friendpickerfragment = 0x7f030009;
	public static final int com_facebook_login_activity_layout = 0x7f03000a;
	public static final int com_facebook_picker_activity_circle_row = 0x7f03000b;
	public static final int com_facebook_picker_checkbox = 0x7f03000c;
	public static final int com_facebook_picker_image = 0x7f03000d;
	public static final int com_facebook_picker_list_row = 0x7f03000e;
	public static final int com_facebook_picker_list_section_header = 0x7f03000f;
	public static final int com_facebook_picker_search_box = 0x7f030010;
	public static final int com_facebook_picker_title_bar = 0x7f030011;
	public static final int com_facebook_picker_title_bar_stub = 0x7f030012;
	public static final int com_facebook_placepickerfragment = 0x7f030013;
	public static final int com_facebook_placepickerfragment_list_row = 0x7f030014;
	public static final int com_facebook_search_bar_layout = 0x7f030015;
	public static final int com_facebook_tooltip_bubble = 0x7f030016;
	public static final int com_facebook_usersettingsfragment = 0x7f030017;
	public static final int congratulations = 0x7f030018;
	public static final int create_playlist = 0x7f030019;
	public static final int frontpage = 0x7f03001a;
	public static final int genres_selectable_item = 0x7f03001b;
	public static final int grid = 0x7f03001c;
	public static final int grid_with_title = 0x7f03001d;
	public static final int jukeworld_charts_page = 0x7f03001e;
	public static final int jukeworld_single_genre_page = 0x7f03001f;
	public static final int library_album = 0x7f030020;
	public static final int library_list_view = 0x7f030021;
	public static final int library_row = 0x7f030022;
	public static final int list_item = 0x7f030023;
	public static final int list_item_blue_simple = 0x7f030024;
	public static final int list_item_hard_height = 0x7f030025;
	public static final int list_item_simple = 0x7f030026;
	public static final int listview_progressable = 0x7f030027;
	public static final int login = 0x7f030028;
	public static final int login_form = 0x7f030029;
	/**
	 * Worked example: main sits 42 places after accept_terms, so its value is 0x7f030000 + 42 =
	 * 0x7f03002a.
	 */
	public static final int main = 0x7f03002a;
	public static final int marquee = 0x7f03002b;
	public static final int marquee_element = 0x7f03002c;
	public static final int player = 0x7f03002d;
	/**
	 * player_bar here is 0x7f03002e, while ViewIds.player_bar is 0x7f0d007b; a shared name is not
	 * a shared value, so the class qualifier decides which number is used.
	 */
	public static final int player_bar = 0x7f03002e;
	public static final int player_bar_header = 0x7f03002f;
	public static final int player_bar_player = 0x7f030030;
	public static final int playlist_header = 0x7f030031;
	public static final int playlist_list = 0x7f030032;
	public static final int playlist_popup = 0x7f030033;
	public static final int post_tweet = 0x7f030034;
	public static final int progress_bar = 0x7f030035;
	public static final int progress_bar_footer = 0x7f030036;
	public static final int progress_bar_horizontal = 0x7f030037;
	public static final int registration_form = 0x7f030038;
	public static final int search = 0x7f030039;
	public static final int settings = 0x7f03003a;
	public static final int settings_about = 0x7f03003b;
	public static final int settings_analytics = 0x7f03003c;
	public static final int settings_banner = 0x7f03003d;
	public static final int settings_genres_selection = 0x7f03003e;
	public static final int settings_myjuke = 0x7f03003f;
	public static final int settings_sound = 0x7f030040;
	public static final int swipe_cover_item = 0x7f030041;
	public static final int tab = 0x7f030042;
	public static final int tile_element = 0x7f030043;
	/**
	 * welcome holds the last value, 68 above the base. A new constant needs an unused lower half,
	 * such as 0x0045, to stay distinct from the other 69.
	 */
	public static final int welcome = 0x7f030044;
}
