/*
 * Builds one shared Alibaba OSS client when the class is loaded, combining a credentials provider,
 * the connection limits below and the endpoint stored in preferences. getInstance hands that same
 * client to every caller.
 */
package api;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.quavolor.forest.App;

import app.util2.PrefsStore;

import com.alibaba.sdk.android.oss.common.OSSLog;

final class OssClientHolder {
    OSSClient ossClient;
    private static final OssClientHolder INSTANCE = new OssClientHolder();

    private OssClientHolder() {
        OssCredentialsProvider credentialProvider =
                new OssCredentialsProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        // The endpoint is read from preferences only here, so changing the stored value later does
        // not affect this client.
        ossClient = new OSSClient(App.getInstance(), PrefsStore.getString("endPoint"), credentialProvider, conf);
    }

    static OssClientHolder getInstance() {
        return INSTANCE;
    }
}
