// Stand-in for com.adjust.sdk.Adjust of the Adjust attribution SDK (not served by the registries
// here): it records the session parameters and the configuration it is started with and sends
// nothing anywhere.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {

    /** Parameters every session carries, in the order they were added. */
    public static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    /** The configuration of the last onCreate; null before the SDK is started. */
    public static AdjustConfig config;

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }
}
