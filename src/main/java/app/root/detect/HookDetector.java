/*
 * Runs three independent checks for runtime tampering: whether certain packages are installed and
 * enabled, whether the current call stack holds certain class and method frames, and whether a
 * per-process text file lists certain library names. Every name compared is held as encrypted
 * bytes and decoded through ByteCipher.decrypt at each use. The package and library checks catch
 * their exceptions, so an error before any match reads as nothing found. The methods share no
 * state and need no particular call order.
 */
package app.root.detect;

import app.crypto.ByteCipher;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HookDetector {

    public static Boolean sCachedResult;

    // True when one of the listed packages is installed and not disabled.
    public static boolean hasSuspiciousPackages(Context context) {
        try {
            List<String> suspiciousPackages = new ArrayList<>();

            suspiciousPackages.add(ByteCipher.decrypt(
                    new byte[]{21, 114, 95, 101, 30, 117, 7, 57, 16, 121, 21, 101, 30, 126, 21, 57, 9, 103, 30, 100, 20, 115, 95, 126, 31, 100, 5, 118, 29, 123, 20, 101},
                    new byte[]{113, 23}));

            suspiciousPackages.add(ByteCipher.decrypt(
                    new byte[]{-54, 46, -60, 111, -38, 32, -36, 51, -64, 42, -121, 50, -36, 35, -38, 53, -37, 32, -35, 36},
                    new byte[]{-87, 65}));


            for (String pkg : suspiciousPackages) {
                // A null context gives a null PackageManager, so every package counts as absent
                // and the method returns false.
                PackageManager pm = context != null ? context.getPackageManager() : null;
                PackageInfo pi = null;
                try {
                    // getPackageInfo throws for a package that is not installed; the catch turns
                    // that into null, meaning absent.
                    pi = pm != null ? pm.getPackageInfo(pkg, 0) : null;
                } catch (Exception e) {
                    pi = null;
                }

                boolean launchable = false;
                if (pi != null && pm != null) {
                    // Any setting other than DISABLED counts, including DEFAULT, ENABLED and
                    // DISABLED_USER.
                    launchable = pm.getApplicationEnabledSetting(pkg)
                            != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }
                // Returns at the first match, so later packages in the list are never looked up.
                if (launchable) return true;
            }
            return false;
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * Walks the frames of a freshly created exception, from the innermost caller outward, and
     * returns true when a frame matches one of the decoded class names or class-and-method pairs.
     */
    public static boolean hasXposedTrace(Context context) {
        try {
            // Thrown only to capture the current call stack.
            throw new Exception(ByteCipher.decrypt(new byte[]{-93, -110, -96, -106}, new byte[]{-63, -2}));
        } catch (Exception e) {
            // hits counts frames of the first class name only; because of ++hits == 2 this test
            // fires on the second such frame, so a single occurrence is tolerated.
            int hits = 0;
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().equals(ByteCipher.decrypt(
                        new byte[]{-62, -106, -52, -41, -64, -105, -59, -117, -50, -112, -59, -41, -56, -105, -43, -100, -45, -105, -64, -107, -113, -106, -46, -41, -5, -128, -58, -106, -43, -100, -24, -105, -56, -115},
                        new byte[]{-95, -7}))
                        && ++hits == 2) return true;

                // This and the next two tests need both the class name and the method name to
                // match, and each fires on its first matching frame.
                if (frame.getClassName().equals(ByteCipher.decrypt(
                        new byte[]{109, -7, 99, -72, 125, -9, 123, -28, 103, -3, 32, -27, 123, -12, 125, -30, 124, -9, 122, -13, 32, -37, 93, -78, 60},
                        new byte[]{14, -106}))
                        && frame.getMethodName().equals(ByteCipher.decrypt(
                        new byte[]{-39, 80, -58, 81, -37, 91, -44},
                        new byte[]{-80, 62})))

                    return true;

                if (frame.getClassName().equals(ByteCipher.decrypt(
                        new byte[]{19, 111, 89, 120, 24, 104, 1, 36, 22, 100, 19, 120, 24, 99, 19, 36, 15, 122, 24, 121, 18, 110, 89, 82, 7, 101, 4, 111, 19, 72, 5, 99, 19, 109, 18},
                        new byte[]{119, 10}))
                        && frame.getMethodName().equals(ByteCipher.decrypt(
                        new byte[]{-10, -30, -14, -19},
                        new byte[]{-101, -125})))

                    return true;

                if (frame.getClassName().equals(ByteCipher.decrypt(
                        new byte[]{67, 52, 9, 35, 72, 51, 81, 127, 70, 63, 67, 35, 72, 56, 67, 127, 95, 33, 72, 34, 66, 53, 9, 9, 87, 62, 84, 52, 67, 19, 85, 56, 67, 54, 66},
                        new byte[]{39, 81}))
                        && frame.getMethodName().equals(ByteCipher.decrypt(
                        new byte[]{-28, 67, -30, 70, -32, 71, -60, 77, -29, 73, -23, 70, -63, 71, -8, 74, -29, 70},
                        new byte[]{-116, 34})))

                    return true;

            }
        }
        // Reached only when no frame matched any of the four tests.
        return false;
    }

    /**
     * Reads a per-process text file whose path joins a decoded prefix, the pid from Process.myPid
     * and a decoded suffix, then looks for two decoded substrings among the library names it
     * lists.
     */
    public static boolean hasInjectedLibraries() {
        boolean found = false;
        try {
            // A set, so a name that appears on many lines is checked only once.
            Set<String> libs = new HashSet<String>();

            String path = ByteCipher.decrypt(new byte[]{58, -101, 103, -124, 118, -60}, new byte[]{21, -21})
                    + android.os.Process.myPid()
                    + ByteCipher.decrypt(new byte[]{47, 4, 97, 25, 115}, new byte[]{0, 105});

            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(ByteCipher.decrypt(new byte[]{76, -30, 13}, new byte[]{98, -111}))
                        || line.endsWith(ByteCipher.decrypt(new byte[]{59, -1, 116, -25}, new byte[]{21, -107}))) {
                    // lastIndexOf gives -1 when a line has no space, so n is 0 and the whole line
                    // is kept; for "a b c.so" n is 4 and "c.so" is stored.
                    int n = line.lastIndexOf(" ") + 1;
                    libs.add(line.substring(n));
                }
            }

            // found is only ever set to true, so the scan always covers every name, and either
            // substring alone is enough for a match.
            for (String lib : libs) {
                if (lib.contains(ByteCipher.decrypt(
                        new byte[]{35, 92, 45, 29, 51, 82, 53, 65, 41, 88, 110, 64, 53, 81, 51, 71, 50, 82, 52, 86},
                        new byte[]{64, 51}))) found = true;
                if (lib.contains(ByteCipher.decrypt(
                        new byte[]{50, -45, 5, -48, 15, -57, 40, -47, 3, -57, 13, -58, 68, -55, 11, -47},
                        new byte[]{106, -93}))) found = true;
            }

            reader.close();
        } catch (Exception e) {
            // ignored
        }
        // An exception after a match still returns true, since found keeps its value; a failure
        // before any match returns false.
        return found;
    }
}
