/*
 * Stores drafts and deletes every draft belonging to one conversation in a single statement.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.fenvaria.messenger.shared.data.model.Draft

@Dao
interface DraftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(draft: Draft): Long

    /**
     * Returns how many drafts were removed, which is 0 if the conversation had none.
     */
    @Query("DELETE FROM drafts WHERE conversation_id = :conversationId")
    fun deleteByConversationId(conversationId: Long): Int
}
