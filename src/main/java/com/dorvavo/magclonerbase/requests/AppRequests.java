/*
 * Builds API addresses from the base URL resource and sends them through one Volley queue, reading
 * each JSON answer with Gson into the class the caller names. Every read goes through get, which
 * can evict the cached answer before queueing; the push registration is a POST built directly.
 * Listeners run where Volley delivers, by default the main thread.
 */
package com.dorvavo.magclonerbase.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.dorvavo.automotoit.R;
import com.dorvavo.magclonerbase.account.AccountData;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetPromotions;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.datamodel.v5.GetMagazines;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The API server's calls, on one Volley queue. Answers are cached as the server allows;
 * forceRefresh drops the cached answer first, so the server is asked again.
 */
@Singleton
public class AppRequests
{
    /**
     * Shared by all calls, since the class is a singleton, so they share one cache.
     */
    private final RequestQueue mQueue;
    private final AccountData mAccountData;
    private final String mBaseUrl;

    @Inject
    public AppRequests(Context context, AccountData accountData)
    {
        mQueue = Volley.newRequestQueue(context);
        mAccountData = accountData;
        // Paths are appended with no separator, so this value must end with a slash or the first
        // path segment joins the base's last one.
        mBaseUrl = context.getString(R.string.api_base_url);
    }

    public void getUserLatestIssues(Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        // A logged-out user sends an empty account parameter rather than none.
        String account = mAccountData.getAccount();
        get(url("api/issues/user-latest").appendQueryParameter("account", account == null ? "" : account),
                GetIssueMagazine.class, listener, errorListener, forceRefresh);
    }

    public void getLatestEpubs(int days, int count, Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(latest("api/issues/latest-epubs", days, count), GetIssueMagazine.class, listener, errorListener, forceRefresh);
    }

    public void getLatestCustom(int days, int count, Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(latest("api/issues/latest-custom", days, count), GetIssueMagazine.class, listener, errorListener, forceRefresh);
    }

    public void getTopSubscriptions(Response.Listener<GetMagazines> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(url("api/titles/top-subscriptions"), GetMagazines.class, listener, errorListener, forceRefresh);
    }

    public void getFeaturedIssues(Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(url("api/issues/featured"), GetIssueMagazine.class, listener, errorListener, forceRefresh);
    }

    /**
     * A category's most popular issues of the last days, count of them from offset on.
     */
    public void getTopCategoryIssues(int categoryId, int offset, int count, int days, Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(latest("api/categories/" + categoryId + "/top-issues", days, count).appendQueryParameter("offset", String.valueOf(offset)),
                GetIssueMagazine.class, listener, errorListener, forceRefresh);
    }

    public void getPromotions(Response.Listener<GetPromotions> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        get(url("api/promotions"), GetPromotions.class, listener, errorListener, forceRefresh);
    }

    public void setPushNotificationId(String id, Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener)
    {
        // The id travels as a query parameter, so the POST carries no body.
        String uri = url("api/push/register").appendQueryParameter("id", id).toString();
        mQueue.add(new GsonRequest<>(Request.Method.POST, uri, BaseJsonResponse.class, listener, errorListener));
    }

    private Uri.Builder url(String path)
    {
        // Parses base plus path as one string, then returns a builder so callers can add query
        // parameters, which appendQueryParameter encodes.
        return Uri.parse(mBaseUrl + path).buildUpon();
    }

    private Uri.Builder latest(String path, int days, int count)
    {
        // For days 7 and count 20 this adds ?days=7&count=20; getTopCategoryIssues then appends an
        // offset.
        return url(path).appendQueryParameter("days", String.valueOf(days)).appendQueryParameter("count", String.valueOf(count));
    }

    private <T> void get(Uri.Builder uri, Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener, boolean forceRefresh)
    {
        // Built before any eviction because the cache key comes from the request's address; two
        // calls with the same address share one cached answer.
        GsonRequest<T> request = new GsonRequest<>(Request.Method.GET, uri.toString(), type, listener, errorListener);
        if (forceRefresh)
        {
            // With the entry gone, the queue must ask the network; without forceRefresh a cached
            // answer still fresh is delivered without a network call.
            mQueue.getCache().remove(request.getCacheKey());
        }
        mQueue.add(request);
    }

    /**
     * A request whose JSON answer is read into the given class.
     */
    private static class GsonRequest<T> extends Request<T>
    {
        private final Class<T> mType;
        private final Response.Listener<T> mListener;

        GsonRequest(int method, String url, Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener)
        {
            // The error listener goes to Volley's base class, which calls it on failure; only the
            // success listener is kept here.
            super(method, url, errorListener);
            mType = type;
            mListener = listener;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response)
        {
            try
            {
                // Bytes are read as UTF-8, whatever charset the headers name.
                String json = new String(response.data, StandardCharsets.UTF_8);
                // The cache entry comes from the response headers, so how long an answer is reused
                // depends on what the server sends.
                return Response.success(new Gson().fromJson(json, mType), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e)
            {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response)
        {
            // An empty body makes Gson return null, which is passed on to the listener as is.
            mListener.onResponse(response);
        }
    }
}
