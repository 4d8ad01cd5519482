/*
 * Declares the storage contract for app settings and session data, with no implementation here.
 * Values go in through put or set methods and come back through matching getters: tokens and their
 * expiry, filtering settings, account and user info, email filtering accounts, and timestamps and
 * cache items looked up by a string key. Two flags, signup promotion and notification permission,
 * have setters that take no value, so through this interface they can only be turned on. Callers
 * that need to react to writes can collect the shared flow of string events.
 */
package app.preferences;

import com.privatia.shield.core.data.preferences.model.AccountUserInfo;
import com.privatia.shield.core.domain.model.AppUser;
import com.privatia.shield.core.domain.model.EmailFilteringInfoCacheItemV2;
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2;
import com.privatia.shield.core.domain.model.EmailInfo;
import com.privatia.shield.core.domain.model.SubscriptionInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.domain.model.FilteringSettings;

import kotlinx.coroutines.flow.MutableSharedFlow;

public interface PreferenceStore {

    /**
     * The flow is mutable, so anyone holding it can emit events as well as collect them.
     */
    @NotNull
    MutableSharedFlow<String> getPreferenceChangeEvent();

    void putAccountUserInfo(@NotNull AccountUserInfo accountUserInfo);

    void removeEmailFilteringAccount(@NotNull EmailFilteringInfoV2 emailFilteringInfoV2);

    void removeLocalEmailFilteringCache(@NotNull String str);

    void setSignupPromotionScheduled();

    boolean getSignupPromotionScheduled();

    void saveLocalEmailFilteringCache(@NotNull EmailFilteringInfoCacheItemV2 emailFilteringInfoCacheItemV2);

    void putEmailFilteringSettings(String str, @NotNull EmailFilteringInfoV2 emailFilteringInfoV2);

    void putEmailAccountLastFilteredDate(@NotNull String str, long j);

    @NotNull
    String getToken();

    @NotNull
    String getRefreshToken();

    long getTokenExpirationTime();

    long getEmailAccountLastFilteredDate(@NotNull String str);

    long getLastContactsSync();

    EmailFilteringInfoCacheItemV2 getLocalEmailFilteringFromCache(@NotNull String str);

    String getLanguage();

    /**
     * Boxed Long, so unlike the primitive long getters this one can return null.
     */
    Long getLastSuccessFilteringDbUpdate();

    FilteringSettings getFilteringSettings();

    EmailInfo getEmailInfo();

    AccountUserInfo getAccountUserInfo();

    boolean getNotificationPermissionRequested();

    @NotNull
    String getOrCreatePs();

    AppUser getAppUser();

    void putNotificationPermissionRequested();

    void putFilteringSettings(@NotNull FilteringSettings filteringSettings);

    void putLastSuccessFilteringDbUpdate(long j);

    void putLastContactsSync(long j);

    void putTokenType(@NotNull String str);

    void putAccessToken(@NotNull String str);

    void putRefreshToken(@NotNull String str);

    void putTokenExpirationTime(long j);

    void putPremiumStatus(@NotNull SubscriptionInfo subscriptionInfo);

    @NotNull
    List<EmailFilteringInfoV2> getEmailFilteringAccounts();

    @NotNull
    String getDeviceId();
}
