/*
 * Builds a home screen of rows (HomeViewItem) in a RecyclerView, filled from several server
 * requests started together. getPocketmagsData clears the shared row list and the completion
 * counter, then starts the Volley requests on mAppRequests and the Retrofit calls on plusApi. Each
 * response that yields a row goes through addHomeViewItem, which drops duplicates, appends the row
 * and counts one completion. Each failed request counts a completion directly. Once the count
 * reaches getMinimumItemsToShow, updateAdapter sorts the rows and creates or refreshes the
 * adapter. onCreateView chooses between reusing the retained rows and reloading, and onResume
 * moves the last-read issue to the front of the user's latest-issues row.
 */
package com.dorvavo.magclonerbase.pm.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.dorvavo.automotoit.R;
import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.base.ui.BaseActivity;
import com.dorvavo.magclonerbase.account.AccountData;
import com.dorvavo.magclonerbase.account.LoginTools;
import com.dorvavo.magclonerbase.adapters.HomeViewItem;
import com.dorvavo.magclonerbase.adapters.PmHomePageRecyclerAdapter;
import com.dorvavo.magclonerbase.databases.HiddenItems;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.utils.Filtering;
import com.dorvavo.magclonerbase.pm.utils.HomepageTargeting;
import com.dorvavo.magclonerbase.pm.views.PmHomepageCardBase;
import com.dorvavo.magclonerbase.pm.views.PmHomepageLatestIssues;
import com.dorvavo.magclonerbase.push.amazon.AmazonPushSetup;
import com.dorvavo.magclonerbase.push.google.GooglePushSetup;
import com.dorvavo.magclonerbase.ui.activities.home.pocketmags.HomePmBaseActivity;
import com.dorvavo.magclonerbase.views.PreCachingLayoutManager;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetPromotions;
import com.dorvavo.magclonerreader.datamodel.pocketmags.PmPromotion;
import com.dorvavo.magclonerreader.datamodel.v5.GetMagazines;
import com.dorvavo.magclonerreader.debugTools.DebugSetup;
import com.dorvavo.magclonerreader.downloaders.interfaces.OnUpdateDownloadStatus;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.pocketmagsplus.api.client.PlusApi;
import com.dorvavo.pocketmagsplus.database.PlusTitles;
import com.dorvavo.pocketmagsplus.main.PmPlusCallback;
import com.dorvavo.pocketmagsplus.user.PlusUser;

import io.swagger.client.models.CategoryAppData;
import io.swagger.client.models.PackageAppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the OnUpdateDownloadStatus listener for the adapter it creates. Download progress is
 * forwarded to the latest-issues row only while that row is the first child in the list.
 */
public class FragmentPmHome extends FragmentPmBase implements OnUpdateDownloadStatus {

    /**
     * Each ITEM_ number is passed to HomeViewItem as the value that updateLatestIssues later reads
     * back through getViewType. Featured category rows get their number from
     * getFeatureCategoryPosition. Promotion rows take consecutive numbers starting at 11.
     */
    public static final int ITEM_USER_LATEST_ISSUES = 3;
    public static final int ITEM_MAG_OF_THE_DAY = 10;
    public static final int ITEM_TOP_SUBS = 30;
    private static final int ITEM_RATING = 4;
    private static final int ITEM_REGISTER = 0;
    @BindView(com.dorvavo.magclonerbase.R.id.fragment_pm_home_recyclerview)
    RecyclerView mRecyclerView;
    @Inject
    DeviceInfo mDeviceInfo;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private static final int ITEM_POCKETMAGS_PLUS = 7;
    public static final int ITEM_LATEST_ISSUES = 70;
    private static final int ITEM_LATEST_EPUBS = 8;
    private static final int ITEM_LATEST_CUSTOM = 9;
    public static final int ITEM_FEATURED_ISSUES = 6;
    private static final int ITEM_FEATURED_CAT_BANNER1 = 40;
    private static final int ITEM_FEATURED_CAT_LIST1 = 20;
    private static final int ITEM_FEATURED_CAT_LIST2 = 50;
    private static final int ITEM_FEATURED_CAT_LIST3 = 60;
    private static final int ITEM_FEATURED_CAT_LIST4 = 90;
    private static final int ITEM_FEATURED_CAT_BANNER2 = 80;
    protected static final int ITEM_OTHER = 1000;
    /**
     * Default threshold returned by getMinimumItemsToShow; onRequestComplete holds back the first
     * adapter update until this many completions have been counted.
     */
    private static final int MINIMUM_ITEMS = 5;
    protected static final String KEY_REFRESH = "refresh";
    private static final String KEY_HOME_ITEMS = "homeitems";
    private static final String TAG = "PocketmagsHome";
    private static final int MIN_ISSUES_FOR_RECOMMENDED = 6;
    @Inject
    AmazonPushSetup mAmazonPushSetup;
    @Inject
    GooglePushSetup mGooglePushSetup;
    @Inject
    PlusApi plusApi;
    private HomePmBaseActivity mActivity;
    private PmHomePageRecyclerAdapter mPmHomePageRecyclerAdapter;
    /**
     * Shared row list used by every request callback. It is kept across view recreation because
     * onCreateView calls setRetainInstance(true), and it is cleared only by getPocketmagsData.
     */
    private ArrayList<HomeViewItem> mHomeViewItems = new ArrayList<>();
    @Inject
    MCPreferences mPreferences;
    @Inject
    HiddenItems mHiddenItems;

