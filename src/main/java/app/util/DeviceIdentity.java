/*
 * Produces one identifier per app install and keeps it stable. getDeviceId first checks shared
 * preferences, then a file on external storage, and only then asks generateDeviceId for a new
 * value. Whatever it settles on is written back to preferences. generateDeviceId derives a
 * repeatable UUID from a system setting or a provider-cached value, and falls back to a random
 * one.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import app.crypto.ByteCipher.StringDecryptor;
import app.ipc.proxy.IdProvider;

import com.tornerel.tax.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceIdentity {

    /**
     * Preference store name and key under which PrefsHelper keeps the resolved id.
     */
    public static final String prefKey = StringDecryptor.decrypt(new byte[]{0x03, 0x35, 0x02, 0x26, 0x02, 0x27, 0x0f, 0x0b, 0x02, 0x3d, 0x13}, new byte[]{0x77, 0x54});
    public static final String prefValueKey = StringDecryptor.decrypt(new byte[]{0x6b, 0x2a, 0x7a}, new byte[]{0x1e, 0x43});
    /**
     * A directory under the external storage root, outside the app's private data, that holds the
     * id file named in cacheFile.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory() + File.separator + StringDecryptor.decrypt(new byte[]{10, -98, 4, -33, 29, -112, 28, -125, 28, -126, 17, -33, 29, -112, 17}, new byte[]{105, -15});
    public static final String cacheFile = cacheDir + File.separator + StringDecryptor.decrypt(new byte[]{12, -109, 29, -44, 29, -101, 13, -101}, new byte[]{121, -6});

    public static String getDeviceId(final Context context) {
        // A nonempty stored value skips all of the permission and file work below.
        String deviceId = PrefsHelper.getInstance().loadStringFrom(context, prefKey, prefValueKey);
        if (TextUtils.isEmpty(deviceId)) {
            // The file is used only when this permission check passes; otherwise a new id is
            // generated without touching storage.
            if (context.checkCallingOrSelfPermission(StringDecryptor.decrypt(new byte[]{0x4c, 0x54, 0x49, 0x48, 0x42, 0x53, 0x49, 0x14, 0x5d, 0x5f, 0x5f, 0x57, 0x44, 0x49, 0x5e, 0x53, 0x42, 0x54, 0x03, 0x68, 0x68, 0x7b, 0x69, 0x65, 0x68, 0x62, 0x79, 0x7f, 0x7f, 0x74, 0x6c, 0x76, 0x72, 0x69, 0x79, 0x75, 0x7f, 0x7b, 0x6a, 0x7f}, new byte[]{0x2d, 0x3a})) == PackageManager.PERMISSION_GRANTED) {
                // Reuse the id cached before.
                final File file = new File(cacheFile);
                if (file.exists()) {
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        // A readable but empty file yields an empty id, which is saved as is and
                        // replaced by the constant at the end.
                        deviceId = StreamReader.readStream(inputStream, Charset.forName(StringDecryptor.decrypt(new byte[]{-125, -92, -112, -3, -50}, new byte[]{-10, -48})));
                    } catch (Exception | Error e) {
                        LogUtil.iv(StringDecryptor.decrypt(new byte[]{-101, 43, -102, 56, -102, 57, -105}, new byte[]{-17, 74}), StringDecryptor.decrypt(new byte[]{29, -83, 14, -24, 15, -95, 30, -24, 31, -70, 8, -89, 8, -24, 64, -24}, new byte[]{122, -56}) + e);
                        // Any read failure, even an Error, falls back to a freshly generated id
                        // instead of propagating.
                        deviceId = generateDeviceId(context);
                    }
                } else {
                    // create cache directory.
                    final File dir = new File(cacheDir);
                    if (!dir.exists()) {
                        // The result of mkdirs is not checked; if the directory is still missing,
                        // opening the stream throws and the catch below only logs it.
                        dir.mkdirs();
                    }

                    deviceId = generateDeviceId(context);

                    // store device id if it has permission.
                    try {
                        // Writing needs a second permission; without it the id is still returned
                        // and kept in preferences, just not in the file.
                        if (context.checkCallingOrSelfPermission(StringDecryptor.decrypt(new byte[]{69, -20, 64, -16, 75, -21, 64, -84, 84, -25, 86, -17, 77, -15, 87, -21, 75, -20, 10, -43, 118, -53, 112, -57, 123, -57, 124, -42, 97, -48, 106, -61, 104, -35, 119, -42, 107, -48, 101, -59, 97}, new byte[]{36, -126})) == PackageManager.PERMISSION_GRANTED) {
                            try (OutputStream outputStream = new FileOutputStream(file)) {
                                // Written with the platform default charset, while the read above
                                // names its charset explicitly.
                                outputStream.write(deviceId.getBytes());
                            }
                        }
                    } catch (Exception | Error e) {
                        LogUtil.iv(StringDecryptor.decrypt(new byte[]{-64, 55, -63, 36, -63, 37, -52}, new byte[]{-76, 86}), StringDecryptor.decrypt(new byte[]{0x72, 0x7f, 0x61, 0x3a, 0x60, 0x73, 0x71, 0x3a, 0x70, 0x68, 0x67, 0x75, 0x67, 0x3a, 0x2f, 0x3a}, new byte[]{0x15, 0x1a}) + e);
                    }
                }
            } else {
                deviceId = generateDeviceId(context);
            }
            // Saved on every path through this branch, even after a failed write, so the next call
            // returns at the preference lookup.
            PrefsHelper.getInstance().saveStringTo(context, prefKey, prefValueKey, deviceId);
        }
        // A fixed decoded string replaces an empty or null result, so callers never receive
        // either.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StringDecryptor.decrypt(new byte[]{0x36, 0x7d, 0x28, 0x7d, 0x2c, 0x64, 0x2d}, new byte[]{0x63, 0x33});
        }
        return deviceId;
    }

    public static String generateDeviceId(final Context context) {
        final String packageName = context.getPackageName();
        String readId = "";
        String prefix = CommonUtils.readSystemSetting(context);
        String fallbackId = IdProvider.getCachedValue(context);
        // A system setting value wins over the provider-cached value.
        if (!TextUtils.isEmpty(prefix)) {
            readId = prefix;
            LogUtil.iv(StringDecryptor.decrypt(new byte[]{-32, 30, -31, 13, -31, 12, -20}, new byte[]{-108, 127}), StringDecryptor.decrypt(new byte[]{-60, 54, -51, 54, -47, 50, -41, 54, -125, 38, -48, 54, -47, 115, -54, 55, -125, 36, -54, 39, -53, 115, -62, 61, -57, 33, -52, 58, -57, 115, -54, 55, -125, 105, -125}, new byte[]{-93, 83}) + prefix);
        } else if (!TextUtils.isEmpty(fallbackId)) {
            readId = fallbackId;
            LogUtil.iv(StringDecryptor.decrypt(new byte[]{-88, 35, -87, 48, -87, 49, -92}, new byte[]{-36, 66}), StringDecryptor.decrypt(new byte[]{60, -66, 53, -66, 41, -70, 47, -66, 123, -82, 40, -66, 41, -5, 50, -65, 123, -84, 50, -81, 51, -5, 60, -70, 50, -65, 123, -31, 123}, new byte[]{91, -37}) + fallbackId);
        }
        String id;
        if (TextUtils.isEmpty(readId)) {
            // With no source the id is random, and it stays stable only because getDeviceId
            // persists it.
            id = UUID.randomUUID().toString();
        } else {
            // A name-based UUID over the source plus package name: readId "abc" and package
            // "com.x" hash the bytes of "abccom.x", giving the same id on every call, while
            // another package gets a different one.
            id = UUID.nameUUIDFromBytes((readId + packageName).getBytes()).toString();
        }
        return id;
    }
}
