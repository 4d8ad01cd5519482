package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.blocked.usecases.GetEmailStmlInfo
import app.databinding.EmailInfoItemBinding
import app.domain.TimestampFormatter
import kotlinx.coroutines.CoroutineScope
import wq.s0_2
import java.lang.ref.WeakReference

class EmailViewHolder(
    val binding: EmailInfoItemBinding,
    val adapterScope: CoroutineScope,
    val getEmailStmlInfo: GetEmailStmlInfo,
    val formatLogDatetime: TimestampFormatter,
    parentWithStmlInfoMap: ChangeableAdapter
) : RecyclerView.ViewHolder(binding.root) {

    var job: s0_2? = null
    /**
     * Weakly held so a pending lookup does not keep the adapter alive after it is dropped.
     */
    val parentWithStmlInfoMap = WeakReference(parentWithStmlInfoMap)
}
