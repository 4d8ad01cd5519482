package repository

import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import kotlinx.coroutines.flow.Flow

/**
 * Members that don't suspend clear or query local state; count, token, user info and saving
 * suspend (implemented by app.repository.StmlUserRepository).
 */
interface AccountStore {
    fun clearAccount()

    suspend fun getAccountCount(): Int

    suspend fun getAccountToken(): String

    suspend fun getAccountUserInfo(): AccountUserInfo

    suspend fun getOtpExpiration(refresh: Boolean): OtpExpirationInfo

    fun isAccountLoaded(): Boolean

    fun observeAccountChanges(): Flow<AccountInfo>

    suspend fun saveAccount(accountInfo: AccountInfo)

    suspend fun setAccountToken(token: String)
}
