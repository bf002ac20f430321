/*
 * Turns a list of typed rows into sections of the profile screen. getItemViewType reads each row's
 * itemType, onCreateViewHolder inflates the matching binding and holder, and onBindViewHolder
 * casts the row to the model that type expects and hands it to the holder's bind method. Three
 * list sections share bindHeader and applyRecyclerSettings and fill a nested vertical RecyclerView
 * with a new ActivityAdapter. The other holders read User.getUserProfile() or app settings and
 * wire click handlers, each of which disables its view and calls ViewUtils.enableDelayed before
 * acting.
 */
package com.callator.ui.feature.profilemodule.myprofile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.binding.ProfileHeaderBinding
import com.callator.binding.ProfileItemInfluencerBinding
import com.callator.binding.ProfileItemLocationBinding
import com.callator.binding.ProfileItemRegisterBinding
import com.callator.binding.RecyclerProfileConnectionBinding
import com.callator.binding.RecyclerWithHeaderBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.adapter.TypedRow2
import com.callator.storage.settings.AppSettings
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.ui.Header
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.data.remote.feed.item.AccountSummary
import com.callator.data.remote.feed.item.CategoryItem
import com.callator.data.remote.feed.item.HeaderedCategoryList
import com.callator.data.remote.feed.item.HeaderedOfferList
import com.callator.data.remote.feed.item.HeaderedUserList
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import java.util.ArrayList

/**
 * Adapter for the profile screen's sections, one holder per row type. The context must be a
 * BaseActivity, since every holder casts it to read baseInfo, and userFromApi is handed to each
 * nested ActivityAdapter.
 */
class MyProfileAdapter(private val context: Context, private val data: ArrayList<TypedRow2>, val userFromApi: ReviewUser) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {

        // With stable ids on, RecyclerView asks getItemId below for each row's id, and that method
        // returns the position itself. So an id is tied to a slot rather than to a row: whatever
        // row sits at index 3 has id 3.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {

        return data.size
    }

    override fun getItemViewType(position: Int): Int {

        // The itemType returned here is the key that both onCreateViewHolder and onBindViewHolder
        // switch on. A type that onCreateViewHolder does not list makes it throw.
        return data[position].itemType
    }

    // View types: 1700 location, 1701 profile image, 1703 header list, 1704 find friends,
    // 1706 business, 1707 header recycler, 1708 influencer
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The row is read for every position, but only the 1701, 1703, 1704 and 1707 branches use
        // it. The location, business and influencer holders bind from user or settings state only.
        val item = data[position]
        // holder.itemViewType was set from getItemViewType when the holder was created, so each
        // holder cast matches what onCreateViewHolder built. The row casts still throw
        // ClassCastException if a row's class does not fit its itemType.
        when (holder.itemViewType) {

            1700 -> {
                val locationHolder = holder as LocationHolder
                locationHolder.bindLocation(locationHolder)
            }

            1701 -> {
                val hiringHolder = holder as ProfileImageHolder
                hiringHolder.bindProfileImage(hiringHolder, item as CategoryItem)
            }

            1703 -> {
                val filterHeaderHolder = holder as HeaderListHolder
                val promoOffers = item as HeaderedUserList
                filterHeaderHolder.bindSectionList(filterHeaderHolder, promoOffers.data, promoOffers.header)
            }

            1704 -> {
                val findFriendHolder = holder as FindFriendsHolder
                val friends = item as HeaderedCategoryList
                findFriendHolder.bindFindFriends(findFriendHolder, friends.data, friends.header)
            }

            1706 -> {
                val businessHolder = holder as BusinessHolder
                businessHolder.bindBusiness(businessHolder)
            }

            1707 -> {
                val filterHeaderRecyclerHolder = holder as HeaderRecyclerHolder
                val nearbyOffers = item as HeaderedOfferList
                filterHeaderRecyclerHolder.bindSectionList(filterHeaderRecyclerHolder, nearbyOffers.data, nearbyOffers.header)
            }

            1708 -> {
                val influencerHolder = holder as InfluencerHolder
                influencerHolder.bindInfluencer(influencerHolder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView: RecyclerView.ViewHolder
        // Only the seven listed types are handled. Types 1702 and 1705, or any other value, reach
        // the else branch and throw IllegalArgumentException.
        when (viewType) {

            1700 -> {
                val binding = ProfileItemLocationBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = LocationHolder(binding)
            }

            1701 -> {
                val binding = ProfileHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = ProfileImageHolder(binding)
            }

            1703 -> {
                val binding = RecyclerWithHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = HeaderListHolder(binding)
            }

            1704 -> {
                val binding = RecyclerProfileConnectionBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = FindFriendsHolder(binding)
            }

            1706 -> {
                val binding = ProfileItemRegisterBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = BusinessHolder(binding)
            }

            1707 -> {
                // This uses the same layout as 1703 but a separate holder class, so RecyclerView
                // pools the two section types apart.
                val binding = RecyclerWithHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = HeaderRecyclerHolder(binding)
            }

            1708 -> {
                val binding = ProfileItemInfluencerBinding.inflate(LayoutInflater.from(context), parent, false)
                itemView = InfluencerHolder(binding)
            }

            else -> throw java.lang.IllegalArgumentException("Invalid view type")
        }

        return itemView
    }

    override fun getItemId(position: Int): Long {

        // The position becomes the id, for example position 4 gives id 4, as relied on by
        // setHasStableIds in init.
        return position.toLong()
    }

    private fun onHeaderBindComplete() {

    }

    /**
     * This runs on every bind of a list section and sets a fresh LinearLayoutManager each time.
     * Nested scrolling is turned off so the inner list does not scroll on its own inside the outer
     * one.
     */
    private fun applyRecyclerSettings(recycler: RecyclerView) {

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = linearLayoutManager
        recycler.isNestedScrollingEnabled = false
        recycler.setHasFixedSize(true)
        // A recycled holder binds again with the same inner RecyclerView, so without this check a
        // divider would be stacked on each rebind.
        if (recycler.itemDecorationCount == 0) recycler.addItemDecoration(DividerItemDecoration(recycler.context, linearLayoutManager.orientation))
    }

    /**
     * The holder argument is not read. header.isSeeAllShown is nullable, and the !! below throws
     * NullPointerException when it is null.
     */
    private fun bindHeader(holder: RecyclerView.ViewHolder, header: Header, binding: SectionHeaderBinding) {

        binding.title.text = header.title
        if (!header.isSeeAllShown!!) binding.seeAll.visibility = View.GONE else binding.seeAll.visibility = View.VISIBLE

        // Only a subTitle exactly equal to "" hides the description. A null subTitle is not equal
        // to "", so the description is made visible with that null as its text.
        if (header.subTitle == "") binding.description.visibility = View.GONE else {

            binding.description.visibility = View.VISIBLE
            binding.description.text = header.subTitle
        }

        onHeaderBindComplete()
    }

    inner class LocationHolder(private val binding: ProfileItemLocationBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindLocation(locationHolder: LocationHolder) {

            // With a location name of "Downtown" and a city of "Springfield", the text reads
            // "Downtown,Springfield" with no space. A missing location, or a null or empty
            // location name, shows only the city name.
            if (User.getUserProfile().location != null) {

                if (!User.getUserProfile().location.name.isNullOrEmpty()) {
                    binding.location.text = "${User.getUserProfile().location.name},${User.getUserProfile().city.name}"
                } else {
                    binding.location.text = User.getUserProfile().city.name
                }

            } else {
                binding.location.text = User.getUserProfile().city.name
            }

            // Disabling the view and re-enabling it after a delay blocks repeated taps from
            // opening city selection more than once. The call passes the activity's screen name
            // along with "auto" and true.
            binding.container.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                AppNavigator.openSelectCity(context, (context as BaseActivity<*>).baseInfo.screenName, "auto", true)
            }
        }
    }

    inner class ProfileImageHolder(private val binding: ProfileHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindProfileImage(holder: ProfileImageHolder, item: CategoryItem) {

            // The profile image comes from the row's CategoryItem.image, and the placeholder
            // drawable is shown until it loads.
            ImageLoader.loadImage(binding.profileImage, item.image, ContextCompat.getDrawable(context, R.drawable.collection_detail_placeholder))
            binding.level.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                AppNavigator.openMyLevel(context, (context as BaseActivity<*>).baseInfo.screenName)
            }

            // This tap only shows a long toast, with the same guard against repeated taps as the
            // level click.
            binding.address.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                Toast.makeText(context, "Address", Toast.LENGTH_LONG).show()
            }
        }
    }

    inner class HeaderListHolder(private val binding: RecyclerWithHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindSectionList(holder: HeaderListHolder, items: ArrayList<AccountSummary>?, header: Header) {

            bindHeader(holder, header, binding.header)
            applyRecyclerSettings(binding.recycler)
            // A new ActivityAdapter is made on every bind. A recycled holder therefore shows the
            // current row's items, which may be null, and not a previous row's list.
            val activityAdapter = ActivityAdapter(context, items, (context as BaseActivity<*>).baseInfo.screenName, userFromApi)
            activityAdapter.setHasStableIds(true)
            binding.recycler.adapter = activityAdapter
        }
    }

    inner class FindFriendsHolder(private val binding: RecyclerProfileConnectionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindFindFriends(holder: FindFriendsHolder, items: ArrayList<AccountSummary>?, header: Header) {

            bindHeader(holder, header, binding.header)
            val screenName = (context as BaseActivity<*>).baseInfo.screenName

            // The button is hidden for the "profile" and "other profile" screen names. Nothing
            // here sets it back to visible, so on other screens it keeps its layout or earlier
            // state.
            if (screenName == "profile") {
                binding.findFriends.visibility = View.GONE
            } else if (screenName == "other profile") {
                binding.findFriends.visibility = View.GONE
            }

            applyRecyclerSettings(binding.recycler)
            val activityAdapter = ActivityAdapter(context, items, (context as BaseActivity<*>).baseInfo.screenName, userFromApi)
            activityAdapter.setHasStableIds(true)
            binding.recycler.adapter = activityAdapter

            // The listener is attached whether or not the button was hidden above.
            binding.findFriends.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                Toast.makeText(context, "Find Friends", Toast.LENGTH_LONG).show()
            }
        }
    }

    inner class BusinessHolder(private val binding: ProfileItemRegisterBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindBusiness(holder: BusinessHolder) {

            binding.register.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // The tap is recorded with the activity's screen name and redirectedFrom before
                // the browser opens.
                AppEvents.trackButtonClicked("register a business", (context as BaseActivity<*>).baseInfo.screenName, (context as BaseActivity<*>).baseInfo.redirectedFrom)
                // The settings are parsed again on every tap. If the parse result or
                // registerBusinessUrl is null, the ?. passes null on and !! then throws
                // NullPointerException when the user taps.
                ShareHelper.openBrowser(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.registerBusinessUrl!!)
            }
        }
    }

    inner class HeaderRecyclerHolder(private val binding: RecyclerWithHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindSectionList(holder: HeaderRecyclerHolder, items: ArrayList<AccountSummary>?, header: Header) {

            bindHeader(holder, header, binding.header)
            applyRecyclerSettings(binding.recycler)
            // This does the same as HeaderListHolder.bindSectionList, so 1707 rows get the same
            // nested list setup as 1703 rows.
            val activityAdapter = ActivityAdapter(context, items, (context as BaseActivity<*>).baseInfo.screenName, userFromApi)
            activityAdapter.setHasStableIds(true)
            binding.recycler.adapter = activityAdapter
        }
    }

    inner class InfluencerHolder(private val binding: ProfileItemInfluencerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindInfluencer(holder: InfluencerHolder) {

            binding.register.setOnClickListener {

                it.isEnabled = false
                ViewUtils.enableDelayed(it)
                // This is the same tracking pattern as the business holder, with its own event
                // label.
                AppEvents.trackButtonClicked("signup as influencer", (context as BaseActivity<*>).baseInfo.screenName, (context as BaseActivity<*>).baseInfo.redirectedFrom)
                // As with the business link, a null parse result or null sanWebUrl throws
                // NullPointerException at tap time.
                ShareHelper.openBrowser(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.sanWebUrl!!)

            }
        }
    }
}
