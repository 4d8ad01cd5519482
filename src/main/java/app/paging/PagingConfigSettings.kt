package app.paging

import androidx.paging.PagingConfig

/** The paging settings of the message lists (the recents' page size). */
fun PagingConfigSettings(): PagingConfig = PagingConfig(pageSize = 20)
