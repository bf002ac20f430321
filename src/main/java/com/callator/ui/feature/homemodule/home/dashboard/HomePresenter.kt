/*
 * Builds and maintains the rows of the home dashboard and updates them from several server calls.
 * refreshHome fetches user settings first. It then either shows the city popup or calls
 * loadHomeSections, optionally starting fetchPopups just before. loadHomeSections keeps the
 * sections filterItems accepts and turns each one into at most one row in list. Inline sections
 * are built at once, while sections with a fetch url get a placeholder row whose position goes
 * into pendingSection and whose Header goes into hashMap. The reload methods later replace that
 * row at the same position and notify the view. Server time, user meta and campaign sharing are
 * side requests that feed TimerHelper, AppSettings and the view.
 */
package com.callator.ui.feature.homemodule.home.dashboard

import android.os.Bundle
import android.os.Parcelable
import com.callator.analytics.events.AppEvents
import com.callator.data.model.Announcement
import com.callator.data.model.Banner
import com.callator.data.model.BrandCampaign
import com.callator.data.model.Collections
import com.callator.data.model.GetStarted
import com.callator.data.model.Invite
import com.callator.data.model.Vas
import com.callator.data.model.brand.Brand
import com.callator.data.model.category.Category
import com.callator.data.model.review.Rating
import com.callator.data.model.ui.Header
import com.callator.data.model.user.User
import com.callator.data.remote.popup.PopupResponse
import com.callator.data.remote.response.featured.list.FeaturedItem
import com.callator.data.remote.response.featured.list.FeaturedListResponse
import com.callator.data.remote.home.announcement.AnnouncementData
import com.callator.data.remote.home.banner.BannerData
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.home.collection.CollectionData
import com.callator.data.remote.home.getstarted.GetStartedData
import com.callator.data.remote.home.invite.InviteData
import com.callator.data.remote.home.review.RatingData
import com.callator.data.remote.home.review.RatingResponse
import com.callator.data.remote.home.reward.RewardData
import com.callator.data.remote.home.reward.RewardResponse
import com.callator.data.remote.feed.vas.VasSection
import com.callator.data.remote.feed.welcome.WelcomeBanner
import com.callator.data.remote.feed.welcome.WelcomeResponse
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.data.remote.time.ServerTimeResponse
import com.callator.data.remote.feed.wrapper.JsonDataResponse
import com.callator.data.remote.feed.payload.TypedPayloadList
import com.callator.util.CoordinateFormatter
import com.callator.data.model.popup.InAppWebviewPopup
import com.callator.util.Logger
import com.callator.helpers.date.DateUtils
import com.callator.helpers.date.TimerHelper
import com.callator.cashback.DebugUtils
import com.callator.helpers.network.HttpUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.push.PushModel
import com.callator.remoteconfig.RemoteConfigManager
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedRow
import com.callator.storage.settings.AppSettings
import org.json.JSONObject

/**
 * Presenter for the home dashboard. It turns the server's section list into rows in list, and
 * keeps side state for sections whose content comes from a second request: pendingSection holds
 * their positions and hashMap the Header needed to load them. Both are keyed by the row's position
 * in list.
 */
class HomePresenter(private val view: DashboardView, private val repository: AppRepository?) {

    /**
     * Rows handed to the adapter. Their indices are the keys used by pendingSection, hashMap and
     * view.notifyItemChanged. The reload methods remove and re-insert at one index, so the size
     * stays the same and recorded positions stay valid.
     */
    private var list : ArrayList<TypedRow> = arrayListOf()
    /**
     * Sections accepted by filterItems, in server order. filterItems only appends to it, so it is
     * emptied only by the reset at the start of loadHomeSections' success path.
     */
    private var winners: ArrayList<FeaturedItem> = arrayListOf()
    /**
     * Positions of rows still showing a placeholder. loadHomeSections records list.size just
     * before adding each placeholder, and every reload failure adds the position again, so the
     * same position can appear more than once.
     */
    private var pendingSection: ArrayList<Int> = arrayListOf()
    /**
     * This class never adds to it. It is only handed out by getPendingAPICall and cleared by every
     * callback of the four reload methods, on success and on failure alike.
     */
    private var pendingAPICall: ArrayList<Int> = arrayListOf()
    /**
     * Maps a placeholder row's position to a Header that carries the fetch url and a section label
     * ("spin_the_wheel", "rating", "brand" or "welcome"), which the caller needs to pick the
     * matching reload method.
     */
    private var hashMap: HashMap<Int, Header> = hashMapOf()
    /**
     * Set to true in refreshHome right before fetchPopups, and back to false only by the popup
     * failure callbacks or by setRefreshing.
     */
    private var isRefreshing = false
    /**
     * A one-shot flag: refreshHome reads it to decide on showing the loader and then clears it.
     */
    private var isNeedToRefresh = false
    /**
     * Written by loadHomeSections on success: false when the home-viewed event was tracked, true
     * otherwise.
     */
    private var isResumed = false

