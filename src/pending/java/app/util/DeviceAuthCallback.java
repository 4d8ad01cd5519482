/*
 * Forwards each completed GraphRequest response to a static DeviceAuthDialog handler together with
 * owner, which therefore must be a DeviceAuthDialog.
 */
package app.util;

import com.facebook.GraphRequest;
import com.facebook.login.DeviceAuthDialog;

public final class DeviceAuthCallback implements GraphRequest.Callback {
    public final Object owner;

    public DeviceAuthCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(RequestResponse response) {
        DeviceAuthDialog.n((DeviceAuthDialog) this.owner, response);
    }
}
