package config;

/**
 * Build-wide switches.
 */
public class AppConfig {
    /** True only in a test build: the app then says so at start and logs. */
    public static final boolean isTestMode = false;
}
