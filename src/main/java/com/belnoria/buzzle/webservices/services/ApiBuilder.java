/*
 * Builds Retrofit service objects for the web service and runs their calls, wrapping every outcome
 * in a WebServiceResponse. A caller first gets an APIServices instance from getWebServiceBuilder,
 * picking the host with BUZZLE_URL or BUZZLE_2_URL and the reply format with XML or JSON. It then
 * passes a Call from that instance to getResponse. No state is kept between calls: each
 * getWebServiceBuilder call builds a fresh OkHttpClient and Retrofit.
 */
package com.belnoria.buzzle.webservices.services;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belnoria.buzzle.activity.BuildConfig;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiBuilder {

    public static final int XML = 0;
    public static final int JSON = 1;

    public static final int BUZZLE_URL = 0;
    public static final int BUZZLE_2_URL = 1;

    @NonNull
    private Retrofit builder(Context context, int Url, int type) {
        String baseurl = context.getString(R.string.buzzle_base_url);

        // Only BUZZLE_2_URL switches hosts; any other value, not just BUZZLE_URL, keeps the first
        // base URL.
        if (Url == BUZZLE_2_URL) {
            baseurl = context.getString(R.string.buzzle_2_base_url);
        }

        // Full request and response bodies reach the log only in debug builds; release builds log
        // nothing.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //set network log level
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        //add network logs to http client
        httpClient.addInterceptor(loggingInterceptor);

        Gson gson = new GsonBuilder()
                .setLenient().create();
        Persister persister = new Persister();

        // Runs as an application interceptor on every request and sets its Content-Type header to
        // application/json before passing it on.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request request = originalRequest.newBuilder()
                        .header("Content-Type", "application/json")
                        .build();
                request.url();
                return chain.proceed(request);
            }
        });


        // Connecting fails after 10 seconds; reads and writes may each wait up to 120 seconds.
        OkHttpClient client = httpClient.connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builderro = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(client);

        // Any type other than XML gets the lenient Gson converter; the XML converter is
        // non-strict, so reply elements the model does not map are skipped instead of failing the
        // parse.
        if (type == XML) {
            builderro.addConverterFactory(SimpleXmlConverterFactory.createNonStrict(persister));
        } else {
            builderro.addConverterFactory(GsonConverterFactory.create(gson));
        }
        return builderro.build();
    }

    public APIServices getWebServiceBuilder(Context context, int url, int type) {
        return builder(context, url, type).create(APIServices.class);
    }

    public <T> void getResponse(Context context, Call<T> call, final ResponseReceiver responseReceiver) {
        call.enqueue(new Callback<T>() {
            // Called for every HTTP reply, error codes included; Retrofit leaves body() null when
            // the code is not 2xx, so receivers must check the status code before relying on the
            // body.
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull retrofit2.Response<T> response) {
                WebServiceResponse serviceResponse = new WebServiceResponse();
                serviceResponse.setMessage(response.message());
                serviceResponse.setStatusCode(response.code());
                serviceResponse.setBody(response.body());
                responseReceiver.onResponse(serviceResponse);
            }

            // Called when no usable reply arrived; the status code is never set here and the body
            // holds the Throwable, which is how a receiver tells this case apart, while the
            // message stays unset if the Throwable has none.
            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                WebServiceResponse serviceResponse = new WebServiceResponse();
                if (t.getMessage() != null) {
                    serviceResponse.setMessage(t.getMessage());
                }
                serviceResponse.setBody(t);
                responseReceiver.onResponse(serviceResponse);
            }
        });
    }

}
