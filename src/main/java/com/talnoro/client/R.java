package com.talnoro.client;

public final class R {

    /** Application constants. */
	public static final class string {

		public static final int app_name = 0x7f030004;
		public static final int gamehelper_app_misconfigured = 0x7f030001;
		public static final int gamehelper_license_failed = 0x7f030002;
		public static final int gamehelper_sign_in_failed = 0x7f030000;
		public static final int gamehelper_unknown_error = 0x7f030003;

		public static final int app_id = 0x7f030005;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f040000;
	}

	/** Application drawable. */
	public static final class drawable {
		public static final int xenotron_icon = 0x7f020000;
	}
	
	/** Application style. */
	public static final class style {
		public static final int AppTheme = 0x7f050000;
	}
	
	public static final class attr {}
}
