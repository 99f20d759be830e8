/*
 * Supplies process-wide settings from a static Properties table built once at class load. Lookups
 * go through getProperty, which checks a JVM system property first, then the built-in defaults
 * with any t4j.properties file merged over them, then a system property named by a ".fallback"
 * entry, and finally expands "{name}" references. The typed getters wrap it and return -1 or false
 * when a value is missing or unreadable. Because init runs from the static block, every getter
 * sees the loaded table.
 */
package com.quaraVo.share.wy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Properties;

public class Configuration {
	private static Properties defaultProperty;
	
    private static boolean DALVIK;

    static {
        init();
    }
    /**
     * Builds the default table, probes the VM, then merges the first properties file that loads.
     * DALVIK is read only after the probe sets its key, and files load last so their entries
     * override the defaults.
     */
    static void init() {
        defaultProperty = new Properties();

        defaultProperty.setProperty("tblog4j.debug", "false");
        defaultProperty.setProperty("tblog4j.clientVersion", "");
        defaultProperty.setProperty("tblog4j.clientURL", "http://open.t.163.com");
        defaultProperty.setProperty("tblog4j.http.userAgent",
                "tblog4j http://open.t.163.com");
        defaultProperty.setProperty("tblog4j.http.useSSL", "false");
        // These .fallback entries name the standard JVM proxy properties, which getProperty reads
        // when tblog4j.http.proxyHost or proxyPort has no value of its own.
        defaultProperty.setProperty("tblog4j.http.proxyHost.fallback", "http.proxyHost");
        defaultProperty.setProperty("tblog4j.http.proxyPort.fallback", "http.proxyPort");
        defaultProperty.setProperty("tblog4j.http.connectionTimeout", "20000");
        defaultProperty.setProperty("tblog4j.http.readTimeout", "120000");
        defaultProperty.setProperty("tblog4j.http.retryCount", "3");
        defaultProperty.setProperty("tblog4j.http.retryIntervalSecs", "10");       
        defaultProperty.setProperty("tblog4j.async.numThreads", "3");
         
        // Overwrites the empty client version set above, so the built-in default is 1.0.
        defaultProperty.setProperty("tblog4j.clientVersion", "1.0");

        try {
            // Loading this class succeeds only on a VM that provides it, so the outcome sets the
            // tblog4j.dalvik default.
            Class.forName("dalvik.system.VMRuntime");
            defaultProperty.setProperty("tblog4j.dalvik", "true");
        } catch (ClassNotFoundException cnfe) {
            defaultProperty.setProperty("tblog4j.dalvik", "false");
        }
        DALVIK = getBoolean("tblog4j.dalvik");

        // Stops at the first source that loads
        String t4jProps = "t4j.properties";
        // Sources are tried in order: a file in the working directory, then
        // /WEB-INF/t4j.properties on the classpath, then /t4j.properties at the classpath root.
        boolean loaded = loadProperties(defaultProperty, "."
                + File.separatorChar + t4jProps)
                || loadProperties(defaultProperty, Configuration.class
                        .getResourceAsStream("/WEB-INF/" + t4jProps))
                || loadProperties(defaultProperty, Configuration.class
                        .getResourceAsStream("/" + t4jProps));
        
        
    }    
    /**
     * Returns true only when the path names an existing regular file that loads without error. A
     * missing file or any exception yields false.
     */
    private static boolean loadProperties(Properties props, String path) {
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    props.load(fis);
                } finally {
                    fis.close();
                }
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
    