    /**
     * Set from the push bundle in handlePushIntent or directly through setPushDeeplink.
     */
    private var isDeepLink = false
    /**
     * Index in winners, not in list, of the first brand section seen by loadHomeSections, unless
     * setBrandPosition overrides it.
     */
    private var brandIndex = 0
    private var isBrandSectionExist = false
    /**
     * Only the value "onResume" changes behaviour here, in the tracking branch of
     * loadHomeSections.
     */
    private var redirectedFrom = ""
    /**
     * Copied from showSpinTheWheel in the settings response, so it can be null, and passed to
     * view.setRefreshing after the sections are built.
     */
    var viewState: Boolean? = false

    /**
     * Wraps the single parsed Announcement in a one-element list. The section's name goes into
     * both the Header and the row.
     */
    private fun addAnnouncementSection(title: String?, name: String?,
                                       endpoint: String?, seeAllShow: Boolean,
                                       subType: String?, announcement: Announcement) {
        list.add(
            AnnouncementData(
                arrayListOf(announcement),
                Header(title, name, seeAllShow, endpoint, subType), name
            )
        )
    }

    /**
     * Takes the parsed brands as they are. The three blank strings leave the Header's marker, url
     * and label empty, so the row counts as loaded and not as a placeholder.
     */
    private fun addBrandSection(title: String?, name: String?,
                                endpoint: String?, seeAllShow: Boolean,
                                subType: String?, noDataPlaceholder: String?,
                                justOrderedPlaceholder: String?, noDataDescText: String?,
                                data: ArrayList<Brand>, seeAllType: String?, endDate: String?) {
        list.add(
            BrandData(
                data,
                Header(title, name, seeAllShow, endpoint, subType, "", "", "",
                    noDataPlaceholder, justOrderedPlaceholder, noDataDescText,
                    seeAllType = seeAllType, endDate = endDate),
                null
            )
        )
    }

    private fun addBrandCampaignSection(title: String?, name: String?,
                                        endpoint: String?, seeAllShow: Boolean,
                                        subType: String?, noDataPlaceholder: String?,
                                        justOrderedPlaceholder: String?, data: ArrayList<BrandCampaign>) {
        list.add(
            BrandCampaignData(
                data, null, Header(title, name, seeAllShow, endpoint,
                    subType, "", "", "", noDataPlaceholder, justOrderedPlaceholder)
            )
        )
    }

    /**
     * Fills the row with HttpUtils.createSampleBrands() and marks its Header "placeholder".
     * reloadBrandSection later swaps it for real brands or an "empty data" row.
     */
    private fun addEmptyBrandSection(title: String?, name: String?,
                                     endpoint: String?, seeAllShow: Boolean,
                                     subType: String?, seeAllType: String?, endDate: String?) {
        list.add(
            BrandData(
                HttpUtils.createSampleBrands(),
                Header(title, name, seeAllShow, endpoint, subType, "placeholder", "",
                    seeAllType = seeAllType, endDate = endDate),
                null
            )
        )
    }

    private fun addCategorySection(title: String?,
                                   name: String?,
                                   endpoint: String?,
                                   seeAllShow: Boolean,
                                   subType: String?,
                                   noDataPlaceholder: String?,
                                   justOrderedPlaceholder: String?,
                                   data: ArrayList<Category>) {
        list.add(CategoryData(
            data,
            Header(title, name, seeAllShow,
                endpoint, subType, "", "", "",
                noDataPlaceholder, justOrderedPlaceholder)
        ))
    }

    private fun addCollectionSection(title: String?,
                                     name: String?,
                                     endpoint: String?, seeAllShow: Boolean,
                                     subType: String?, noDataPlaceholder: String?,
                                     justOrderedPlaceholder: String?,
                                     data: ArrayList<Collections>) {
        list.add(
            CollectionData(data,
                Header(title, name, seeAllShow, endpoint, subType, "", "", "",
                    noDataPlaceholder, justOrderedPlaceholder), null)
        )
    }

    /**
     * The list passed to the constructor is also assigned to section.data before the row is added.
     */
    private fun addBannerSection(title: String?,
                                 name: String?, endpoint: String?,
                                 seeAllShow: Boolean, subType: String?,
                                 data: ArrayList<Banner>) {
        val section = BannerData(
            data,
            Header(title, name, seeAllShow, endpoint,
                subType)
        )
        section.data = data
        list.add(section)
    }

