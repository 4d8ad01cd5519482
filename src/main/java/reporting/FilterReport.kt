package reporting

import okhttp3.MultipartBody

/** A report as the server's report call takes it: the report's JSON part and an optional file part. */
class FilterReport(val reportPart: MultipartBody.Part, val filePart: MultipartBody.Part?)
