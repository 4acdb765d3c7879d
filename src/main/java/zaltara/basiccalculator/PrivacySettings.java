/*
 * Writes the GDPR consent flag to Unity Ads metadata and commits it, but only when gdprCountry is
 * true; otherwise it does nothing.
 */
package zaltara.basiccalculator;

import android.content.Context;

import com.unity3d.ads.metadata.MetaData;

public class PrivacySettings {
    public static void setPrivacySettings(boolean gdprCountry, boolean consent, Context context) {
        if (gdprCountry) {
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", consent);
            gdprMetaData.commit();
        }
    }
}