    /**
     * getResourceAsStream gives null for an absent resource; Properties.load then throws, which
     * the catch turns into false. A non-null stream is closed on every path.
     */
    private static boolean loadProperties(Properties props,
            InputStream is) {
        try {
            props.load(is);
            return true;
        } catch (Exception ignore) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
    public static boolean isDalvik() {
        return DALVIK;
    }
    public static String getCilentVersion() {
        return getProperty("tblog4j.clientVersion");
    }
    public static String getCilentVersion(String clientVersion) {
        return getProperty("tblog4j.clientVersion", clientVersion);
    }
    public static String getProxyHost() {
        return getProperty("tblog4j.http.proxyHost");
    }
    public static String getProxyHost(String proxyHost) {
        return getProperty("tblog4j.http.proxyHost", proxyHost);
    }
    public static String getProxyUser() {
        return getProperty("tblog4j.http.proxyUser");
    }
    public static String getProxyUser(String user) {
        return getProperty("tblog4j.http.proxyUser", user);
    }
    public static String getClientURL() {
        return getProperty("tblog4j.clientURL");
    }
    public static String getClientURL(String clientURL) {
        return getProperty("tblog4j.clientURL", clientURL);
    }
    public static String getProxyPassword() {
        return getProperty("tblog4j.http.proxyPassword");
    }
    public static String getProxyPassword(String password) {
        return getProperty("tblog4j.http.proxyPassword", password);
    }
    /**
     * init sets no proxy port, so unless a file or the tblog4j.http.proxyPort system property sets
     * one, the value comes from the standard http.proxyPort system property through its .fallback
     * entry, else -1.
     */
    public static int getProxyPort() {
        return getIntProperty("tblog4j.http.proxyPort");
    }
    public static int getProxyPort(int port) {
        return getIntProperty("tblog4j.http.proxyPort", port);
    }
    public static int getConnectionTimeout() {
        return getIntProperty("tblog4j.http.connectionTimeout");
    }
    public static int getConnectionTimeout(int connectionTimeout) {
        return getIntProperty("tblog4j.http.connectionTimeout",
                connectionTimeout);
    }
    public static int getReadTimeout() {
        return getIntProperty("tblog4j.http.readTimeout");
    }
    public static int getReadTimeout(int readTimeout) {
        return getIntProperty("tblog4j.http.readTimeout", readTimeout);
    }
    public static int getRetryCount() {
        return getIntProperty("tblog4j.http.retryCount");
    }
    public static int getRetryCount(int retryCount) {
        return getIntProperty("tblog4j.http.retryCount", retryCount);
    }
    public static int getRetryIntervalSecs() {
        return getIntProperty("tblog4j.http.retryIntervalSecs");
    }
    public static int getRetryIntervalSecs(int retryIntervalSecs) {
        return getIntProperty("tblog4j.http.retryIntervalSecs",
                retryIntervalSecs);
    }

    public static String getUser() {
        return getProperty("tblog4j.user");
    }
    public static String getUser(String userId) {
        return getProperty("tblog4j.user", userId);
    }
    public static String getPassword() {
        return getProperty("tblog4j.password");
    }
    public static String getPassword(String password) {
        return getProperty("tblog4j.password", password);
    }
    
    public static String getUserAgent() {
        return getProperty("tblog4j.http.userAgent");
    }
    public static String getUserAgent(String userAgent) {
        return getProperty("tblog4j.http.userAgent", userAgent);
    }
    
    public static String getOAuthConsumerKey() {
        return getProperty("tblog4j.oauth.consumerKey");
    }
    public static String getOAuthConsumerKey(String consumerKey) {
        return getProperty("tblog4j.oauth.consumerKey", consumerKey);
    }
    public static String getOAuthConsumerSecret() {
        return getProperty("tblog4j.oauth.consumerSecret");
    }
    public static String getOAuthConsumerSecret(String consumerSecret) {
        return getProperty("tblog4j.oauth.consumerSecret", consumerSecret);
    }
    
    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so a missing key or any other
     * text reads as false.
     */
    public static boolean getBoolean(String name) {
        String value = getProperty(name);
        return Boolean.valueOf(value);
    }
    /**
     * Returns -1 when the key is absent (parseInt rejects null) or the text is not an int. For
     * example, tblog4j.http.retryCount with no overrides gives 3.
     */
    public static int getIntProperty(String name) {
        String value = getProperty(name);
        int retval = -1;
        try {
            retval = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }
    /**
     * The fallback goes to System.getProperty as a non-null default, so it outranks the built-in
     * table and files. getIntProperty("tblog4j.http.retryCount", 5) returns 5 unless a system
     * property of that name is set. Unparsable text still gives -1, not the fallback.
     */
    public static int getIntProperty(String name, int fallbackValue) {
        String value = getProperty(name, String.valueOf(fallbackValue));
        int retval = -1;
        try {
            retval = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }

    public static long getLongProperty(String name) {
        String value = getProperty(name);
        long retval = -1;
        try {
            retval = Long.parseLong(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }
    
    public static String getProperty(String name) {
        return getProperty(name, null);
    }

    /**
     * A non-null fallbackValue is returned by System.getProperty whenever no system property
     * exists, so the table and .fallback steps run only when fallbackValue is null. If a security
     * manager denies system property access, fallbackValue is used, and every result passes
     * through replace.
     */
    public static String getProperty(String name, String fallbackValue) {
        String value;
        try {
            value = System.getProperty(name, fallbackValue);
            if (null == value) {
                value = defaultProperty.getProperty(name);
            }
            if (null == value) {
                // Example: tblog4j.http.proxyHost has no default, so its .fallback entry,
                // http.proxyHost, is read from the system properties instead.
                String fallback = defaultProperty.getProperty(name + ".fallback");
                if (null != fallback) {
                    value = System.getProperty(fallback);
                }
            }
        } catch (AccessControlException ace) {
            value = fallbackValue;
        }
        return replace(value);
    }

    /**
     * Each pass examines only the first "{" and the next "}" after it. If at least one character
     * lies between them, it splices in getProperty of that name and recurses until a pass changes
     * nothing. With no overrides, "x{tblog4j.clientVersion}y" becomes "x1.0y". A name with no
     * value is spliced in as the text null. An empty "{}" or a missing "}" ends the expansion.
     */
    private static String replace(String value) {
        if (null == value) {
            return value;
        }
        String newValue = value;
        int openBrace = 0;
        if (-1 != (openBrace = value.indexOf("{", openBrace))) {
            int closeBrace = value.indexOf("}", openBrace);
            if (closeBrace > (openBrace + 1)) {
                String name = value.substring(openBrace + 1, closeBrace);
                if (name.length() > 0) {
                    newValue = value.substring(0, openBrace) + getProperty(name)
                            + value.substring(closeBrace + 1);
                }
            }
        }
        if (newValue.equals(value)) {
            return value;
        } else {
            return replace(newValue);
        }
    }
    public static int getNumberOfAsyncThreads() {
        return getIntProperty("tblog4j.async.numThreads");
    }
    public static boolean getDebug() {
        return getBoolean("tblog4j.debug");
    }
}
