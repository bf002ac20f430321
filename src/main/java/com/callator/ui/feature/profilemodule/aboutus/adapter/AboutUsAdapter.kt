/*
 * Shows a list of AboutUs rows in a RecyclerView, each inflated from about_us_item and bound
 * through TitleItemBinding. onBindViewHolder sets the row's title and installs a click handler
 * whose action depends on the row's position and exact title text. The first row opens contact,
 * and other rows open the push guide, copy their url to the clipboard or open the url in a web
 * view. The context must be a BaseActivity, because every click reads its baseInfo.screenName.
 */
package com.callator.ui.feature.profilemodule.aboutus.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.TitleItemBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.ui.AboutUs
import com.callator.util.AppNavigator

class AboutUsAdapter(
  private val context: Context,
  private val items: ArrayList<AboutUs>?
) : RecyclerView.Adapter<AboutUsAdapter.AboutUsViewHolder>() {

  /**
   * Reassigned in each onCreateViewHolder, so it only refers to the most recently inflated row.
   */
  lateinit var binding: TitleItemBinding

  private fun bindClick(holder: AboutUsViewHolder, title: AboutUs, position: Int) {
    // Row 0 opens contact whatever its title is. Other rows are matched by exact title string, so
    // a renamed label falls through to the web view branch.
    TitleItemBinding.bind(holder.itemView).layout.setOnClickListener {
      when {
        position > 0 ->
          when {
          title.title == "Get Important Updates" ->
            AppNavigator.openPushGuide(context, (context as BaseActivity<*>).baseInfo.screenName)
          title.title == "Copy Push Device Token"
              || title.title == "Copy Access Token"
              || title.title == "Copy OneSignal Player Id"
              || title.title == "Copy AppsFlyer Uid"
              || title.title == "Copy Airship Channel-Id" -> {
            // For the copy rows, url carries the value to copy, and the toast echoes that same
            // value.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", title.url)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, title.url, Toast.LENGTH_SHORT).show()
          }
          else ->
            AppNavigator.openGeneralWebView(context, title.title, title.url, (context as BaseActivity<*>).baseInfo.screenName)
        }
        else -> AppNavigator.openContactUs(context, (context as BaseActivity<*>).baseInfo.screenName)
      }
    }
  }

  private fun bindTitle(holder: AboutUsViewHolder, title: AboutUs, position: Int) {
    TitleItemBinding.bind(holder.itemView).title.text = title.title
  }

  override fun onBindViewHolder(holder: AboutUsViewHolder, position: Int) {
    // A null items list throws here, and getItemCount throws on it too.
    val item = items?.get(position) as AboutUs
    bindTitle(holder, item, position)
    bindClick(holder, item, position)
  }

  override fun getItemId(position: Int) = position.toLong()

  /**
   * Every position is its own view type, so a holder is never reused for a different row.
   */
  override fun getItemViewType(position: Int) = position

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutUsViewHolder {
    val view = parent.inflateItemView(R.layout.about_us_item, false)
    binding = TitleItemBinding.bind(view)

    return AboutUsViewHolder(view)
  }

  override fun getItemCount() = items?.size!!

  inner class AboutUsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  }

  fun ViewGroup.inflateItemView(layoutRes: Int, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
  }
}
