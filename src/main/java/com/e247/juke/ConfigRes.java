/*
 * Holds the int IDs of the boolean configuration resources that switch features and settings on or
 * off; each value is read by looking up its ID as a bool resource.
 */
package com.e247.juke;

/**
 * Bool resource IDs use type byte 0x05.
 */
public final class ConfigRes {
	public ConfigRes() {}

	public static final int config_facbook_login_enabled = 0x7f050000;
	public static final int config_quality_indicator_visible = 0x7f050001;
	public static final int config_set_active_playback_device = 0x7f050002;
	public static final int config_sharing_email_enabled = 0x7f050003;
	public static final int config_sharing_other_enabled = 0x7f050004;
	public static final int config_sound_quality_settings_enabled = 0x7f050005;
	public static final int config_sound_settings_mobile_visible = 0x7f050006;
	public static final int config_use_expiration = 0x7f050007;
}