    private fun addGetStartedSection(title: String?,
                                     name: String?,
                                     endpoint: String?, seeAllShow: Boolean,
                                     subType: String?, data: GetStarted) {
        list.add(
            GetStartedData(data, name,
                Header(title, name, seeAllShow, endpoint,
                    subType)
            )
        )
    }

    private fun addInviteSection(title: String?, name: String?,
                                 endpoint: String?, seeAllShow: Boolean,
                                 subType: String?, data: Invite) {
        list.add(
            InviteData(
                data,
                Header(title, name, seeAllShow, endpoint, subType), name
            )
        )
    }

    private fun addRatingSection(title: String?, name: String?,
                                 endpoint: String?, seeAllShow: Boolean,
                                 subType: String?, data: ArrayList<Rating>) {
        list.add(
            RatingData(
                data,
                Header(title, name, seeAllShow, endpoint, subType), null
            )
        )
    }

    /**
     * Sample ratings with a "placeholder" Header, shown until reloadRatingSection replaces the row
     * at this position.
     */
    private fun addEmptyRatingSection(title: String?, name: String?,
                                      endpoint: String?, seeAllShow: Boolean,
                                      subType: String?) {
        list.add(
            RatingData(
                HttpUtils.createSampleRatings(),
                Header(title, name, seeAllShow, endpoint, subType, "placeholder"), null
            )
        )
    }

    /**
     * Wraps the single Vas in a list. The description comes from the caller, which passes
     * item.sortName.
     */
    private fun addVasSection(title: String?, name: String?, endpoint: String?,
                              description: String?, seeAllShow: Boolean,
                              subType: String?, data: Vas) {
        list.add(
            VasSection(arrayListOf(data),
                Header(title, name,
                    seeAllShow, endpoint,
                    subType),
                description
            )
        )
    }

    /**
     * An empty RewardData shell used for spin-the-wheel. loadHomeSections passes only blank texts,
     * and the real title, validity, reward text and image arrive through
     * reloadSpinTheWheelSection.
     */
    private fun addPlaceholderSection(title: String?, name: String?,
                                      endpoint: String?, seeAllShow: Boolean,
                                      subType: String?) {
        list.add(
            RewardData("", "", "", "", Header(
                title, name, seeAllShow, endpoint,
                subType, "placeholder", ""
            ))
        )
    }

    /**
     * A WelcomeBanner with every text blank, kept in place until reloadWelcomeSection fills it
     * from the server.
     */
    private fun addPlaceholderWelcomeSection(title: String?, name: String?,
                                             endpoint: String?, seeAllShow: Boolean,
                                             subType: String?) {
        list.add(
            WelcomeBanner("", "", "",
                "", "", "", "", "",
                Header(title, name, seeAllShow, endpoint,
                    subType, "placeholder", "")
            )
        )
    }

    /**
     * Returns the live list and not a copy, so changes made by the adapter or view act on the
     * presenter's own rows.
     */
    fun getList() = list

    /**
     * The live map, keyed by row position. Callers look up a pending position here to get the url
     * and label for a reload.
     */
    fun getHashMap() = hashMap

    fun getWinners() = winners

    /**
     * The live list. Positions may repeat after failed reloads.
     */
    fun getPendingSection() = pendingSection

    fun getPendingAPICall() = pendingAPICall

    fun getRedirectedFrom() = redirectedFrom

    /**
     * Set to "onResume" to let loadHomeSections send the home-viewed event on its next success.
     */
    fun setRedirectedFrom(redirectedFrom: String) {
        this.redirectedFrom = redirectedFrom
    }

    fun isRefreshing() = isRefreshing

    /**
     * Lets the view clear the flag, for example once popups are handled, since a successful
     * fetchPopups leaves it true.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        this.isRefreshing = isRefreshing
    }

    /**
     * Setting this to true suppresses the loader on the next refreshHome only.
     */
    fun setNeedToRefresh(isNeedToRefresh: Boolean) {
        this.isNeedToRefresh = isNeedToRefresh
    }

    fun setResumed(isResumed: Boolean) {
        this.isResumed = isResumed
    }

    fun isDeepLink() = isDeepLink

    /**
     * Overrides the value handlePushIntent derived from the bundle.
     */
    fun setPushDeeplink(isPush: Boolean) {
        isDeepLink = isPush
    }

    fun isBrandSectionExist() = isBrandSectionExist

    /**
     * loadHomeSections sets brandIndex only while this flag is false. Resetting it to false lets
     * the next build record the first brand again.
     */
    fun setBrandIndexSet(isBrandExist: Boolean) {
        isBrandSectionExist = isBrandExist
    }

