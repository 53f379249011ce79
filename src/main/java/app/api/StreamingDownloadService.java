/*
 * Fetches any full URL given per call with GET and returns the ResponseBody unbuffered, so the
 * caller must read and close it.
 */
package app.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StreamingDownloadService {

    @GET
    @Streaming
    Flowable<ResponseBody> downloadStream(@Url String fileUrl);
}
