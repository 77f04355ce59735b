// Small working replacement for the AigeStudio download manager (cn.aigestudio.downloader.bizs.DLManager),
// which no registry serves: dlStart downloads the URL on a background thread into the folder, under the last
// segment of the URL's path, and tells the listener (if one is given) on the main looper.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DLManager {

    private static DLManager instance;

    private DLManager() {
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) instance = new DLManager();
        return instance;
    }

    public void dlStart(final String url, final String dirPath, final IDListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = null;
                try {
                    String path = new URL(url).getPath();
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                    part = new File(dir, file.getName() + ".part");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        answer(listener, null, status, "HTTP " + status);
                        return;
                    }
                    // Each call fetches the whole file again over one connection and overwrites
                    // any leftover .part file. The AigeStudio manager instead splits a download
                    // over several threads and resumes an interrupted one.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    // 下载完整后才替换同名的旧文件
                    if (!part.renameTo(file)) throw new IOException("cannot write " + file);
                    answer(listener, file, 0, null);
                } catch (Exception e) {
                    if (part != null) part.delete();
                    answer(listener, null, -1, e.toString());
                }
            }
        }).start();
    }

    private static void answer(final IDListener listener, final File file, final int status, final String error) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file != null) listener.onFinish(file);
                else listener.onError(status, error);
            }
        });
    }
}
