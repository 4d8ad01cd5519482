package app.util;

import com.facebook.GraphRequest;

/**
 * Receives a {@link GraphRequest}.
 */
public interface GraphRequestCallback {
    /**
     * Called with a request.
     *
     * @param request the request
     */
    void onResult(GraphRequest request);
}
