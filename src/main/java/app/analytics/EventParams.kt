/*
 * Wraps an Android Bundle as a chainable builder of analytics event parameters. The typed put*
 * methods write into the bundle and return this; the set* variants do the same without a return
 * value. The with* helpers store values under fixed keys from the companion object. toJson()
 * converts the collected entries to JSON, and toString() shows the contents only in debug builds.
 */
package app.analytics

import android.os.Bundle
import app.core.DebugFlags
import org.json.JSONObject

/**
 * The given bundle is held by reference, not copied. Writes through this object are visible to any
 * other holder of that Bundle.
 */
class EventParams(val bundle: Bundle) {
    constructor() : this(Bundle())

    /**
     * Each convenience constructor creates a fresh Bundle holding exactly one entry.
     */
    constructor(key: String, value: String) : this() {
        putString(key, value)
    }

    constructor(key: String, value: Int) : this() {
        putInt(key, value)
    }

    constructor(key: String, value: Long) : this() {
        putLong(key, value)
    }

    constructor(key: String, value: Boolean) : this() {
        putBoolean(key, value)
    }

    constructor(key: String, value: Float) : this() {
        putFloat(key, value)
    }

    fun putString(key: String, value: String): EventParams {
        bundle.putString(key, value)
        return this
    }

    /**
     * Same effect as putString but without returning this, for call sites that do not chain.
     */
    fun setString(key: String, value: String) {
        putString(key, value)
    }

    fun getString(key: String): String? {
        // Returns null when the key is missing. Bundle also returns the default when the key holds
        // a value that is not a String.
        return bundle.getString(key, null)
    }

    fun putInt(key: String, value: Int): EventParams {
        bundle.putInt(key, value)
        return this
    }

    fun setInt(key: String, value: Int) {
        putInt(key, value)
    }

    fun putLong(key: String, value: Long): EventParams {
        bundle.putLong(key, value)
        return this
    }

    fun setLong(key: String, value: Long) {
        putLong(key, value)
    }

    fun putBoolean(key: String, value: Boolean): EventParams {
        bundle.putBoolean(key, value)
        return this
    }

    fun setBoolean(key: String, value: Boolean) {
        putBoolean(key, value)
    }

    fun putFloat(key: String, value: Float): EventParams {
        bundle.putFloat(key, value)
        return this
    }

