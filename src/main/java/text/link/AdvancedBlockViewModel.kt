package text.link

/** The advanced-block screen's shared pending flag, written from its one caller (DeferredFlagResetTask, which clears it). */
object AdvancedBlockViewModel {
    @JvmField
    var pending: Boolean = false
}
