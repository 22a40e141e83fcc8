package io.presage;

/**
 * Holds application ressources.
 */
public final class R {
	private R() {}

	/**
	 * Ressources related to styling.
	 */
	public static final class style {

		/**
		 * Use it for fullscreen advertising activities.
		 */
		public final static int Presage_AdScreen = 0x7f0e00b4;

		/**
		 * Use it for fullscreen advertising activities that need background
		 * translucency.
		 */
		public final static int Presage_AdScreen_Translucent = 0x7f0e00b5;

		private style() {}
	}

	/**
	 * Ressources related to layout.
	 */
	public final static class layout {

		/**
		 * Notification body.
		 */
		public final static int presage_notification = 0x7f0a0065;

		private layout() {}
	}

	/**
	 * Ressources related to drawables.
	 */
	public final static class drawable {

		/**
		 * Close button for mraid expanding.
		 */
		public final static int btn_presage_mraid_close = 0x7f070063;

		/**
		 * Notification small icon.
		 */
		public final static int ic_presage_notification_icon = 0x7f0700a2;

		private drawable() {}
	}

	/**
	 * Ressources related to strings.
	 */
	public final static class string {

		/**
		 * Notification title.
		 */
		public final static int presage_app_install_notification_title = 0x7f0d0040;

		/**
		 * Notification text.
		 */
		public final static int presage_app_install_wait = 0x7f0d0041;

		private string() {}
	}

	/**
	 * Ressources assets that should be put in /res/raw.
	 */
	public final static class raw {

		/**
		 * Mraid JS.
		 */
		public final static int mraid = 0x7f0c0000;

		private raw() {}
	}
}
