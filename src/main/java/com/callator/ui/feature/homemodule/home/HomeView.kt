/*
 * Empty interface for the home screen view, which HomeIntentHandler receives as its view.
 */
package com.callator.ui.feature.homemodule.home

interface HomeView {

}
