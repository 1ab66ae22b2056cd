package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import app.crypto.ByteCipher.StringDecryptor;

public final class FileUtils {

    static {
        StringDecryptor.decrypt(new byte[]{55, 66, 29, 78, 36, 95, 24, 71}, new byte[]{113, 43});
    }

    /**
     * Returns null for a null name, or when a non-null parent is not a directory. With create set,
     * it also returns null if the file cannot be made. Calls are serialized on the class.
     */
    public synchronized static File createFile(File parent, String name, boolean create) {
        if (name == null)
            return null;
        File file = null;
        if (parent != null && parent.isDirectory()) {
            file = new File(parent, name);
        } else if (parent == null) {
            file = new File(name);
        }
        if (create && !ensureFileExists(file)) {
            return null;
        }
        return file;
    }

    /**
     * An existing path counts as success. Any failure, including a null file, gives false.
     */
    public static boolean ensureFileExists(File file) {
        boolean ok = false;
        try {
            if (!file.exists()) {
                ok = file.createNewFile();
            } else {
                ok = true;
            }
        } catch (Exception | Error e) {
        }
        return ok;
    }

    /**
     * Returns whether the content was written.
     */
    public static boolean writeFile(String content, File parent, String name, boolean append) {
        // A null content throws here, outside the try, and uses the platform default charset.
        byte[] buffer = content.getBytes();
        FileOutputStream fileOutputStream = null;
        try {
            File file = createFile(parent, name, true);
            // If createFile returned null, this throws and the write gives false.
            fileOutputStream = new FileOutputStream(file, append);
            fileOutputStream.write(buffer);
            fileOutputStream.flush();
            return true;
        } catch (Exception | Error e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception | Error e) {

                }
            }
        }
        return false;
    }

    public static String readFile(File pathName) {
        FileInputStream is = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = new FileInputStream(pathName);
            reader = new BufferedReader(new InputStreamReader(is));

            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            return sb.toString();

        } catch (Exception | Error e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception | Error e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception | Error e) {

                }
            }
        }
        // Null means the read failed, while an empty file gives "".
        return null;
    }

}