    /**
     * Sets brandIndex directly, bypassing the first-brand rule in loadHomeSections.
     */
    fun setBrandPosition(i: Int) {
        brandIndex = i
    }

    /**
     * Appends to winners every item whose type is one of the thirteen listed and whose
     * remote-config variant is not "hide". Unknown types are dropped silently. Example: for
     * [banner, quiz, brand] with the brand variant "hide", only the banner is added.
     */
    fun filterItems(data: ArrayList<FeaturedItem>) {
        val size = data.size
        // The do-while reads data[0] before testing the bound, so this guard is what keeps an
        // empty list from throwing.
        if (size > 0) {
            var i = 0
            do {
                val ii = i++
                when (data[ii].type) {
                    "spin_the_wheel", "get_started", "collection", "banner", "invite",
                    "rating", "announcement_cashback", "brand_campaign", "vas", "category",
                    "brand", "announcement", "welcome" -> {
                        // The variant, looked up by type and slug, is stored on the item itself as
                        // note, so it is also kept on the items that are hidden.
                        data[ii].note = RemoteConfigManager
                            .getHomeSectionVariant(data[ii].type, data[ii].slug)
                        // Only the exact string "hide" excludes an item. Any other value,
                        // including null, keeps it.
                        if (data[ii].note != "hide") winners.add(data[ii])
                    }
                }
            } while (i < size)
        }
    }

    /**
     * view.setupList runs before the bundle is read, so the list is prepared even when the bundle
     * makes this method throw.
     */
    fun handlePushIntent(bundle: Bundle?) {
        view.setupList()
        // The bundle is asserted non-null, so a null bundle throws here. A missing key reads as
        // false.
        isDeepLink = bundle!!.getBoolean("is_intent_push_deeplink_appshortcut")
        if (isDeepLink) {
            // The cast is unchecked by a type test, so a missing entry or a different Parcelable
            // throws a cast exception.
            val model = bundle.getParcelable<Parcelable>("parcelable_push_model") as PushModel
            // These three type strings cancel the deep link. "null" also catches a null type,
            // because Kotlin's toString on null returns the text "null".
            when (model.type.toString()) {
                "general", "null", "education_video" -> {
                    isDeepLink = false
                }
            }
        }
    }

