/*
 * Manages the app's launcher shortcuts through ShortcutManager, which these methods use only above
 * API level N. Signed-in use gets four dynamic shortcuts: wallet, invite, search and home.
 * Signed-out use gets a single login shortcut. Each shortcut opens SplashActivity with
 * app_shortcut_clicked set and a "type" extra naming the destination. createShortcuts and
 * removeAllShortcuts switch between the two sets, each disabling the other set's ids and replacing
 * the dynamic list.
 */
package com.callator.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.disrupt.callator.R
import com.callator.ui.feature.splash.SplashActivity
import java.util.Arrays

class ShortcutHelper {
    companion object {
        fun createShortcuts(ctx : Context) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // getSystemService is asserted non-null with !!, so a missing service throws here.
                val shortcutManager: ShortcutManager = ctx.getSystemService(ShortcutManager::class.java)!!

                val walletIntent = Intent(ctx, SplashActivity::class.java)
                walletIntent.action = Intent.ACTION_VIEW
                // Every signed-in shortcut carries the same extras. Only "type" differs; slug,
                // handle and url are always empty strings.
                walletIntent.putExtra("app_shortcut_clicked", true)
                walletIntent.putExtra("type", "wallet")
                walletIntent.putExtra("slug", "")
                walletIntent.putExtra("handle", "")
                walletIntent.putExtra("url", "")
                // The id given here must match the ids passed to enableShortcuts and
                // disableShortcuts, or those calls will not affect this shortcut.
                val shortcut1 = ShortcutInfo.Builder(ctx, "wallet_shortcut")
                    .setIntent(walletIntent)
                    .setLongLabel(ctx.getString(R.string.wallet))
                    .setShortLabel(ctx.getString(R.string.wallet))
                    .setDisabledMessage("Login to open this")
                    .setIcon(Icon.createWithResource(ctx, R.drawable.ic_wallet_shortcut))
                    .build()

                val referEarnIntent = Intent(ctx, SplashActivity::class.java)
                referEarnIntent.action = Intent.ACTION_VIEW
                referEarnIntent.putExtra("app_shortcut_clicked", true)
                referEarnIntent.putExtra("type", "invite")
                referEarnIntent.putExtra("slug", "")
                referEarnIntent.putExtra("handle", "")
                referEarnIntent.putExtra("url", "")
                val shortcut2 = ShortcutInfo.Builder(ctx, "invite_shortcut")
                    .setIntent(referEarnIntent)
                    .setLongLabel(ctx.getString(R.string.refer))
                    .setShortLabel(ctx.getString(R.string.refer))
                    .setDisabledMessage("Login to open this")
                    .setIcon(Icon.createWithResource(ctx, R.drawable.ic_refer_shortcut))
                    .build()

                val searchIntent = Intent(ctx, SplashActivity::class.java)
                searchIntent.action = Intent.ACTION_VIEW
                searchIntent.putExtra("app_shortcut_clicked", true)
                searchIntent.putExtra("type", "search")
                searchIntent.putExtra("slug", "")
                searchIntent.putExtra("handle", "")
                searchIntent.putExtra("url", "")
                val shortcut3 = ShortcutInfo.Builder(ctx, "search_shortcut")
                    .setIntent(searchIntent)
                    .setLongLabel(ctx.getString(R.string.search))
                    .setShortLabel(ctx.getString(R.string.search))
                    .setDisabledMessage("Login to open this")
                    .setIcon(Icon.createWithResource(ctx, R.drawable.ic_search_shortcut))
                    .build()

                val homeIntent = Intent(ctx, SplashActivity::class.java)
                homeIntent.action = Intent.ACTION_VIEW
                homeIntent.putExtra("app_shortcut_clicked", true)
                homeIntent.putExtra("type", "general")
                homeIntent.putExtra("slug", "")
                homeIntent.putExtra("handle", "")
                homeIntent.putExtra("url", "")
                val shortcut4 = ShortcutInfo.Builder(ctx, "home_shortcut")
                    .setIntent(homeIntent)
                    .setLongLabel(ctx.getString(R.string.home))
                    .setShortLabel(ctx.getString(R.string.home))
                    .setDisabledMessage("Login to open this")
                    .setIcon(Icon.createWithResource(ctx, R.drawable.ic_home_shortcut))
                    .build()

                // Re-enables the four ids that removeAllShortcuts disabled, so pinned copies of
                // them work again.
                shortcutManager.enableShortcuts(
                    Arrays.asList(
                        "wallet_shortcut",
                        "home_shortcut",
                        "search_shortcut",
                        "invite_shortcut"
                    )
                )
                // Setting dynamicShortcuts replaces the whole dynamic list, which drops any login
                // shortcut from it.
                shortcutManager.dynamicShortcuts = Arrays.asList(shortcut1, shortcut2, shortcut3, shortcut4)

                // Also disables login_shortcut, so a pinned login shortcut shows its disabled
                // message once the four shortcuts are active.
                removeLoginShortcut(ctx)
            }
        }

        fun createLoginShortcut(ctx : Context) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val shortcutManager: ShortcutManager =
                    ctx.getSystemService(ShortcutManager::class.java)!!

                // Unlike the other four, this intent carries only app_shortcut_clicked and type
                // "onboarding", with no slug, handle or url extras.
                val loginIntent = Intent(ctx, SplashActivity::class.java)
                loginIntent.putExtra("app_shortcut_clicked", true)
                loginIntent.putExtra("type", "onboarding")
                loginIntent.action = Intent.ACTION_VIEW
                val shortcut = ShortcutInfo.Builder(ctx, "login_shortcut")
                    .setIntent(loginIntent)
                    .setLongLabel(ctx.getString(R.string.login))
                    .setShortLabel(ctx.getString(R.string.login))
                    .setDisabledMessage("Login to open this")
                    .setIcon(Icon.createWithResource(ctx, R.drawable.ic_login_shortcut))
                    .build()

                // Re-enables login_shortcut in case removeLoginShortcut disabled it earlier.
                shortcutManager.enableShortcuts(Arrays.asList("login_shortcut"))
                // Replaces the entire dynamic list with the single login shortcut.
                shortcutManager.dynamicShortcuts = Arrays.asList(shortcut)
            }
        }

        fun removeLoginShortcut(ctx : Context) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val shortcutManager: ShortcutManager =
                    ctx.getSystemService(ShortcutManager::class.java)!!

                // The id is disabled before removal, so any pinned copy stays on the launcher but
                // shows "Login to open this".
                shortcutManager.disableShortcuts(Arrays.asList("login_shortcut"))
                shortcutManager.removeDynamicShortcuts(Arrays.asList("login_shortcut"))
            }
        }

        fun removeAllShortcuts(ctx : Context) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val shortcutManager: ShortcutManager =
                    ctx.getSystemService(ShortcutManager::class.java)!!

                // Disables the four ids so their pinned copies show "Login to open this" until
                // createShortcuts re-enables them.
                shortcutManager.disableShortcuts(
                    Arrays.asList(
                        "wallet_shortcut",
                        "home_shortcut",
                        "search_shortcut",
                        "invite_shortcut"
                    )
                )

                shortcutManager.removeAllDynamicShortcuts()
                // Leaves the login shortcut as the only dynamic shortcut.
                createLoginShortcut(ctx)
            }
        }

    }
}
