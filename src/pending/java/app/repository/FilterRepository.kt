package app.repository

import android.content.Context
import android.provider.MediaStore
import app.mail.helpers.JsonHelper
import blocking.ItemType
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.data.api.model.ApiReport
import dagger.Lazy
import email.EmailPayloadProcessor
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import report.ReportModel
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

class FilterRepository (
    private val api: StmlApi,
    private val serializer: JsonHelper,
    private val context: Context,
    private val emailPayloadProcessor: Lazy<EmailPayloadProcessor>
) {

    // Fetches the filtering data page by page, 1000 records per page.
    suspend fun updateFilteringRecords(lastUpdateFormatted: String, pages: Int): List<Any?> {
        var counter = 1
        val responses = mutableListOf<Any?>()
        // Pages are requested one after another, starting at 1. If pages is zero or less, the
        // result is an empty list.
        while (counter <= pages) {
            responses.add(api.getFilteringData(lastUpdateFormatted, counter, 1000))
            counter++
        }
        return responses
    }

    // Requests all advanced blocking lists in parallel and waits for every one of them.
    suspend fun getAllRemoteAdvancedBlockSettings() = coroutineScope {
        val countriesDeferred = async { api.getAdvancedBlockingCountry() }
        val numbersDeferred = async { api.getAdvancedBlockingNumberItems(ItemType.NUMBER) }
        val numberSeriesDeferred = async { api.getAdvancedBlockingNumberItems(ItemType.NUMBER_SERIES) }
        val messageSenderDeferred = async { api.getAdvancedBlockingSender() }
        val keyword = async { api.getAdvancedBlockingKeyword() }
        val ip = async { api.getAdvancedBlockingIp() }
        val link = async { api.getAdvancedBlockingLink() }
        // Results come back in argument order. If one request fails, the others are cancelled and
        // the error is rethrown.
        awaitAll(countriesDeferred, numbersDeferred, numberSeriesDeferred, messageSenderDeferred, keyword, ip, link)
    }

    suspend fun sendReport(reportModel: ReportModel) {
        // The processor is only created once a report actually carries an email payload.
        val emailPayload = reportModel.emailPayload?.let { emailPayloadProcessor.get().process(it) }
        val apiReports = ApiReport.from(reportModel, emailPayload)
        // Each ApiReport is sent as its own request, and the attachment is looked up again and
        // sent with every one of them.
        apiReports.forEach { report ->
            val file = reportModel.fileUri?.let {
                val filePath = context.contentResolver.query(
                    it,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null,
                    null
                )?.let { cursor ->
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // Only the path from the first row is used.
                    cursor.moveToFirst()
                    val columnValue = cursor.getString(columnIndex)
                    cursor.close()
                    columnValue
                }
                // The upload is read from the file-system path in the DATA column, not through the
                // content URI.
                val uploadFile = File(filePath)
                val requestFile = uploadFile.asRequestBody("*/*".toMediaType())
                MultipartBody.Part.createFormData("file", reportModel.fileName, requestFile)
            }
            val jsonReport =
                serializer.toJson2(ApiReport::class.java, report).toRequestBody("application/json".toMediaType())
            // Without a file name this part goes as a plain form field, not a file.
            val reportPart = MultipartBody.Part.createFormData("report", null, jsonReport)
            api.sendReport(reportPart, file)
        }

    }

    suspend fun syncFilteringSettings(filteringSettings: FilteringSettings) {
        val apiFilterSettings = ApiFilterSettings(
            blockTopSpammers = filteringSettings.blockTopSpammers,
            blockHiddenNumbers = filteringSettings.blockHiddenNumbers,
            blockForeignNumbers = filteringSettings.blockForeignNumbers,
            blockNotInPhoneBook = filteringSettings.blockNotInPhoneBook
        )
        api.putFilteringSettingsData(apiFilterSettings)
    }
}
