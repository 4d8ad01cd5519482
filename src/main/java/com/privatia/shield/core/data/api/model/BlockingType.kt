/*
 * Blocking categories, each of which maps to a BlockingState value.
 */
package com.privatia.shield.core.data.api.model

import stml.shield.stmlsmscommon.data.model.BlockingState

enum class BlockingType {
    WHITE_LIST,
    BLACK_LIST,
    OTHER;

    companion object

    /**
     * With no else branch, a new constant fails to compile until it is mapped here.
     */
    fun toStmlBlockingState(): BlockingState = when (this) {
        WHITE_LIST -> BlockingState.WHITELISTED
        BLACK_LIST -> BlockingState.BLACKLISTED
        OTHER -> BlockingState.NOT_SET
    }
}
