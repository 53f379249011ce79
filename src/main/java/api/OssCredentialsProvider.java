/*
 * Fetches temporary OSS credentials for the OSS SDK by calling getOSSInfo synchronously with the
 * stored session headers. A reply with ret 0 and data becomes an OSSFederationToken built from the
 * key id, secret, security token and expiration. An empty body, a nonzero ret or missing data
 * throws ClientException, and an IOException is wrapped in one.
 */
package api;

import com.alibaba.sdk.android.oss.ClientException;
import com.quavolor.forest.bean.OSSInfo;
import com.quavolor.forest.bean.ResultObject;

import java.io.IOException;

public final class OssCredentialsProvider extends com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider {
    @Override
    public final com.alibaba.sdk.android.oss.common.auth.OSSFederationToken getFederationToken() throws ClientException {
        try {
            ResultObject<OSSInfo> result =
                    ApiClient.getInstance().getApiService().getOSSInfo(ApiClient.buildHeaders("/v1/user/oss-getsts" ,
                                                                                    null)).execute().body();
            if (result == null) throw new ClientException("Empty response body");
            if (result.getRet() == 0 && result.getData() != null) {
                OSSInfo.CredentialsBean ossInfo = result.getData().getCredentials();
                return new com.alibaba.sdk.android.oss.common.auth.OSSFederationToken(ossInfo.getAccessKeyId() , ossInfo.getAccessKeySecret() , ossInfo
                        .getSecurityToken() , ossInfo.getExpiration());
            }
            throw new ClientException("ErrorCode: " + result.getRet() + "| ErrorMessage: " + result
                    .getMsg());

        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
