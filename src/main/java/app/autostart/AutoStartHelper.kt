/*
 * Matches the device maker against a fixed vendor table and uses it for three jobs: checking an
 * app op through reflection, deciding whether to show an auto-start tip, and opening a settings
 * screen. Each method compares Build.MANUFACTURER to Vendor.getAll() without regard to case. For
 * unlisted makers, the op check returns true, no tip is shown, and the app details page opens
 * instead. openAutoStartSettings stores a requested flag in ReceivePrefs, and
 * shouldShowAutoStartTip reads that flag.
 */
package app.autostart

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process

import com.pelvivik.pdfreader.documenteditor.R

import app.prefs.ToastUtils
import app.prefs.ReceivePrefs

object AutoStartHelper {
    /** The object itself, under the name the Java callers use. */
    @JvmField
    val instance: AutoStartHelper = this

    /**
     * Each constant pairs a lowercase brand with the settings activity that is launched when
     * Build.MANUFACTURER matches that brand.
     */
    enum class Vendor(val brand: String, val component: ComponentName) {
        XIAOMI(
            "xiaomi",
            ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
        ),
        OPPO(
            "oppo",
            ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            )
        ),
        LETV(
            "letv",
            ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"
            )
        ),
        HORNOR(
            "honor",
            ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"
            )
        ),
        ASUS(
            "asus",
            ComponentName(
                "com.asus.mobilemanager",
                "com.asus.mobilemanager.powersaver.PowerSaverSettings"
            )
        ),
        NOKIA(
            "nokia",
            ComponentName(
                "com.evenwell.powersaving.g3",
                "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"
            )
        ),
        HUAWEI(
            "huawei",
            ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        );

        companion object {
            /**
             * Every lookup loop stops at the first entry whose brand matches, so each maker
             * resolves to at most one constant.
             */
            fun getAll() = arrayOf(XIAOMI, OPPO, LETV, HORNOR, ASUS, NOKIA, HUAWEI)
        }
    }

    /**
     * Returns true for unlisted makers. For listed makers it returns whether the reflective op
     * check reports MODE_ALLOWED, and any exception during the lookup, invocation or Int cast
     * yields false.
     */
    fun isAutoStartAllowed(context: Context): Boolean {
        try {
            val brand = Build.MANUFACTURER
            var isBrandOk = false
            for (vendor in Vendor.getAll()) {
                if (vendor.brand.equals(brand, true)) {
                    isBrandOk = true
                    break
                }
            }
            // Makers outside the table skip the app op query entirely and count as allowed.
            if (!isBrandOk)
                return true

            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // The vendor-specific app op is queried through the hidden checkOpNoThrow(int, int, String)
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow",
                Int::class.java,
                Int::class.java, String::class.java
            )
            // The call passes the op code, this process's uid and this package name, and the Int
            // cast throws if the returned value is not an Int.
            val result = method!!.invoke(
                manager,
                10008,
                Process.myUid(),
                context.packageName
            ) as Int
            // Any other mode, such as ignored or default, counts as not allowed.
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * A tip is due only on a listed maker whose settings have not been requested yet. On an
     * unlisted maker it is always false, whatever the stored flag.
     */
    fun shouldShowAutoStartTip(context: Context): Boolean {
        val brand = Build.MANUFACTURER
        var isBrandOk = false
        for (vendor in Vendor.getAll()) {
            if (vendor.brand.equals(brand, true)) {
                isBrandOk = true
                break
            }
        }
        return isBrandOk && !ReceivePrefs.isRequestedAutoStartPermission(context)
    }

    fun openAutoStartSettings(context: Context) {
        try {
            val intent = Intent()
            val brand = Build.MANUFACTURER

            // The flag is stored before launching, so a failed launch that ends in the toast still
            // suppresses later tips.
            ReceivePrefs.setRequestedAutoStartPermission(context, true)
            var isBrandFind = false
            var vendor: Vendor? = null
            for (it in Vendor.getAll()) {
                if (it.brand.equals(brand, true)) {
                    isBrandFind = true
                    vendor = it
                    break
                }
            }
            // The fallback opens this app's details screen through a package-scheme URI built from
            // the package name.
            if (!isBrandFind) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts(
                    "package",
                    context.packageName, null
                )
                context.startActivity(intent)
            } else {
                // The vendor is non-null here because isBrandFind becomes true only in the same
                // step that assigns the vendor.
                intent.component = vendor!!.component
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Any launch failure, such as a vendor component missing on this device, ends in a
            // short toast and not a crash.
            ToastUtils.showShortToast(context, context.getString(R.string.no_activity_found))
        }
    }
}
