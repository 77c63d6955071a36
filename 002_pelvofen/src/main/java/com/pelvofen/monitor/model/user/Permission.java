/*
 * Defines a permission as an identifiable object with an internationalized description, plus a
 * nested holder of permission name strings. Every name in the holder starts with the ROLE_ prefix,
 * and the renaming and purge names also repeat the word PERMISSION after that prefix.
 */
package com.pelvofen.monitor.model.user;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.model.Identifiable;

public interface Permission extends Identifiable, I18nDescribedObject {
	
	public static final class Constants {
		
		public static final String PERMISSION_WEB_ACCESS = "ROLE_WEB_ACCESS";
		public static final String PERMISSION_WEB_ADMIN = "ROLE_WEB_ADMIN";
		public static final String PERMISSION_WEB_CONFIG = "ROLE_WEB_CONFIG";
		public static final String PERMISSION_VIEW_MANAGEMENT = "ROLE_VIEW_MANAGEMENT";
		public static final String PERMISSION_USER_MANAGEMENT = "ROLE_USER_MANAGEMENT";
		public static final String PERMISSION_LIST_USERS = "ROLE_LIST_USERS";
		public static final String PERMISSION_ROLE_MANAGEMENT = "ROLE_ROLE_MANAGEMENT";
		public static final String PERMISSION_ALERT_TEMPLATE_MANAGEMENT = "ROLE_ALERT_TEMPLATE_MANAGEMENT";
		public static final String PERMISSION_OBJECTS_RENAMING  = "ROLE_PERMISSION_OBJECTS_RENAMING";
		public static final String PERMISSION_PURGE_DATA  = "ROLE_PERMISSION_PURGE_DATA";

		public static final String PERMISSION_AGENT_MANAGEMENT = "ROLE_AGENT_MANAGEMENT";
		public static final String PERMISSION_MC_EXECUTION = "ROLE_MC_EXECUTION";

		/**
		 * The private constructor throws, so the holder cannot be instantiated, not even by
		 * reflection, and it serves only as a namespace for the constants.
		 */
		private Constants() {throw new UnsupportedOperationException("This class only provides constants");}
	}
}