    /**
     * Loads the brands for a placeholder row and writes the result back at the same position.
     * position must be the index recorded in pendingSection, and header the Header stored for it
     * in hashMap.
     */
    fun reloadBrandSection(position: Int, header: Header) {
        repository?.userSpecificBrands(header.url, object : TypedCallback<BrandResponse> {
            override fun onError(error: String) {
                // Each failure path queues the position again so it can be retried, clears
                // pendingAPICall and shows the error as a toast.
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: BrandResponse, error: String?) {
                // A null data or items makes size null, and the !! then throws inside the
                // callback, so only a missing list fails here, while an empty one takes the else
                // branch.
                val size = response.data?.items?.size
                if (size!! > 0) {
                    pendingAPICall.clear()
                    // Skips the update if list was cleared while the request was in flight.
                    if (list.size > 0) {
                        // Remove and insert at the same index keep every other row's position the
                        // same, so the view is told that a single item changed.
                        list.removeAt(position)
                        // The marker is now blank, so the row no longer counts as a placeholder.
                        // seeAllType and endDate are carried over, while the url is dropped.
                        val headerData = Header(
                            header.title, header.subTitle, header.isSeeAllShown,
                            header.endPoint, header.subType, "",
                            seeAllType = header.seeAllType, endDate = header.endDate
                        )
                        list.add(position, BrandData(response.data?.items!!, headerData, null))
                        view.notifyItemChanged(position)
                    }
                } else {
                    pendingAPICall.clear()
                    if (list.size > 0) {
                        list.removeAt(position)
                        val headerData = Header(
                            header.title, header.subTitle, false, header.endPoint,
                            header.subType, "empty data", "", ""
                        )
                        list.add(
                            position,
                            BrandData(HttpUtils.createSampleBrands(), headerData, null)
                        )
                        view.notifyItemChanged(position)
                    }
                }
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Follows the same flow as reloadBrandSection, but uses the recent-purchases endpoint and
     * builds RatingData rows. The rebuilt Headers carry no seeAllType or endDate.
     */
    fun reloadRatingSection(position: Int, header: Header) {
        repository?.userRecentPurchases(header.url, object : TypedCallback<RatingResponse> {
            override fun onError(error: String) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: RatingResponse, error: String?) {
                val size = response.data?.items?.size
                // A null items list throws on !!. An empty one falls through to the "empty data"
                // sample row below.
                if (size!! > 0) {
                    pendingAPICall.clear()
                    if (list.size > 0) {
                        list.removeAt(position)
                        val headerData = Header(
                            header.title, header.subTitle, header.isSeeAllShown,
                            header.endPoint, header.subType, "", "", ""
                        )
                        list.add(
                            position, RatingData(response.data?.items!!, headerData, null)
                        )
                        view.notifyItemChanged(position)
                    }
                } else {
                    pendingAPICall.clear()
                    if (list.size > 0) {
                        list.removeAt(position)
                        // See-all is turned off and the marker becomes "empty data", so the sample
                        // ratings are shown as empty and not as loading.
                        val headerData = Header(
                            header.title, header.subTitle, false, header.endPoint,
                            header.subType, "empty data", "", ""
                        )
                        list.add(
                            position, RatingData(HttpUtils.createSampleRatings(), headerData, null)
                        )
                        view.notifyItemChanged(position)
                    }
                }
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Loads the reward for a spin-the-wheel placeholder row and replaces it in place. The position
     * is queued again on any failure.
     */
    fun reloadSpinTheWheelSection(position: Int, header: Header) {
        repository?.userSpinTheWheel(header.url, object : TypedCallback<RewardResponse> {
            override fun onError(error: String) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            // There is no empty check here, so a success always replaces the row, and any missing
            // field in data reaches RewardData as null.
            override fun onSuccess(response: RewardResponse, error: String?) {
                pendingAPICall.clear()
                if (list.size > 0) {
                    list.removeAt(position)
                    // The header keeps nothing from the stored one except the "spin_the_wheel"
                    // label: titles, endpoint and subType are blank and see-all is off.
                    val headerData = Header(
                        "", "", false, "", "", "", "", "spin_the_wheel"
                    )
                    list.add(
                        position,
                        RewardData(
                            response.data?.title, response.data?.validTill,
                            response.data?.rewardText,
                            response.data?.image, headerData
                        )
                    )
                    view.notifyItemChanged(position)
                }
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Loads the welcome banner for a placeholder row and replaces it in place. This is the only
     * reload method that logs the failed position.
     */
    fun reloadWelcomeSection(position: Int, header: Header) {
        repository?.userWelcome(header.url, object : TypedCallback<WelcomeResponse> {
            override fun onError(error: String) {
                Logger.log("error", "API- FAILED: $position")
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: WelcomeResponse, error: String?) {
                pendingAPICall.clear()
                if (list.size > 0) {
                    list.removeAt(position)
                    // Only the stored subType is carried over. Titles and endpoint are blank,
                    // see-all is off and the label is "welcome".
                    val headerData = Header(
                        "", "", false, "",
                        header.subType, "", "", "welcome"
                    )
                    // Each field is read through data?, so a missing data object gives a banner
                    // with all fields null and not an exception.
                    val data = response.data
                    list.add(
                        position, WelcomeBanner(data?.title, data?.subtitle,
                        data?.videoImage, data?.videoUrl, data?.videoTitle,
                        data?.userMessage, data?.amount, data?.amountDescription, headerData)
                    )
                    view.notifyItemChanged(position)
                }
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                Logger.log("error", "API- FAILED: $position")
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                Logger.log("error", "API- FAILED: $position")
                pendingSection.add(position)
                pendingAPICall.clear()
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Always ends in saveServerTime. Every failure falls back to the device clock, so the timer
     * restarts even when the server can't be reached.
     */
    fun fetchServerTime() {
        repository?.serverTime(object : TypedCallback<ServerTimeResponse> {
            override fun onError(error: String) {
                saveServerTime(DateUtils.nowMillis())
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: ServerTimeResponse, error: String?) {
                // A missing serverTime or currentTime throws on !! before the timer is touched.
                Logger.log("Time", response.serverTime?.currentTime!!)
                saveServerTime(DateUtils.parseUtcMillis(response.serverTime?.currentTime!!))
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                saveServerTime(DateUtils.nowMillis())
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                saveServerTime(DateUtils.nowMillis())
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Only the failure paths call hideMagicLoader here. Success passes the listing data, which must
     * be non-null, to showCampaign together with the campaign.
     */
    fun shareCampaign(campaign: BrandCampaign) {
        // The loader stays up on success. Hiding it then is left to the view after showCampaign.
        view.showMagicLoader()
        // The brand id is taken with ?. and then turned into a string, so a campaign without a
        // brand sends the text "null" as that id.
        repository?.share("campaign", campaign.id.toString(),
            campaign.brand?.id.toString(), object :
                TypedCallback<ListingDataResponse> {
                override fun onError(error: String) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(error)
                }

                override fun onSuccess(response: ListingDataResponse, error: String?) {
                    view.showCampaign(response.data!!, campaign)
                }

                override fun onErrorCode(error: String, errorCode: Int) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(error)
                }

                override fun onJsonResponse(errors: JSONObject, error: String) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(error)
                }
        })
    }

    /**
     * Sends the device identifiers unless DebugUtils.isDebugBackend() is true, and only while at
     * least one of the four AppSettings flags is still false. Each successful call may set some
     * flags, so the request stops once all four are true.
     */
    fun fetchUserMeta() {
        if(!DebugUtils.isDebugBackend() &&
            (!AppSettings.isNotificationsEnabled
                    || !AppSettings.isAnalyticsEnabled
                    || !AppSettings.isNewsletterOptIn
                    || !AppSettings.isOnboardingDone)) {

            // The callback is a fresh UserMetaCallback. It holds no reference to the presenter, so
            // the result updates only AppSettings, the user profile and analytics.
            repository?.userMeta(AppSettings.token, AppSettings.playerId, AppSettings.appsFlyerUid,
                AppSettings.urbanAirshipChannelId, UserMetaCallback())
        }
    }

    /**
     * On failure isRefreshing is reset to false here. On success the payload goes to
     * view.showPopups, and isRefreshing is not touched in this method.
     */
    fun fetchPopups() {
        // Started by refreshHome alongside loadHomeSections. The response's data field goes to the
        // view unchanged.
        repository?.usersPopup( object : TypedCallback<TypedPayloadList>{
            override fun onError(error: String) {
                isRefreshing = false
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: TypedPayloadList, error: String?) {
                view.showPopups(response.data)
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                isRefreshing = false
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                isRefreshing = false
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * Builds the home rows from the sections response. Each winner adds at most one row, in winner
     * order. Sections with a url get a placeholder row, its position in list in pendingSection and a
     * Header in hashMap carrying the url and type for the matching reload call. Sections without a
     * url are built from their inline data. Example: for winners [banner, brand with url],
     * pendingSection gains 1 and hashMap[1] holds the brand Header.
     */
    fun loadHomeSections(prevScreen: String, screenName: String, isExternal: Boolean) {
        // All three failure callbacks do the same thing: hide the loader, show the error view and
        // show a toast.
        repository?.home(object : TypedCallback<FeaturedListResponse> {
            override fun onError(error: String) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: FeaturedListResponse, error: String?) {
                // Old rows are dropped only when both winners and list already hold entries.
                // filterItems then refills winners from the new response.
                if (winners.size > 0 && list.size > 0) {
                    winners.clear()
                    list.clear()
                }
                filterItems(response.data)
                val size = winners.size
                // Each winner gives at most one row, so list.size can be smaller than i. Row
                // positions are therefore always taken from list.size and never from i.
                for (i in 0 until size) {
                    val item = winners[i]
                    when (item.type) {
                        "spin_the_wheel" -> {
                            // A spin-the-wheel section without a fetch url adds no row at all. The
                            // same holds for "welcome".
                            if (!item.fetchUrl.isNullOrEmpty()) {
                                // list.size before the add is the index the new row will get.
                                // Example: with two rows already built, 2 is queued and the
                                // placeholder lands at list[2].
                                pendingSection.add(list.size)
                                addPlaceholderSection("", "", "", false, "")
                                // After the add, list.size - 1 is that same index, so hashMap's
                                // key matches the position just queued in pendingSection.
                                hashMap[list.size - 1] = Header("", "", false, "", "", "placeholder",
                                    item.fetchUrl, "spin_the_wheel")
                            }
                        }
                        "get_started" -> {
                            // When inline data fails to parse, the section is silently left out.
                            // No row is added for it, so later rows shift up in list; pending
                            // sections record list.size, so their positions follow.
                            val parsed = CoordinateFormatter.convertToType(item.items, GetStarted::class.java)
                            if (parsed != null) {
                                addGetStartedSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, parsed as GetStarted)
                            }
                        }
                        "collection" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Collections::class.java)
                            if (parsed != null) {
                                addCollectionSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, null,
                                    null, parsed as ArrayList<Collections>)
                            }
                        }
                        "banner" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Banner::class.java)
                            if (parsed != null) {
                                addBannerSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, parsed as ArrayList<Banner>)
                            }
                        }
                        "invite" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Invite::class.java)
                            if (parsed != null) {
                                addInviteSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, parsed as Invite)
                            }
                        }
                        "rating" -> {
                            // Rating and brand accept either form: a url means a placeholder row
                            // now and a later fetch, otherwise the rows come from item.items.
                            if (!item.fetchUrl.isNullOrEmpty()) {
                                pendingSection.add(list.size)
                                addEmptyRatingSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType)
                                hashMap[list.size - 1] = Header(item.title, item.subTitle, item.seeAllShown,
                                    item.endpoint, item.subType, "placeholder", item.fetchUrl, "rating")
                            } else {
                                val parsed = CoordinateFormatter.convertToType(item.items, Rating::class.java)
                                if (parsed != null) {
                                    addRatingSection(item.title, item.subTitle, item.endpoint,
                                        item.seeAllShown, item.subType, parsed as ArrayList<Rating>)
                                }
                            }
                        }
                        "announcement_cashback", "announcement" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Announcement::class.java)
                            if (parsed != null) {
                                addAnnouncementSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, parsed as Announcement)
                            }
                        }
                        "brand_campaign" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, BrandCampaign::class.java)
                            if (parsed != null) {
                                addBrandCampaignSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, null,
                                    null, parsed as ArrayList<BrandCampaign>)
                            }
                        }
                        "vas" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Vas::class.java)
                            if (parsed != null) {
                                addVasSection(item.title, item.subTitle, item.endpoint,
                                    item.sortName, item.seeAllShown, item.subType, parsed as Vas)
                            }
                        }
                        "category" -> {
                            val parsed = CoordinateFormatter.convertToType(item.items, Category::class.java)
                            if (parsed != null) {
                                addCategorySection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, null,
                                    null, parsed as ArrayList<Category>)
                            }
                        }
                        "brand" -> {
                            // remember the position of the first brand section
                            if (!isBrandSectionExist) {
                                isBrandSectionExist = true
                                // i counts winners, so brandIndex matches the brand's row in list
                                // only while every earlier winner has added a row.
                                brandIndex = i
                            }
                            if (!item.fetchUrl.isNullOrEmpty()) {
                                pendingSection.add(list.size)
                                addEmptyBrandSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType, item.seeAllType, item.endDate)
                                // The label "brand" and the fetch url are what a caller needs to
                                // route this position to reloadBrandSection. seeAllType and
                                // endDate are kept so the reload can restore them.
                                hashMap[list.size - 1] = Header(item.title, item.subTitle, item.seeAllShown,
                                    item.endpoint, item.subType, "placeholder", item.fetchUrl, "brand",
                                    seeAllType = item.seeAllType, endDate = item.endDate)
                            } else {
                                val parsed = CoordinateFormatter.convertToType(item.items, Brand::class.java)
                                if (parsed != null) {
                                    addBrandSection(item.title, item.subTitle, item.endpoint,
                                        item.seeAllShown, item.subType, null,
                                        null, null,
                                        parsed as ArrayList<Brand>, item.seeAllType, item.endDate)
                                }
                            }
                        }
                        "welcome" -> {
                            if (!item.fetchUrl.isNullOrEmpty()) {
                                pendingSection.add(list.size)
                                addPlaceholderWelcomeSection(item.title, item.subTitle, item.endpoint,
                                    item.seeAllShown, item.subType)
                                hashMap[list.size - 1] = Header(item.title, item.subTitle, item.seeAllShown,
                                    item.endpoint, item.subType, "placeholder", item.fetchUrl, "welcome")
                            }
                        }
                    }
                }
                // The sections are shown right away with placeholders in place. Nothing in this
                // method starts the reloads.
                view.showContent()
                view.hideLoader()
                // Passes the spin-the-wheel flag from the last settings response, which may be
                // null if it was never sent.
                view.setRefreshing(viewState)
                // The home-viewed event is sent only for an internal open that came through
                // onResume, and isResumed is then cleared. Every other success sets it to true.
                if (!isExternal && redirectedFrom == "onResume") {
                    isResumed = false
                    AppEvents.trackHomeViewed(screenName, prevScreen)
                } else {
                    isResumed = true
                }
                // Runs on every successful build, whether or not the home-viewed event was sent.
                AppEvents.resetPeopleSession()
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * If isNeedToRefresh was set, view.showLoader() is skipped for this call. The flag is consumed
     * either way, so it affects only the next refresh.
     */
    fun refreshHome(prevScreen: String, screenName: String, isExternal: Boolean) {
        // When isNeedToRefresh is set the loader is skipped, but the failure paths still call
        // hideLoader.
        if(!this.isNeedToRefresh) view.showLoader()
        this.isNeedToRefresh = false
        repository?.userSettings(object : TypedCallback<PopupResponse>{
            override fun onError(error: String) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(response: PopupResponse, error: String?) {
                // A null data throws on !! here. A missing webview popup is replaced by a default
                // InAppWebviewPopup before it is serialized into AppSettings.userSettings.
                AppSettings.userSettings = CoordinateFormatter.inAppWebviewPopupToJson(response.data!!.webviewPartnerPopup ?: InAppWebviewPopup())
                // Must be set before loadHomeSections, which passes it on to view.setRefreshing.
                viewState = response.data?.showSpinTheWheel
                // When the city popup is required, neither the sections nor the popups are loaded,
                // so the home list stays as it was until a later refresh.
                if (response.data?.showCityPopup!!) {
                    view.hideLoader()
                    view.showCityPopup()
                } else {
                    if (response.data?.showPopup!!) {
                        // isRefreshing is set before fetchPopups starts. The popup and section
                        // requests are then issued back to back without waiting on each other, so
                        // either may finish first.
                        isRefreshing = true
                        fetchPopups()
                    }
                    // Sections load whenever the city popup isn't shown, whether or not popups
                    // were requested.
                    loadHomeSections(prevScreen, screenName, isExternal)
                }
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                view.hideLoader()
                view.showError(error)
                NetworkUtils.showToast(error)
            }
        })
    }

    /**
     * The timer is stopped before lastTick is changed, so it restarts from the new server time and
     * not the old one. The time is in milliseconds.
     */
    fun saveServerTime(data: Long) {
        // Called with milliseconds, either from the device clock or from the parsed server time.
        TimerHelper.stop()
        TimerHelper.resetLastTick(data)
        // After the stop above this check normally finds the timer stopped, so the timer is
        // started again from the new tick.
        if (!TimerHelper.isRunning()) TimerHelper.start()
    }

    /**
     * Reflects only the last successful loadHomeSections, or whatever setResumed set after it.
     */
    fun isResumed() = this.isResumed

    // region ================================ Inner classes ===============================
    class UserMetaCallback: TypedCallback<JsonDataResponse> {
        /**
         * Every failure callback only logs, so the AppSettings flags stay false and the next
         * fetchUserMeta sends the request again.
         */
        override fun onError(error: String) {
            Logger.log("API-LOGS apiUserMeta", "onNetworkError: DashboardFragmentPresenter")
        }

        /**
         * Logs each flag with its identifier before and after the updates, so the log shows which
         * flags this response switched on.
         */
        override fun onSuccess(response: JsonDataResponse, error: String?) {
            Logger.log("API-LOGS apiUserMeta", "onSuccess: DashboardFragmentPresenter " +
                    "\ntoken-> ${AppSettings.isNotificationsEnabled} : ${AppSettings.token}" +
                    "\nplayerId-> ${AppSettings.isAnalyticsEnabled} : ${AppSettings.playerId}" +
                    "\nappsFlyerId-> ${AppSettings.isNewsletterOptIn} : ${AppSettings.appsFlyerUid}" +
                    "\nairShipChannelId-> ${AppSettings.isOnboardingDone} : ${AppSettings.urbanAirshipChannelId}")
            // Each flag is raised only when its paired identifier is non-empty. Example: a token
            // with an empty playerId enables notifications but leaves isAnalyticsEnabled false, so
            // fetchUserMeta keeps sending.
            if (AppSettings.token.isNotEmpty()) AppSettings.setNotificationsEnabled(true)

            if (AppSettings.playerId.isNotEmpty()) AppSettings.isAnalyticsEnabled = true

            if (AppSettings.appsFlyerUid.isNotEmpty()) AppSettings.isNewsletterOptIn = true

            if (AppSettings.urbanAirshipChannelId.isNotEmpty()) AppSettings.setOnboardingDone(true)

            // The profile's device token is set to the stored token even when that token is empty.
            User.getUserProfile().deviceToken = AppSettings.token

            // Runs after the profile's device token has been set, on every successful response.
            AppEvents.registerDeviceToken()


            // The same log as before the updates, now showing the flag values that changed.
            Logger.log("API-LOGS apiUserMeta", "onSuccess: DashboardFragmentPresenter " +
                    "\ntoken-> ${AppSettings.isNotificationsEnabled} : ${AppSettings.token}" +
                    "\nplayerId-> ${AppSettings.isAnalyticsEnabled} : ${AppSettings.playerId}" +
                    "\nappsFlyerId-> ${AppSettings.isNewsletterOptIn} : ${AppSettings.appsFlyerUid}" +
                    "\nairShipChannelId-> ${AppSettings.isOnboardingDone} : ${AppSettings.urbanAirshipChannelId}")
        }

        override fun onErrorCode(error: String, errorCode: Int) {
            Logger.log("API-LOGS apiUserMeta", "onError: DashboardFragmentPresenter")
        }

        override fun onJsonResponse(errors: JSONObject, error: String) {
            Logger.log("API-LOGS apiUserMeta", "onValidationError: DashboardFragmentPresenter")
        }
    }
    // endregion
}
