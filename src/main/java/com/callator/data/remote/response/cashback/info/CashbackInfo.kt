/*
 * An empty class with no fields, so Gson maps a JSON object onto it and keeps nothing.
 */
package com.callator.data.remote.response.cashback.info

class CashbackInfo
