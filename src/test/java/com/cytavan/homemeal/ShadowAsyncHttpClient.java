package com.cytavan.homemeal;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test harness only (named in robolectric.properties): android-async-http 1.4.8 hands every request of one
 * AsyncHttpClient the same HttpContext, and on the JVM's httpclient 4.5 the request interceptors read the
 * connection from it, so two requests running at once could read each other's finished connection and fail
 * ("Connection has been shut down"). Each request gets its own context here, over the client's shared one.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {
    /**
     * The AsyncHttpClient whose sendRequest is being replaced.
     */
    @RealObject
    private AsyncHttpClient real;

    @Implementation
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // A BasicHttpContext with a parent reads missing attributes from the shared context but
        // keeps its own writes. So the connection one request stores stays with that request.
        return reflector(Sender.class, real).sendRequest(client, new BasicHttpContext(httpContext), uriRequest,
                contentType, responseHandler, context);
    }

    @ForType(AsyncHttpClient.class)
    interface Sender {
        @Direct
        RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                  String contentType, ResponseHandlerInterface responseHandler, Context context);
    }
}
