/*
 * Callback through which the level detail presenter reports back.
 */
package com.callator.ui.feature.profilemodule.leveldetail

interface LevelDetailView{

    fun onLevelReady()
}
