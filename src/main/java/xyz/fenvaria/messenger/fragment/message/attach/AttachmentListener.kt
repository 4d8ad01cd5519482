package xyz.fenvaria.messenger.fragment.message.attach

/** The request codes of the message screen's attachment pickers, whose results MainActivity hands on. */
class AttachmentListener {
    companion object {
        const val RESULT_VIDEO_REQUEST = 3
        const val RESULT_GIPHY_REQUEST = 4
        const val RESULT_GALLERY_PICKER_REQUEST = 5
        const val RESULT_CAPTURE_IMAGE_REQUEST = 6

        @JvmStatic fun handleDialogClick(listener: AttachmentListener, first: String?, second: String?, third: String?,
                                         dialog: android.content.DialogInterface, which: Int) = dialog.dismiss()
    }
}
