/*
 * Keeps a registry mapping GPP preference keys to a type tag, where 10 marks an int and 30 a
 * string, and uses it to copy values between a PreferenceStorage and JSON objects. The constructor
 * fills the registry through populateKeyTypes, so the JSON export, import and clearing methods all
 * walk the same key set, skipping any key whose tag is neither 10 nor 30. One TCF EU v2 key
 * depends on a template flag read from shared preferences during population. saveGppData writes
 * the four header values directly, without using the registry.
 */
package com.lansano.otpublishers.headless.gpp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.lansano.otpublishers.headless.Internal.BrowserUtils;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Internal.Preferences.OTSharedPreferences;
import com.lansano.otpublishers.headless.Internal.Preferences.PreferenceStorage;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class GppDataStorage {
    public final Context context;
    /**
     * Registry shared by every method. It is public and mutable, and a HashMap gives no iteration
     * order, so keys reach JSON and storage in no fixed order.
     */
    public final HashMap keyTypes = new HashMap();
    public final PreferenceStorage preferences;

    public GppDataStorage(@NonNull Context appContext) {
        this.preferences = new PreferenceStorage(appContext);
        this.context = appContext;
        // Population runs after preferences and context are assigned, because populateKeyTypes
        // reads this.context.
        populateKeyTypes();
    }

    /**
     * Copies stored values into data and leaves storage untouched. A registered key is written
     * only if storage contains it; otherwise data gets no entry for it.
     */
    public final void addPreferencesToJson(JSONObject data) throws JSONException {
        Iterator it = this.keyTypes.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!BrowserUtils.isNullOrEmpty(key)) {
                Integer num = (Integer) this.keyTypes.get(key);
                Integer num2 = 10;
                boolean equals = num2.equals(num);
                PreferenceStorage preferenceStorage = this.preferences;
                if (equals && preferenceStorage.sharedPreferences.contains(key)) {
                    data.put(key, preferenceStorage.getInt(key));
                }
                Integer num3 = 30;
                // Both checks run, but a tag equals at most one of 10 and 30. A key with any other
                // tag is skipped.
                if (num3.equals(num) && preferenceStorage.sharedPreferences.contains(key)) {
                    data.put(key, preferenceStorage.getString(key));
                }
            }
        }
    }

    /**
     * Exports like addPreferencesToJson and then deletes each registered, non-empty key from
     * storage, so a second call adds nothing.
     */
    public final void addPreferencesToJsonAndClear(JSONObject data) throws JSONException {
        Iterator it = this.keyTypes.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!BrowserUtils.isNullOrEmpty(key)) {
                Integer num = (Integer) this.keyTypes.get(key);
                Integer num2 = 10;
                boolean equals = num2.equals(num);
                PreferenceStorage preferenceStorage = this.preferences;
                if (equals && preferenceStorage.sharedPreferences.contains(key)) {
                    data.put(key, preferenceStorage.getInt(key));
                }
                Integer num3 = 30;
                if (num3.equals(num) && preferenceStorage.sharedPreferences.contains(key)) {
                    data.put(key, preferenceStorage.getString(key));
                }
                // The remove is unconditional for registered, non-empty keys. It also deletes keys
                // that were absent or whose tag matched neither type.
                preferenceStorage.remove(key);
            }
        }
    }

    /**
     * Removes only the stored TCF EU v2 values and leaves the header, section-string and USP1
     * values in place.
     */
    public final void clearTcfEu2Keys() {
        // Rebuilds the registry if a caller emptied it, because the public map may have been
        // cleared from outside.
        if (this.keyTypes.isEmpty()) {
            populateKeyTypes();
        }
        if (this.keyTypes.keySet().isEmpty()) {
            return;
        }
        Iterator it = this.keyTypes.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Matching is by prefix, so "IABGPP_TCFEU2_CmpSdkID" is removed and
            // "IABGPP_USP1_Version" is kept.
            if (!BrowserUtils.isNullOrEmpty(key) && key.startsWith("IABGPP_TCFEU2_")) {
                this.preferences.remove(key);
            }
        }
    }

    /**
     * Each put adds or overwrites an entry and none removes one. If the template flag has changed,
     * calling this again leaves both the Texts key and the Stacks key registered.
     */
    public final void populateKeyTypes() {
        Integer num = 30;
        this.keyTypes.put("IABGPP_HDR_GppString", num);
        Integer num2 = 10;
        this.keyTypes.put("IABGPP_HDR_Version", num2);
        this.keyTypes.put("IABGPP_HDR_Sections", num);
        this.keyTypes.put("IABGPP_GppSID", num);
        this.keyTypes.put("IABGPP_2_String", num);
        this.keyTypes.put("IABGPP_6_String", num);
        this.keyTypes.put("IABGPP_7_String", num);
        this.keyTypes.put("IABGPP_8_String", num);
        this.keyTypes.put("IABGPP_9_String", num);
        this.keyTypes.put("IABGPP_10_String", num);
        this.keyTypes.put("IABGPP_12_String", num);
        this.keyTypes.put("IABGPP_11_String", num);
        this.keyTypes.put("IABGPP_TCFEU2_CmpSdkID", num2);
        this.keyTypes.put("IABGPP_TCFEU2_CmpSdkVersion", num2);
        this.keyTypes.put("IABGPP_TCFEU2_PolicyVersion", num2);
        this.keyTypes.put("IABGPP_TCFEU2_gdprApplies", num2);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherCC", num);
        this.keyTypes.put("IABGPP_TCFEU2_PurposeOneTreatment", num2);
        // Mode 0 is Context.MODE_PRIVATE. This default file supplies the flag when multiple
        // profiles are off.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
        // With multiple profiles enabled, read the flag from the active profile's preferences
        if (OTSharedPreferences.isMultiProfileEnabled(this.context)) {
            // The wrapper is built with the active profile id stored in the default file, or "" if
            // none is stored, so the flag is read from that profile's view.
            sharedPreferences = new OTSharedPreferences(this.context, sharedPreferences, sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", ""));
        }
        boolean isIab2V2Template = sharedPreferences.getBoolean("IS_IAB2_V2_TEMPLATE_FLAG", false);
        OTLogger.log(3, "IAB2V2Flow", "Is iab2V2TypeFlag = " + isIab2V2Template);
        // Exactly one of the two non-standard keys is registered, so only that one is exported,
        // imported or cleared.
        if (isIab2V2Template) {
            this.keyTypes.put("IABGPP_TCFEU2_UseNonStandardTexts", num2);
        } else {
            this.keyTypes.put("IABGPP_TCFEU2_UseNonStandardStacks", num2);
        }
        this.keyTypes.put("IABGPP_TCFEU2_VendorConsents", num);
        this.keyTypes.put("IABGPP_TCFEU2_VendorLegitimateInterests", num);
        this.keyTypes.put("IABGPP_TCFEU2_PurposeConsents", num);
        this.keyTypes.put("IABGPP_TCFEU2_PurposeLegitimateInterests", num);
        this.keyTypes.put("IABGPP_TCFEU2_SpecialFeaturesOptIns", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherConsent", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherLegitimateInterests", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherCustomPurposesConsents", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherCustomPurposesLegitimateInterests", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions1", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions2", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions3", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions4", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions5", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions6", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions7", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions8", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions9", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions10", num);
        this.keyTypes.put("IABGPP_TCFEU2_PublisherRestrictions11", num);
        this.keyTypes.put("IABGPP_USP1_Version", num2);
        this.keyTypes.put("IABGPP_USP1_Notice", num);
        this.keyTypes.put("IABGPP_USP1_OptOut", num);
        this.keyTypes.put("IABGPP_USP1_LSPACovered", num);
    }

    /**
     * Imports values from data into storage for registered keys that data contains. Stored values
     * for keys missing from data are left as they are.
     */
    public final void savePreferencesFromJson(@NonNull JSONObject data) {
        Iterator it = this.keyTypes.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!BrowserUtils.isNullOrEmpty(key)) {
                Integer num = (Integer) this.keyTypes.get(key);
                boolean has = data.has(key);
                PreferenceStorage preferenceStorage = this.preferences;
                if (has && Integer.valueOf(10).equals(num)) {
                    // PreferenceStorage.putInt takes the value first and the key second. optInt
                    // yields 0 when the JSON value cannot be read as a number, so "abc" is stored
                    // as 0.
                    preferenceStorage.putInt(data.optInt(key), key);
                }
                if (data.has(key) && Integer.valueOf(30).equals(num)) {
                    // optString stores a non-string JSON value as its text form. For example, the
                    // number 5 is stored as "5".
                    preferenceStorage.putString(key, data.optString(key));
                }
            }
        }
    }

    /**
     * Writes the header values that addPreferencesToJson later exports. The version is always
     * stored as 1, whatever the caller passes.
     */
    public final void saveGppData(@NonNull String gppString, @NonNull String sectionIds, String gppSID) {
        OTLogger.log(3, "GppDataStorage", "Saving Gpp data to default Shared Preferences");
        OTLogger.log(3, "OneTrust", "Gpp string: " + gppString);
        this.preferences.putString("IABGPP_HDR_GppString", gppString);
        OTLogger.log(3, "GppDataStorage", "Gpp version: 1");
        // The argument order matches putInt(value, key), so this stores 1 under
        // IABGPP_HDR_Version.
        this.preferences.putInt(1, "IABGPP_HDR_Version");
        OTLogger.log(3, "GppDataStorage", "Gpp Section Ids: " + sectionIds);
        this.preferences.putString("IABGPP_HDR_Sections", sectionIds);
        OTLogger.log(3, "GppDataStorage", "Gpp current region section id: " + gppSID);
        this.preferences.putString("IABGPP_GppSID", gppSID);
    }
}
