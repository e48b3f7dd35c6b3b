package track;

import java.util.Map;

/**
 * Receives every event the app logs through Analytics.
 */
public interface TrackHandler {

    /**
     * params may be null; EasyTrackHandler then logs without parameters.
     */
    void sendEvent(String name, Map<String, String> params);
}
