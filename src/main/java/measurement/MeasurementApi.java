package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The measurement calls of the analytics SDK: events, user properties, screens, ad exposure and
 * the app's ids.
 */
public interface MeasurementApi {

    void beginAdUnitExposure(String adUnitId);

    void endAdUnitExposure(String adUnitId);

    long generateEventId();

    /**
     * Raw Map and List: no entry types are fixed, so callers cast what they read.
     */
    Map getUserProperties(String origin, String namePrefix, boolean includeInternal);

    int getMaxUserProperties(String origin);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    void setConditionalUserProperty(Bundle property);

    void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams);

    List getConditionalUserProperties(String origin, String namePrefix);

    String getGmpAppId();

    String getCachedAppInstanceId();

    void logEvent(String origin, String name, Bundle params);
}
