/*
 * Small file helpers: one reads a text file from the app's files directory, the other decodes
 * URL-safe Base64 into a UTF-8 string. Both return strings rather than throwing.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtil {


    public static String readFileText(Context c, String name) {
        StringBuilder sb = new StringBuilder();

        FileReader fr = null;
        BufferedReader br = null;

        File file = new File(c.getFilesDir(), name);

        // A missing file gives an empty string, so callers need only an isEmpty check.
        if (!file.exists()) {
            return sb.toString();
        }
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped: lines "a" and "b" come back as "ab". On an IOException,
                // the lines read so far are returned.
                sb.append(line);
            }
        } catch (IOException e) {

        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {

            }
        }
        return sb.toString();
    }

    public static String base64Decode(String base64Key) {
        try {
            byte[] bytes = Base64.decode(base64Key, Base64.URL_SAFE);
            return new String(bytes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }
}
