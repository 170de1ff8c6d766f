/*
 * Drives the UMP consent flow from activity lifecycle events. The first onActivityCreated requests
 * a consent info update, loads and shows a form when the status is REQUIRED or OBTAINED, and then
 * fires the ready callbacks through runReadyCallbacks, which the atomic readyDispatched flag
 * limits to one run. Later resumes can re-show a preloaded form when the status is REQUIRED, or
 * OBTAINED while the stored TCF strings lack the needed purposes and vendor. The lifecycle hooks
 * and SDK listeners share state through plain fields: the weakly held activity, the cached
 * single-use form and the loading and shown flags. Each form dismissal notifies the status
 * listeners with hasTcfConsent and preloads the next form.
 */
package mj

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import app.ads3.AdsInitializer
import app.ads4.ProcessState
import androidx.preference.PreferenceManager

/**
 * Runs the UMP consent flow on the app's activities and dispatches the ready callbacks
 * once consent handling has finished.
 */
class ConsentManager(
    app: Application,
    private val isDebug: Boolean,
    private val testDevices: List<String>
) : Application.ActivityLifecycleCallbacks {

    /**
     * Outcome of the last requestConsentInfoUpdate, kept so retryConsentUpdate can tell whether
     * another attempt is worth making.
     */
    sealed class ConsentInfoUpdateResult {
        object Success : ConsentInfoUpdateResult()
        data class Failed(val err: FormError) : ConsentInfoUpdateResult() {
            /**
             * Only network and timeout errors count as recoverable, so any other error code leaves
             * the result Failed without ever being retried.
             */
            val isRecoverable: Boolean
                get() = err.errorCode == FormError.ErrorCode.INTERNET_ERROR ||
                        err.errorCode == FormError.ErrorCode.TIME_OUT
        }
    }

    /**
     * Stays null until the first update completes; retryConsentUpdate only acts when this holds
     * Failed.
     */
    private var updateResult: ConsentInfoUpdateResult? = null
    /**
     * Set before an update request and cleared in both completion handlers, so a retry cannot
     * overlap a pending request.
     */
    private var isUpdating = false

    private val consentInformation: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(app.applicationContext)
    }

    companion object

    private var consentForm: ConsentForm? = null
    private var isLoadingForm = false
    private var isFormShown = false
    private var formActive = false
    private var firstCreate = false
    /**
     * Held weakly so a finished activity can be collected; every reader must handle get()
     * returning null.
     */
    private var currentActivity: WeakReference<Activity?> = WeakReference(null)

    /**
     * Default shared preferences, which is where the IAB TCF keys read by hasTcfConsent are
     * stored.
     */
    private val preferencesLazy = lazy {
        PreferenceManager.getDefaultSharedPreferences(app.applicationContext)
    }
    private val preferences: SharedPreferences by preferencesLazy

    private val readyCallbacks: ArrayList<() -> Unit> = ArrayList()
    private var statusListeners: ArrayList<(Boolean) -> Unit> = ArrayList()
    /**
     * Ensures the ready callbacks run at most once, whichever startup path reaches
     * runReadyCallbacks first.
     */
    private val readyDispatched = AtomicBoolean(false)

    init {
        app.registerActivityLifecycleCallbacks(this)
        // Lets only the first onActivityCreated after construction start the consent flow.
        firstCreate = true
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The tracked activity changes only while ProcessState reports the process as neither
        // foreground nor background.
        if (!ProcessState.isForeground() && !ProcessState.isBackground() && activity != currentActivity.get()) {
            currentActivity = WeakReference(activity)
        }
        if (!firstCreate) return
        firstCreate = false

        // When offline, the consent request is skipped entirely and the app is unblocked at once.
        if (isNetworkUnavailable()) {
            runReadyCallbacks()
            return
        }

        requestConsentInfoUpdate({
            onConsentCheck()
        }, { error ->
            onStartupFailed(error)
        })

        // When the TCF strings already grant consent, or the last stored status was NOT_REQUIRED,
        // callbacks run now without waiting for the asynchronous update; the later
        // runReadyCallbacks calls then return early.
        if (isConsentGranted()) {
            runReadyCallbacks()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!ProcessState.isForeground() && !ProcessState.isBackground() && activity != currentActivity.get()) {
            currentActivity = WeakReference(activity)
        }
        // Before the first dispatch the startup path owns the form, so resumes do nothing.
        if (!readyDispatched.get()) return
        // isFormShown is set by showConsentForm and not cleared here, so after any form has
        // appeared, resumes never show another.
        if (isFormShown) return

        if (ProcessState.isForeground()) return
        if (ProcessState.isBackground()) return

        // Only a form that is already preloaded is shown; this branch never starts a load.
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                if (consentForm != null) showConsentForm(activity)
            }
            ConsentInformation.ConsentStatus.OBTAINED -> {
                // OBTAINED status alone is not enough: the form is shown again unless the TCF
                // strings satisfy hasTcfConsent.
                if (hasTcfConsent()) return
                if (consentForm != null) showConsentForm(activity)
            }
            else -> {}
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Missing keys read as empty strings, so every flag is false and the result is false. The
     * result is true only when purposes 1, 3 and 4 are consented with vendor bit 755 set, and each
     * of purposes 2, 7, 9 and 10 has either legitimate interest or consent paired with the
     * matching vendor bit.
     */
    private fun hasTcfConsent(): Boolean {
        val purposeConsents = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsents = preferences.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitimateInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        val requiredPurposesGranted = checkPurposeConsents(
            listOf(1, 3, 4),
            purposeConsents,
            isFlagSet(vendorConsents, 755)
        )

        val oneOfLegitimateInterestOrConsentOfPurpose = checkVendorConsents(
            listOf(2, 7, 9, 10),
            purposeConsents,
            purposeLegitimateInterests,
            isFlagSet(vendorLegitimateInterests, 755),
            isFlagSet(vendorConsents, 755)
        )

        return requiredPurposesGranted && oneOfLegitimateInterestOrConsentOfPurpose
    }

    /**
     * Example: with consents "1011" and vendorConsent true, positions 1, 3 and 4 are all '1', so
     * the result is true; "1001" fails at position 3.
     */
    private fun checkPurposeConsents(purposes: List<Int>, consents: String, vendorConsent: Boolean) =
        purposes.all { isFlagSet(consents, it) } && vendorConsent

    private fun checkVendorConsents(
        vendors: List<Int>,
        consents: String,
        purposeLegitimateInterests: String,
        vendorLegitimateInterest: Boolean,
        vendorConsent: Boolean
    ) =
        vendors.all {
            // && binds tighter than ||, so each purpose needs (purpose LI and vendor LI) or
            // (purpose consent and vendor consent).
            isFlagSet(purposeLegitimateInterests, it) && vendorLegitimateInterest ||
                    isFlagSet(consents, it) && vendorConsent
        }

    // TCF strings hold one '0'/'1' character per id, starting at id 1.
    private fun isFlagSet(values: String, position: Int): Boolean =
        values.length >= position && values[position - 1] == '1'

    /**
     * Maps the status to the integer persisted under tcf_last_consent_status; isConsentGranted
     * treats a stored 1, the NOT_REQUIRED mapping, as granted.
     */
    private fun checkConsentStatus(information: ConsentInformation): Int {
        return when (information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> 0
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> 1
            ConsentInformation.ConsentStatus.REQUIRED -> 2
            ConsentInformation.ConsentStatus.OBTAINED -> 3
            else -> information.consentStatus
        }
    }

    /**
     * Acts only when forced, the last update failed recoverably and no request is pending; success
     * preloads a form and failure is dropped.
     */
    fun retryConsentUpdate(forceRetry: Boolean) {
        if (!forceRetry) return
        val result = updateResult as? ConsentInfoUpdateResult.Failed ?: return
        if (!result.isRecoverable) return
        if (isUpdating) return

        requestConsentInfoUpdate(
            onSuccess = { reloadFormIfRequired() },
            onFailure = { ignoreUpdateError(it) }
        )
    }

    /**
     * Loads only for REQUIRED or OBTAINED with a live activity, otherwise reports false at once.
     * isLoadingForm is set before the asynchronous load so that other callers do not start a
     * second one.
     */
    private fun loadConsentForm(stateCallback: ((isLoaded: Boolean) -> Unit)? = null) {
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED &&
            consentInformation.consentStatus != ConsentInformation.ConsentStatus.OBTAINED) {
            stateCallback?.invoke(false)
            return
        }

        val activity = currentActivity.get()
        if (activity == null) {
            stateCallback?.invoke(false)
            return
        }

        isLoadingForm = true
        UserMessagingPlatform.loadConsentForm(activity,
            { form -> onConsentFormLoaded(stateCallback, form) },
            { error -> onConsentFormFailed(stateCallback, error) }
        )
    }

    /**
     * Caches the form for showConsentForm, which uses it once and clears it.
     */
    private fun onConsentFormLoaded(stateCallback: ((isLoaded: Boolean) -> Unit)?, form: ConsentForm) {
        isLoadingForm = false
        consentForm = form
        stateCallback?.invoke(true)
    }

    private fun onConsentFormFailed(stateCallback: ((isLoaded: Boolean) -> Unit)?, error: FormError) {
        isLoadingForm = false
        stateCallback?.invoke(false)
    }

    /**
     * Every path ends in runReadyCallbacks except one: a loaded form after dispatch already
     * happened does nothing. With an activity, the callbacks wait until the form is dismissed.
     */
    private fun onConsentCheck() {
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.ConsentStatus.OBTAINED -> {
                loadConsentForm { isLoaded ->
                    if (isLoaded) {
                        if (!readyDispatched.get()) {
                            val activity = currentActivity.get()
                            if (activity != null) {
                                showConsentForm(activity) {
                                    runReadyCallbacks()
                                }
                            } else {
                                runReadyCallbacks()
                            }
                        }
                    } else {
                        runReadyCallbacks()
                    }
                }
            }
            else -> runReadyCallbacks()
        }
    }

    private fun onStartupFailed(formError: FormError) {
        runReadyCallbacks()
    }

    private fun runReadyCallbacks() {
        // getAndSet returns the previous value, so only the first caller sees false and runs the
        // callbacks. The list is copied so a callback can remove itself while the loop runs.
        if (readyDispatched.getAndSet(true)) return
        for (callback in readyCallbacks.toList()) callback()
    }

    private fun onConsentInfoUpdated(onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener) {
        isUpdating = false
        updateResult = ConsentInfoUpdateResult.Success
        // Persisting the status lets isConsentGranted on a later launch unblock startup before the
        // new update finishes.
        preferences.edit().putInt("tcf_last_consent_status", checkConsentStatus(consentInformation)).apply()
        onSuccess.onConsentInfoUpdateSuccess()
    }

    private fun onConsentInfoUpdateFailed(onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener, err: FormError) {
        isUpdating = false
        updateResult = ConsentInfoUpdateResult.Failed(err)
        onFailure.onConsentInfoUpdateFailure(err)
    }

    private fun requestConsentInfoUpdate(
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        // Without an activity this returns silently: neither listener runs and isUpdating stays
        // unchanged, so startup gets no dispatch from this path.
        val activity = currentActivity.get() ?: return
        val consentInfoParams = ConsentRequestParameters.Builder().apply {
            if (isDebug) {
                setConsentDebugSettings(
                    ConsentDebugSettings.Builder(activity)
                        .apply {
                            // In debug builds the geography is picked by networkCount: 1 selects
                            // EEA, 2 selects non-EEA and any other value disables the override.
                            when (AdsInitializer.instance.networkCount) {
                                1 -> setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                                2 -> setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA)
                                else -> setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED)
                            }
                            testDevices.forEach { addTestDeviceHashedId(it) }
                        }.build()
                )
            }
        }.build()

        isUpdating = true
        consentInformation.requestConsentInfoUpdate(
            activity,
            consentInfoParams,
            {
                onConsentInfoUpdated(onSuccess)
            },
            { formError ->
                onConsentInfoUpdateFailed(onFailure, formError)
            }
        )
    }

    private fun showConsentForm(activity: Activity, onFormClosed: ((Boolean) -> Unit)? = null) {
        val form = consentForm
        if (form != null) {
            isFormShown = true
            formActive = true
            form.show(activity) { err -> onFormDismissed(onFormClosed, err) }
            // A shown form cannot be reused, so it is dropped and the next show needs a fresh
            // load.
            consentForm = null
        } else {
            // With no cached form, a load starts unless one is already pending, and the caller is
            // told false immediately.
            if (!isLoadingForm) loadConsentForm()
            onFormClosed?.invoke(false)
        }
    }

    private fun onFormDismissed(onFormClosed: ((Boolean) -> Unit)?, err: FormError?) {
        formActive = false
        // Reports true only when the form closed without an error.
        onFormClosed?.invoke(err == null)
        val status = hasTcfConsent()
        // Iterates over a copy so listeners may unregister during notification.
        for (listener in statusListeners.toList()) listener(status)
        // Preloads the next form so a later resume has one ready.
        if (!isLoadingForm) loadConsentForm()
    }

    private fun reloadFormIfRequired() {
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.ConsentStatus.OBTAINED -> {
                if (!isLoadingForm) {
                    loadConsentForm()
                }
            }
            else -> {}
        }
    }

    private fun ignoreUpdateError(err: FormError) {}

    fun isConsentGranted(): Boolean {
        // -1 is the default when no update has stored a status yet, so it never counts as granted.
        return hasTcfConsent() || preferences.getInt("tcf_last_consent_status", -1) == 1
    }

    fun isFormActive(): Boolean {
        return formActive
    }

    private fun isNetworkUnavailable(): Boolean {
        val networkMonitor = AdsInitializer.instance.networkMonitor
        // A missing monitor counts as connected.
        val isUnavailable = networkMonitor?.let { !it.checkConnectivity() } ?: false
        return isUnavailable
    }

    /**
     * Null callbacks are ignored; duplicates are added again and are then called once per entry.
     */
    fun addStatusListener(callback: ((Boolean) -> Unit)?) {
        callback ?: return
        statusListeners.add(callback)
    }

    fun removeStatusListener(callback: ((Boolean) -> Unit)?) {
        callback ?: return
        statusListeners.remove(callback)
    }

    fun addReadyCallback(callback: () -> Unit) {
        readyCallbacks.add(callback)
    }

    fun removeReadyCallback(callback: () -> Unit) {
        readyCallbacks.remove(callback)
    }
}
