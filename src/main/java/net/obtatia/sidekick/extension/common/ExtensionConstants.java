/*
 * Key names with no behavior. Each value is the literal key string, so changing one changes the
 * key that all code reading or writing it must agree on.
 */
package net.obtatia.sidekick.extension.common;

/**
 * Holds "supported keys" for the Extensions
 */
public class ExtensionConstants {

    public static final String EXTRA_AUTHORITY = "authority";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_WEBSITE = "website";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_PRIVACY_POLICY = "privacy_policy";
    public static final String EXTRA_LICENSE_AGREEMENT = "license_agreement";
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
}
