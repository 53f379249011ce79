package api;

import android.text.TextUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.R;

import app.db.DatabaseManager;
import app.api.ApiService;
import app.api.StreamingDownloadService;
import app.util2.Logger;
import app.util2.PrefsStore;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({"DefaultFileTemplate", "WeakerAccess"})
public class ApiClient {
    StreamingDownloadService apiConfig;
    public static String baseUrl = "https://api.chengshisenlinapp.com";

    private final OkHttpClient.Builder clientBuilder;
    final OkHttpClient httpClient;

    ApiClient() {
        if (App.getInstance().isDebug()) {
            clientBuilder = new OkHttpClient.Builder();
            LoggingInterceptor logger = new LoggingInterceptor(ApiClient.class.getSimpleName());
            clientBuilder.addInterceptor(logger);
        } else {
            clientBuilder = new OkHttpClient.Builder();
        }

        //针对单项认证
        OkHttpClient.Builder clientBuilder = this.clientBuilder;
        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        }
        clientBuilder.sslSocketFactory(sslSocketFactory);
        clientBuilder.hostnameVerifier(new TrustAllHostnameVerifier());

        httpClient = clientBuilder.connectTimeout(30 , TimeUnit.SECONDS)
                .readTimeout(30 , TimeUnit.SECONDS)
                .writeTimeout(30 , TimeUnit.SECONDS)
                .build();
    }

    private ApiService apiService;

    final ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder().client(httpClient).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        }
        return apiService;
    }

    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        if (!baseUrl.startsWith("http")) {
            return;
        }

        ApiClient.baseUrl = baseUrl;

        Logger.e("HttpClient" , "doNext: 清理数据 退出到登录界面");
        DatabaseManager.getInstance().clearAll();
        PrefsStore.clearUser();
        apiService = null;
    }

    final class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
        }
    }

    //针对单项认证
    private static SSLSocketFactory getSSLSocketFactory() {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream certificateStream = App.getInstance().getResources().openRawResource(R.raw.cityforest);
            Collection<? extends Certificate> certificates;
            try {
                certificates = certificateFactory.generateCertificates(certificateStream);
            } finally {
                try {
                    certificateStream.close();
                } catch (IOException ignored) {
                }
            }
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }
            char[] password = getPassword().toCharArray();
            KeyStore keyStore = createKeyStore(password);
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias , certificate);
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore , password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagerFactory.getKeyManagers() , trustManagers , null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null , password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String getPassword() {
        String password;
        try {
            okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(App.getInstance().getResources().openRawResource(R.raw.cityforest_key)));
            try {
                password = source.readByteString().utf8();
            } finally {
                source.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            password = "";
        }
        return password;
    }
}
