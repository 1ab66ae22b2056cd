/*
 * Fills placeholder tokens in a list of strings with fields of an AppInfo and returns a new list
 * in the same order. The seven placeholder strings are built once, at class load, from byte
 * arrays. The input list is left unchanged.
 */
package app.util;

import app.ads.callback.AppInfo;

import app.crypto.ByteCipher;

import java.util.ArrayList;

public class TokenReplacer {
    public static final String titlePlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{-25, 23, -4, 7, -17, 6, -25, 16, -25, 23}, new byte[]{-72, 72});
    public static final String tokenPlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{28, -45, 7, -61, 20, -62, 28, -43, 28, -45}, new byte[]{67, -116});
    public static final String keyPlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{30, 63, 20, 48, 30, 56, 30, 63}, new byte[]{65, 96});
    public static final String secretPlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{-90, 69, -84, 74, -90, 67, -90, 69}, new byte[]{-7, 26});
    public static final String sourcePlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{-122, 102, -102, 117, -110, 102, -115, 112, -108, 124, -122, 102}, new byte[]{-39, 57});
    public static final String regionPlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{87, -126, 95, -108, 76, -119, 64, -126, 87}, new byte[]{8, -35});
    public static final String extraPlaceholder = ByteCipher.StringDecryptor.decrypt(new byte[]{-54, 17, -35, 11, -36, 9, -35, 26, -54, 17}, new byte[]{-107, 78});

    public static ArrayList<String> replaceTokens(ArrayList<String> trackedTokens, AppInfo appInfo){
        // A null argument or an empty list returns null rather than an empty list, so callers must
        // check the result.
        if(trackedTokens == null || appInfo == null || trackedTokens.size()==0) return null;
        ArrayList<String> replacedTrackers = new ArrayList<>();
        for(String token : trackedTokens){
            // The replacements run in this fixed order, each on the previous result. If an earlier
            // field's value contains a later placeholder, that placeholder is replaced too.
            // String.replace throws NullPointerException for a null replacement, so a null AppInfo
            // field makes the whole call throw, and so does a null entry in the list.
            String replacedToken = token
                    .replace(titlePlaceholder, appInfo.title)
                    .replace(tokenPlaceholder, appInfo.token)
                    .replace(keyPlaceholder, appInfo.key)
                    .replace(secretPlaceholder, appInfo.secret)
                    .replace(sourcePlaceholder, appInfo.source)
                    .replace(regionPlaceholder, appInfo.region)
                    .replace(extraPlaceholder, appInfo.extra);
            replacedTrackers.add(replacedToken);
        }
        return replacedTrackers;
    }
}
