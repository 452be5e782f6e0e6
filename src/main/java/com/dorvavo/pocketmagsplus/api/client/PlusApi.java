package com.dorvavo.pocketmagsplus.api.client;

import java.util.List;

import io.swagger.client.models.CategoryAppData;
import io.swagger.client.models.IssueAppData;
import io.swagger.client.models.PackageAppData;
import io.swagger.client.models.TitleAppData;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Plus API.
 */
public interface PlusApi
{
    @GET("plus/categories")
    Call<List<CategoryAppData>> getCategories();

    /**
     * Answers one PackageAppData wrapping the titles, not a bare list.
     */
    @GET("plus/packages/{packageId}/titles")
    Call<PackageAppData> getTitles(@Path("packageId") int packageId);

    /**
     * The package's titles with an issue out in the last days, newest first.
     */
    @GET("plus/packages/{packageId}/latest-issues")
    Call<List<TitleAppData>> getLatestIssues(@Path("packageId") int packageId, @Query("days") int days);

    /**
     * As getLatestIssues, for the package the user subscribes to.
     */
    @GET("plus/packages/{packageId}/user-latest-issues")
    Call<List<TitleAppData>> getUserLatestIssues(@Path("packageId") int packageId, @Query("days") int days);

    /**
     * account goes in the query string. Retrofit leaves the parameter out when it is null.
     */
    @GET("plus/favourites/titles")
    Call<List<TitleAppData>> getFavouriteTitles(@Query("account") String account);

    /**
     * Same account rule as the titles call, but answers issues.
     */
    @GET("plus/favourites/issues")
    Call<List<IssueAppData>> getFavouriteIssues(@Query("account") String account);
}
