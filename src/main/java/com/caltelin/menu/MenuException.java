package com.caltelin.menu;

	/**
	 * Checked error MenuCanvas throws when setup fails.
	 */
	public class MenuException extends Exception {

		/**
		 * MenuExeption is an exception that is throwable by MenuCanvas
		 */
		public MenuException() {
		}

		/**
		 * MenuExeption is an exception that is throwable by MenuCanvas
		 * 
		 * @param str
		 *            a string with an error message
		 */
		public MenuException(String str) {
			super(str);
		}

	}
