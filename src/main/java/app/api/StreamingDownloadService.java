package app.api;

import ei.f_2;

import fh.ac_2;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StreamingDownloadService {

    @GET
    @Streaming
    f_2<ac_2> downloadStream(@Url String fileUrl);
}
