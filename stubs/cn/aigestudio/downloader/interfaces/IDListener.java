// Stand-in for the AigeStudio download manager's listener (cn.aigestudio.downloader.interfaces.IDListener),
// called by the DLManager replacement on the main looper.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {
    void onFinish(File file);

    void onError(int status, String error);
}