    fun setFloat(key: String, value: Float) {
        putFloat(key, value)
    }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            // Entries with null values are skipped, so a key stored with null does not appear in
            // the JSON.
            if (value != null) {
                jsonObject.put(key, value)
            }
        }
        return jsonObject
    }

    /**
     * Each with* helper writes one fixed key. Calling it again overwrites the earlier value, and
     * writing the key with a different type replaces the old entry.
     */
    fun withState(state: String): EventParams {
        setString(STATE_KEY, state)
        return this
    }

    fun withCode(code: Int): EventParams {
        setInt(CODE_KEY, code)
        return this
    }

    fun withMsg(msg: String): EventParams {
        setString(MSG_KEY, msg)
        return this
    }

    fun withName(name: String): EventParams {
        setString(NAME_KEY, name)
        return this
    }

    fun withPmsg(pmsg: String): EventParams {
        setString(PMSG_KEY, pmsg)
        return this
    }

    fun withPcode(pcode: String): EventParams {
        setString(PCODE_KEY, pcode)
        return this
    }

    fun withReason(reason: String): EventParams {
        setString(REASON_KEY, reason)
        return this
    }

    fun withNetwork(network: String): EventParams {
        setString(NETWORK_KEY, network)
        return this
    }

    fun withMethod(method: String): EventParams {
        setString(METHOD_KEY, method)
        return this
    }

    fun withTarget(target: String): EventParams {
        setString(TARGET_KEY, target)
        return this
    }

    fun withCategory(category: String): EventParams {
        setString(CATEGORY_KEY, category)
        return this
    }

    fun withType(type: String): EventParams {
        setString(TYPE_KEY, type)
        return this
    }

    fun withId(id: String): EventParams {
        setString(ID_KEY, id)
        return this
    }

    fun withDuration(duration: Long): EventParams {
        setLong(DURATION_KEY, duration)
        return this
    }

    fun withDurationSince(since: Long): EventParams {
        // Duration is now minus since, with a negative since clamped to 0. Example: now 10_000 and
        // since 9_500 give 500. A since of -5 gives 10_000, the whole current time value. A since
        // in the future gives a negative duration.
        val now = System.currentTimeMillis()
        val start: Long = Math.max(0L, since)
        this.withDuration(now - start)
        return this
    }

    fun withReturn(returnValue: String): EventParams {
        setString(RETURN_KEY, returnValue)
        return this
    }

    fun withSource(source: String): EventParams {
        setString(SOURCE_KEY, source)
        return this
    }

    fun withStatus(status: String): EventParams {
        setString(STATUS_KEY, status)
        return this
    }

    fun withCredits(credits: String): EventParams {
        setString(CREDITS_KEY, credits)
        return this
    }

    fun withCoins(coins: Int): EventParams {
        setInt(COINS_KEY, coins)
        return this
    }

    fun withPrice(price: String): EventParams {
        setString(PRICE_KEY, price)
        return this
    }

    fun withCost(cost: String): EventParams {
        setString(COST_KEY, cost)
        return this
    }

    fun withVc(vc: String): EventParams {
        setString(VC_KEY, vc)
        return this
    }

    fun withVn(vn: String): EventParams {
        setString(VN_KEY, vn)
        return this
    }

    fun withManufacturer(manufacturer: String): EventParams {
        setString(MANU_KEY, manufacturer)
        return this
    }

    fun withModel(model: String): EventParams {
        setString(MODEL_KEY, model)
        return this
    }

    fun putAll(extraParams: EventParams) {
        // Copies every entry of extraParams into this bundle and overwrites keys present in both;
        // extraParams itself is unchanged.
        bundle.putAll(extraParams.bundle)
    }

    override fun toString(): String {
        // Debug builds print the hash in hex and the bundle contents, which is what the loggers'
        // debug traces show. Other builds use the default Object representation.
        return if (DebugFlags.DEBUG) {
            "EventParams@0x" + Integer.toHexString(hashCode()) + "(bundle=" + bundle + ")"
        } else {
            super.toString()
        }
    }

    companion object {
        /**
         * Bundle keys written by the with* helpers, all prefixed with "ev".
         */
        private const val MSG_KEY = "evmsg"
        private const val REASON_KEY = "evreason"
        private const val NAME_KEY = "evname"
        private const val CODE_KEY = "evcode"
        private const val PMSG_KEY = "evpmsg"
        private const val PCODE_KEY = "evpcode"
        private const val NETWORK_KEY = "evnetwork"
        private const val METHOD_KEY = "evmethod"
        private const val TARGET_KEY = "evtarget"
        private const val CATEGORY_KEY = "evcate"
        private const val TYPE_KEY = "evtype"
        private const val ID_KEY = "evid"
        private const val DATE_KEY = "evdate"
        private const val DURATION_KEY = "evdur"
        private const val RETURN_KEY = "evret"
        private const val SOURCE_KEY = "evsource"
        private const val STATUS_KEY = "evstatus"
        private const val CREDITS_KEY = "evcredits"
        private const val COINS_KEY = "evcoins"
        private const val PRICE_KEY = "evprice"
        private const val COST_KEY = "evcost"
        private const val VC_KEY = "evvc"
        private const val VN_KEY = "evvn"
        private const val MANU_KEY = "evmanu"
        private const val MODEL_KEY = "evmodel"

        private const val STATE_KEY = "evstate"
        private const val PORT_KEY = "evport"
    }
}