    private Unbinder unbinder;
    @Inject
    AccountData mAccountData;
    /**
     * The same list object as the user-latest-issues response, after filtering. It stays null
     * until a non-empty response arrives, and both checkShowRatingView and updateDownloadStatus
     * return early while it is null.
     */
    private ArrayList<Issue> mLatestIssues;
    /**
     * Number of RecyclerView items that have been added, and of requests that failed
     */
    private int mRequestCompleteCount;
    @Inject
    Filtering mFiltering;
    @Inject
    PlusTitles plusTitles;
    @Inject
    PlusUser plusUser;
    @Inject
    HomepageTargeting mHomepageTargeting;
    @Inject
    FileTools fileTools;

    /**
     * @return Creates a new {@link FragmentPmHome} and passes the refresh parameter
     */
    public static FragmentPmHome newInstance(boolean refresh) {
        // The flag is read once in onCreateView and the arguments are then cleared, so a later
        // view recreation does not force another reload.
        FragmentPmHome fragmentPmHome = new FragmentPmHome();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_REFRESH, refresh);
        fragmentPmHome.setArguments(bundle);
        return fragmentPmHome;
    }

    private void checkShowRatingView() {
        // The rating card depends on how many latest issues the user has, so nothing can be
        // decided before getUserLatestIssues has stored a non-empty list.
        if (mLatestIssues == null) {
            return;
        }
        if (mHomepageTargeting.showRatingCard(mLatestIssues.size())) {
            // The card is given item number 4 so that it sorts right after the user-latest issues
            // row, which is 3. Hiding the card removes it from the list and redraws at once.
            final HomeViewItem item = new HomeViewItem<>(ITEM_RATING, ITEM_RATING);
            item.setRegisterListener(new PmHomepageCardBase.CardListener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onHide() {
                    mHomeViewItems.remove(item);
                    updateAdapter();
                }
            });
            addHomeViewItem(item);
        }
    }

    private void checkShowWelcomeTour() {
        // The debug switch shows the tour on every view creation. The normal path shows it only
        // once, when a login option is offered and the tour has not been marked as seen.
        if (DebugSetup.displayWelcomeScreen()) {
            ActivityWelcomeTourPm.show(this);
            // The tour is marked as seen as soon as it is launched, not when it finishes, so
            // closing it early still stops it from appearing again.
            mPreferences.setSeenWelcomeTour();
            return;
        }

        if (mAccountData.shouldShowLoginOption() && !mPreferences.seenWelcomeTour()) {
            ActivityWelcomeTourPm.show(this);
            mPreferences.setSeenWelcomeTour();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the welcome tour ends by asking for a login, this opens the login screen and does
        // not pass the result on to the superclass. Every other result is passed on.
        if (requestCode == ActivityWelcomeTourPm.REQUEST_WELCOME_TOUR && resultCode == ActivityWelcomeTourPm.RESULT_LOGIN) {
            LoginTools.showLoginPm(getActivity());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getFeaturedCategories(boolean forceRefresh) {
        plusApi.getCategories().enqueue(new Callback<List<CategoryAppData>>() {
            @Override
            public void onResponse(Call<List<CategoryAppData>> call, Response<List<CategoryAppData>> response) {
                // The callback can arrive after the fragment has been detached. The rows built
                // from it need getString, which throws on a detached fragment, so the response is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                // An unsuccessful response or an empty category list adds no rows and counts no
                // completion. Only onFailure counts toward the threshold.
                if (response.isSuccessful() && response.body().size() > 0) {
                    Random r = new Random();
                    ArrayList<CategoryAppData> categoryArrayList = new ArrayList<>(response.body());

                    // workaround on ignoring cats from the app
                    int ignoreCat = -1;
                    // Removes at most one category with this id from the local copy before the
                    // random picks. The response body itself is left unchanged.
                    for (CategoryAppData category : categoryArrayList) {
                        if (category.getId() == 1036) {
                            ignoreCat = categoryArrayList.indexOf(category);
                        }
                    }
                    if (ignoreCat > -1) {
                        categoryArrayList.remove(ignoreCat);
                    }
                    // end of ignoring cats

                    // get and show up to 6 random cats
                    for (int i = 0; i < 6 && !categoryArrayList.isEmpty(); i++) {
                        // Picks categories at random without replacement. The loop index becomes
                        // the slot passed to getFeaturedCategoryItems. For example, with four
                        // categories left, the slots are 0 to 3, which map to item numbers 20, 40,
                        // 50 and 60.
                        CategoryAppData category = categoryArrayList.get(r.nextInt(categoryArrayList.size()));
                        getFeaturedCategoryItems(category, i, forceRefresh);
                        categoryArrayList.remove(category);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CategoryAppData>> call, Throwable t) {
                onRequestComplete();
            }
        });
    }

    /**
     * Maps a random-pick slot to a fixed item number. Slots 1 and 4 are the two banner positions,
     * slots 0, 2, 3 and 5 are list rows, and any other slot gives -1.
     */
    private int getFeatureCategoryPosition(int pos) {
        switch (pos) {
            case 0:
                return ITEM_FEATURED_CAT_LIST1;
            case 1:
                return ITEM_FEATURED_CAT_BANNER1;
            case 2:
                return ITEM_FEATURED_CAT_LIST2;
            case 3:
                return ITEM_FEATURED_CAT_LIST3;
            case 4:
                return ITEM_FEATURED_CAT_BANNER2;
            case 5:
                return ITEM_FEATURED_CAT_LIST4;
            default:
                return -1;
        }
    }

    private void getFeaturedCategoryItems(final CategoryAppData category, final int arrayPosition, boolean forceRefresh) {
        mAppRequests.getTopCategoryIssues(category.getId(), 0, 11, 30, new com.android.volley.Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                if (!isAdded()) {
                    return;
                }
                // The slot was fixed when the request was sent, so the row keeps its number even
                // though responses can return in any order.
                int itemNumber = getFeatureCategoryPosition(arrayPosition);
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                ArrayList<Issue> issues = getIssuesList(response.value);
                HomeViewItem viewItem;
                // Banner slots use the feature-magazine heading and a last constructor argument of
                // 1. List slots use the category's own name and 0. Both kinds keep the category on
                // the item.
                if (itemNumber == ITEM_FEATURED_CAT_BANNER1 || itemNumber == ITEM_FEATURED_CAT_BANNER2) {
                    viewItem = new HomeViewItem<>(issues, itemNumber, getString(com.dorvavo.magclonerbase.R.string.pm_feature_magazine), 1);
                    viewItem.setCategory(category);
                } else {
                    viewItem = new HomeViewItem<>(issues, itemNumber, category.getName(), 0);
                    viewItem.setCategory(category);
                }
                addHomeViewItem(viewItem);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    private void getFeaturedIssues(boolean forceRefresh) {
        mAppRequests.getFeaturedIssues(new com.android.volley.Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                ArrayList<Issue> issues = getIssuesList(response.value);
                // The filters in getIssuesList can remove every issue. In that case neither the
                // featured row nor the magazine-of-the-day row is added, and no completion is
                // counted.
                if (issues.isEmpty()) {
                    return;
                }
                // getIssuesList shuffles and filters in place and returns its argument. This
                // second call therefore reorders the same list that issues refers to, so the row
                // and the scan below see the same order.
                HomeViewItem viewItem = new HomeViewItem<>(getIssuesList(response.value), ITEM_FEATURED_ISSUES, getString(com.dorvavo.magclonerbase.R.string.pm_feature_issues), 0);
                addHomeViewItem(viewItem);

                // featured magazine of the day
                Issue featuredMagazineofTheDay = null;
                // The scan runs from the end of the shuffled, country-sorted list and takes the
                // last issue whose country matches the device locale. If none match, it falls back
                // to the last issue overall. The check after filtering ensures the list has at
                // least one issue at this point.
                for (int i = issues.size() - 1; i > -1; i--) {
                    // Compares each issue's country code with the device locale's region code,
                    // ignoring case.
                    if (issues.get(i).getCountryCode().equalsIgnoreCase(Locale.getDefault().getCountry())) {
                        featuredMagazineofTheDay = issues.get(i);
                        break;
                    }
                }
                if (featuredMagazineofTheDay == null) {
                    featuredMagazineofTheDay = issues.get(issues.size() - 1);
                }
                viewItem = new HomeViewItem<>(featuredMagazineofTheDay, ITEM_MAG_OF_THE_DAY,
                        getString(com.dorvavo.magclonerbase.R.string.pm_feature_magazine),
                        2);
                // One successful response adds two rows here, so it counts two completions toward
                // the threshold.
                addHomeViewItem(viewItem);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    /**
     * Mutates the list it is given and returns that same object. Callers that pass response.value
     * therefore reorder the response's own list. The steps run in this order: shuffle, sort by
     * country, drop custom-only issues on phones, then drop duplicate titles.
     */
    private ArrayList<Issue> getIssuesList(ArrayList<Issue> issues) {
        Collections.shuffle(issues);
        mFiltering.sortIssuesByCountry(issues);
        mFiltering.removeCustomOnlyIssuesOnPhone(issues);
        mFiltering.removeDuplicateTitles(issues);
        return issues;
    }

    private void getLatestCustom(boolean forceRefresh) {
        mAppRequests.getLatestCustom(28, 30, new com.android.volley.Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                HomeViewItem viewItem = new HomeViewItem<>(getIssuesList(response.value), ITEM_LATEST_CUSTOM, getString(com.dorvavo.magclonerbase.R.string.pm_feature_custom_title), 0);
                addHomeViewItem(viewItem);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    private void getLatestEpubs(boolean forceRefresh) {
        mAppRequests.getLatestEpubs(28, 30, new com.android.volley.Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                HomeViewItem viewItem = new HomeViewItem<>(getIssuesList(response.value),
                        ITEM_LATEST_EPUBS,
                        getString(com.dorvavo.magclonerbase.R.string.pm_feature_epubs_title),
                        0);
                addHomeViewItem(viewItem);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    private void getPocketmagsData(boolean forceRefresh) {
        // The counter must restart together with the cleared rows, otherwise completions from the
        // previous load would let the new, partly filled list be shown before the threshold is
        // reached.
        mRequestCompleteCount = 0;
        if (mHomeViewItems != null) {
            mHomeViewItems.clear();
        }
        // Detaching and dropping the adapter makes updateAdapter build a new one and attach it
        // again, because it calls setAdapter only while the RecyclerView has none.
        mRecyclerView.setAdapter(null);
        mPmHomePageRecyclerAdapter = null;
        mEmptyView.setVisibility(View.VISIBLE);

        getUserLatestIssues(forceRefresh);
        getPromotions(forceRefresh);

        loadAppSpecificData(forceRefresh);
        // The register card is added synchronously, so when it is shown it counts one completion
        // before any network response arrives.
        showRegisterCard();

        loadPlusAdvert();
    }

    private void getPromotions(boolean forceRefresh) {
        mAppRequests.getPromotions(new com.android.volley.Response.Listener<GetPromotions>() {
            @Override
            public void onResponse(GetPromotions response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null) {
                    return;
                }
                // Promotion rows start at number 11. The number increases only when a row is
                // actually added. For example, with three promotions where the second has no
                // issues, the rows get 11 and 12.
                int key = 11;
                for (PmPromotion promotion : response.value.Promotions) {
                    HomeViewItem item = null;
                    // Issue promotions use a last argument of 2 for a single issue and 0 for
                    // several. Title promotions use 4 for a single title and 3 for several. Empty
                    // promotions are skipped.
                    if (promotion.IsIssues) {
                        if (promotion.Issues == null || promotion.Issues.size() == 0) {
                            continue;
                        } else if (promotion.Issues.size() == 1) {
                            item = new HomeViewItem<>(promotion.Issues.get(0), key, promotion.Heading, 2);
                        } else {
                            item = new HomeViewItem<>(promotion.Issues, key, promotion.Heading, 0);
                        }
                    } else {
                        if (promotion.Titles == null || promotion.Titles.size() == 0) {
                            continue;
                        } else if (promotion.Titles.size() == 1) {
                            item = new HomeViewItem<>(promotion.Titles.get(0), key, promotion.Heading, 4);
                        } else {
                            item = new HomeViewItem<>(promotion.Titles, key, promotion.Heading, 3);
                        }
                    }
                    key++;
                    addHomeViewItem(item);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    private void getTopSubscriptions(boolean forceRefresh) {
        mAppRequests.getTopSubscriptions(new com.android.volley.Response.Listener<GetMagazines>() {
            @Override
            public void onResponse(GetMagazines response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                HomeViewItem viewItem = new HomeViewItem<>(response.value, ITEM_TOP_SUBS,
                        getString(com.dorvavo.magclonerbase.R.string.pm_feature_top_subs_title),
                        3);
                addHomeViewItem(viewItem);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestComplete();
            }
        }, forceRefresh);
    }

    private void getUserLatestIssues(boolean forceRefresh) {
        mAppRequests.getUserLatestIssues(new com.android.volley.Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null || response.value == null || response.value.size() <= 0) {
                    return;
                }
                // Keeps the response list itself, so the rating check and download-status lookups
                // work on the filtered list that the row also receives.
                mLatestIssues = response.value;
                mFiltering.removeCustomOnlyIssuesOnPhone(mLatestIssues);
                // Add the last read issue to the top of the array.
                Issue lastReadIssue = fileTools.getLastReadIssue();
                // The last-read issue is put first unless the user has hidden it. Duplicate
                // removal then runs because that issue may already be in the server list.
                if (lastReadIssue != null && !mHiddenItems.isIssueHidden(lastReadIssue)) {
                    mLatestIssues.add(0, lastReadIssue);
                    mFiltering.removeDuplicateIssues(mLatestIssues);
                }
                HomeViewItem userLatestViewItem = new HomeViewItem<>(mLatestIssues, ITEM_USER_LATEST_ISSUES, getString(com.dorvavo.magclonerbase.R.string.pm_feature_my_latest_issues), 7);
                addHomeViewItem(userLatestViewItem);
                // Runs after the row is added, so the rating card's number 4 can follow the
                // latest-issues row, which is 3.
                checkShowRatingView();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestComplete();
            }
        }, forceRefresh);
    }

    /**
     * Forces a full reload. The swipe-to-refresh spinner it starts is stopped by the next
     * updateAdapter call.
     */
    public void refresh() {
        getPocketmagsData(true);
    }

    private void loadPlusAdvert() {
        // The Plus advert is requested only for users without an active Plus subscription. An
        // unsuccessful response adds nothing and counts no completion.
        if (!plusUser.isActive()) {

            plusApi.getTitles(1).enqueue(new Callback<PackageAppData>() {
                @Override
                public void onResponse(Call<PackageAppData> call, Response<PackageAppData> response) {
                    if (response.isSuccessful()) {

                        // The row has an empty heading and a last argument of 10, and it carries
                        // the response body as its data.
                        final HomeViewItem item = new HomeViewItem<>(response.body(),
                                ITEM_POCKETMAGS_PLUS,
                                "",
                                10);
                        item.setRegisterListener(new PmHomepageCardBase.CardListener() {
                            @Override
                            public void onHide() {
                            }

                            @Override
                            public void onPositive() {
                                // The positive action works only when the host activity implements
                                // PmPlusCallback; otherwise the tap does nothing.
                                if (getActivity() instanceof PmPlusCallback) {
                                    ((PmPlusCallback) getActivity()).loadPmPlus();
                                }
                            }
                        });

                        addHomeViewItem(item);
                    }
                }

                @Override
                public void onFailure(Call<PackageAppData> call, Throwable t) {
                    onRequestComplete();
                }
            });

        }
    }

    @Override
    public void loadTitleLogo() {
        if (getBaseActivity() != null) {
            getBaseActivity().setToolbarImage(com.dorvavo.magclonerbase.R.drawable.logo_pm_toolbar);
        }
    }

    private void setUpPushNotifications() {
        // Amazon builds register with Amazon push. All other builds only check the existing Google
        // registration.
        if (mAppInfo.isAmazon()) {
            mAmazonPushSetup.register();
        } else {
            mGooglePushSetup.checkRegistration();
        }
    }

    /**
     * Subclasses can override this to change how many completions are needed before rows are first
     * shown.
     */
    protected int getMinimumItemsToShow() {
        return MINIMUM_ITEMS;
    }

    private void showRegisterCard() {
        if (mHomepageTargeting.showRegisterCard()) {
            // The register card uses item number 0, first. Hiding it removes the item directly and
            // redraws, without changing the completion counter.
            final HomeViewItem item = new HomeViewItem<>(ITEM_REGISTER, ITEM_REGISTER);
            item.setRegisterListener(new PmHomepageCardBase.CardListener() {
                @Override
                public void onPositive() {
                    LoginTools.showLoginPm(getActivity());
                }

                @Override
                public void onHide() {
                    mHomeViewItems.remove(item);
                    updateAdapter();
                }
            });
            addHomeViewItem(item);
        }
    }

    /**
     * Override this method to include events specific to the app
     *
     * @param isForceRefresh
     */
    protected void loadAppSpecificData(boolean isForceRefresh) {
        // Phones (screens that are not large) get the latest epubs row, while large screens get
        // the latest custom row, so only one of the two requests is sent.
        if (!mDeviceInfo.isLargeScreen()) {
            getLatestEpubs(isForceRefresh);
        } else {
            getLatestCustom(isForceRefresh);
        }

        // These three loaders, together with the ones in getPocketmagsData, add their rows in
        // whatever order the responses arrive. updateAdapter's sort sets the final order.
        getTopSubscriptions(isForceRefresh);
        getFeaturedIssues(isForceRefresh);
        getFeaturedCategories(isForceRefresh);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is hosted by any other kind of
        // activity.
        mActivity = (HomePmBaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter means that after reattaching, updateAdapter builds a new one bound
        // to the current context.
        mPmHomePageRecyclerAdapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the instance is retained, the fragment outlives its view. After unbinding, the
        // bound view fields are null, which is why updateAdapter checks mEmptyView,
        // swipeRefreshLayout and mRecyclerView for null.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        View view = inflater.inflate(com.dorvavo.magclonerbase.R.layout.fragment_pm_home,
                container,
                false);

        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager mLayoutManager = new PreCachingLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pulling to refresh always forces a reload.
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(com.dorvavo.magclonerbase.R.string.app_name);

        mAnalyticsSuite.logEvent("view_home");

        checkShowWelcomeTour();

        // getArguments() is non-null only when the fragment was made through newInstance, and this
        // line relies on that.
        boolean refresh = getArguments().getBoolean(KEY_REFRESH, false);
        if (!refresh) {
            // Without a forced refresh, retained rows are redrawn with no new requests. Otherwise
            // data is loaded without forcing, both after a state restore with no rows and on a
            // first creation.
            if (savedInstanceState != null || mHomeViewItems != null && mHomeViewItems.size() != 0) {
                if (mHomeViewItems != null && mHomeViewItems.size() != 0) {
                    updateAdapter();
                } else {
                    getPocketmagsData(refresh);
                }
            } else {
                getPocketmagsData(refresh);
                // Clearing the arguments makes later view recreations see refresh as false, so
                // they reuse the retained rows.
                getArguments().clear();
                setUpPushNotifications();
                return view;
            }
        } else {
            getPocketmagsData(refresh);
        }
        getArguments().clear();
        setUpPushNotifications();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getBaseActivity() != null) {
            if (getBaseActivity().getSupportActionBar() != null) {
                // The home screen is a top-level screen, so the up arrow is turned off whenever an
                // action bar exists.
                getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public void onInject() {
        ((BaseApplication) getActivity().getApplication())
                .getAppComponent()
                .plusActivityComponent(new ActivityModule(getActivity()))
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so an issue opened from the list moves to the front
        // of the latest-issues row.
        updateLatestIssues();
    }

    private void updateLatestIssues() {
        Issue lastReadIssue = fileTools.getLastReadIssue();
        if (lastReadIssue != null) {
            if (mHomeViewItems != null) {
                for (HomeViewItem item : mHomeViewItems) {
                    // Only the row whose view type is ITEM_USER_LATEST_ISSUES is searched. The
                    // matching entry is swapped for the lastReadIssue object and moved to index 0.
                    // If the issue is not found, nothing is moved.
                    if (item.getViewType() == ITEM_USER_LATEST_ISSUES) {
                        Issue foundIssue = null;
                        for (Issue issue : (ArrayList<Issue>) item.getArray()) {
                            if (issue.equals(lastReadIssue)) {
                                foundIssue = issue;
                                break;
                            }
                        }
                        if (foundIssue != null) {
                            item.getArray().remove(foundIssue);
                            item.getArray().add(0, lastReadIssue);
                        }
                    }
                }
                // Called directly rather than through onRequestComplete, so it redraws even when
                // the completion threshold has not been reached. On a fresh load this can hide the
                // empty view early.
                updateAdapter();
                updateDownloadStatus(lastReadIssue.getId());
            }
        }
    }

    @Override
    public void updateDownloadStatus(int issueID) {
        if (mLatestIssues == null) {
            return;
        }
        Issue issue = null;
        for (Issue i : mLatestIssues) {
            if(i.getId()==issueID){
                issue = i;
                break;
            }
        }
        if (issue != null) {
            if (mPmHomePageRecyclerAdapter != null) {
                View v = mRecyclerView.getLayoutManager().getChildAt(0);
                if (v != null && v instanceof PmHomepageLatestIssues) {
                    ((PmHomepageLatestIssues) v).updateDownloadStatus(issueID);
                }
            }
        }
    }

    /**
     * Synchronized together with addHomeViewItem and onRequestComplete, so sorting and handing
     * over the list do not overlap with an append.
     */
    private synchronized void updateAdapter() {
        // After detaching, the adapter would be built with a stale context, so the update is
        // skipped.
        if (!isAdded()) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Sorts in place before the adapter sees the list, so each update shows the rows in
        // HomeViewItem's ordering whatever order they arrived in.
        Collections.sort(mHomeViewItems);
        if (mPmHomePageRecyclerAdapter == null) {
            mPmHomePageRecyclerAdapter = new PmHomePageRecyclerAdapter(mContext,
                    mHomeViewItems,
                    this);
        } else {
            mPmHomePageRecyclerAdapter.updateArray(mHomeViewItems);
        }
        if (mRecyclerView != null) {
            // The adapter is attached only when the RecyclerView has none, for example after
            // getPocketmagsData or on a new view. Otherwise updateArray refreshes the one already
            // attached.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mPmHomePageRecyclerAdapter);
            }
        }
    }

    synchronized void addHomeViewItem(HomeViewItem item) {
        if (mHomeViewItems != null) {
            // A row equal to one already present is ignored and not counted, so a repeated
            // response does not move the counter toward the threshold.
            for (HomeViewItem i : mHomeViewItems) {
                if (i.equals(item)) {
                    return;
                }
            }
        } else {
            // Recreates the list if it is null, so callbacks never append to a missing list.
            mHomeViewItems = new ArrayList<>();
        }
        mHomeViewItems.add(item);
        onRequestComplete();
    }

    /**
     * Rows are only pushed to the adapter once at least getMinimumItemsToShow() requests have
     * completed, so the list does not redraw for every early response. Once the count reaches
     * the threshold, every later completion triggers updateAdapter. Failed requests count as well,
     * so failures alone do not keep the empty view visible and a refresh ends.
     */
    private synchronized void onRequestComplete() {
        // With the default of 5, completions 1 to 4 only increase the counter, and the fifth and
        // each later one call updateAdapter. A subclass returning 1 would redraw after every row.
        if (++mRequestCompleteCount >= getMinimumItemsToShow()) {
            updateAdapter();
        }
    }
}
