package app.consent

import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse

/**
 * A [OTCallback] implementation that delegates success and failure events to provided callbacks.
 *
 * @param sdk The [OTPublishersHeadlessSDK] instance; not used.
 * @property onSuccess An optional lambda function to be invoked when the consent operation is successful.
 * @property onFailure An optional lambda function to be invoked with an error message when the operation fails.
 */
internal class ConsentCallback(
    sdk: OTPublishersHeadlessSDK,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((String) -> Unit)?,
) : OTCallback {
    /**
     * Only the response message is forwarded, not the error response itself.
     */
    override fun onFailure(otErrorResponse: OTResponse) {
        onFailure?.invoke(otErrorResponse.responseMessage)
    }

    /**
     * The success response is dropped; callers only learn that the operation completed.
     */
    override fun onSuccess(otSuccessResponse: OTResponse) {
        onSuccess?.invoke()
    }
}
