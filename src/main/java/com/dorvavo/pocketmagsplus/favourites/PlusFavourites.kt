/*
 * Fetches the favourite titles and issues of the account from AccountData through PlusApi. Each
 * call runs asynchronously with Retrofit's enqueue. Titles report back through FavouritesResponse,
 * and issues through a lambda that receives null on failure.
 */
package com.dorvavo.pocketmagsplus.favourites

import com.dorvavo.magclonerbase.account.AccountData
import com.dorvavo.pocketmagsplus.api.client.PlusApi
import io.swagger.client.models.IssueAppData
import io.swagger.client.models.TitleAppData
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in user's favourite magazines and issues, from the server.
 */
class PlusFavourites @Inject constructor(private val api: PlusApi, private val accountData: AccountData) {

    interface FavouritesResponse {
        fun onError()
        fun onSuccess(result: List<TitleAppData>)
    }

    fun getTitles(response: FavouritesResponse) {
        api.getFavouriteTitles(accountData.account).enqueue(object : Callback<List<TitleAppData>> {
            override fun onResponse(call: Call<List<TitleAppData>>, r: Response<List<TitleAppData>>) {
                val body = r.body()
                // A successful status with no body still counts as an error, so onSuccess always
                // gets a non-null list.
                if (r.isSuccessful && body != null) response.onSuccess(body) else response.onError()
            }

            override fun onFailure(call: Call<List<TitleAppData>>, t: Throwable) = response.onError()
        })
    }

    /**
     * Calls back with the favourite issues, or null when they could not be fetched.
     */
    fun getIssues(callback: (List<IssueAppData>?) -> Unit) {
        api.getFavouriteIssues(accountData.account).enqueue(object : Callback<List<IssueAppData>> {
            // Unlike getTitles, a successful response with no body passes null, the same value a
            // failure passes.
            override fun onResponse(call: Call<List<IssueAppData>>, r: Response<List<IssueAppData>>) =
                    callback(if (r.isSuccessful) r.body() else null)

            // Network and conversion failures end here, with no response at all.
            override fun onFailure(call: Call<List<IssueAppData>>, t: Throwable) = callback(null)
        })
    }
}
