package app.vpn;

import android.content.Context;

import dev.jx.satunnel.R;

import util.AppStrings;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TextFiles {

    public static class FileTooLargeException extends IOException {
        public FileTooLargeException(String filename, long maxSize) {
            super(String.format(AppStrings.getString(R.string.file_too_large), filename, maxSize));
        }
    }

    public static String readTextLimited(InputStream in, long maxBytes, String name) throws
            IOException {
        try {
            Reader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            char[] buffer = new char[4096];
            for (; ; ) {
                int rsz = reader.read(buffer, 0, buffer.length);
                if (rsz <= 0)
                    break;
                out.append(buffer, 0, rsz);
                if (maxBytes > 0 && out.length() > maxBytes)
                    throw new FileTooLargeException(name, maxBytes);
            }
            return out.toString();
        } finally {
            in.close();
        }
    }

    public static void writeFile(Context context, String name, String conf) throws IOException {
        FileOutputStream writer = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            writer.write(conf.getBytes());
        } finally {
            writer.close();
        }
    }

    public static String readAsset(Context context, String assetName) throws IOException {
        return readTextLimited(context.getResources().getAssets().open(assetName), 0, assetName);
    }

    public static String readInternalFile(Context context, String filename) throws IOException {
        return readTextLimited(context.openFileInput(filename), 0, filename);
    }
}
