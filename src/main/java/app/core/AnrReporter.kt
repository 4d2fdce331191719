/*
 * Gathers stored ANR reports, uploads up to five of them, and deletes the valid reports once the
 * server confirms success. Only the first sendReports call gets past an atomic flag. That call
 * collects reports only when the SDK is enabled, then calls ReportSender.sendCached.
 * collectReports reads, validates and sorts the report files, then passes the first five to
 * ReportStorage.upload, whose callback is onUploadResponse. Every method first asks CrashShield
 * whether this class has already crashed and returns early if so, and hands any thrown error to
 * CrashShield.
 */
package app.core

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object AnrReporter {
    /**
     * Set by the first sendReports call and never cleared, so every later call returns at once.
     */
    private val sentFlag = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun sendReports() {
        if (CrashShield.isCrashed(
                AnrReporter::class.java,
            )
        ) {
            return
        }
        try {
            if (sentFlag.getAndSet(true)) {
                return
            }
            if (SdkContext.isEnabled()) {
                collectReports()
            }
            // Called whether or not the SDK is enabled.
            ReportSender.sendCached()
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(
                throwable,
                AnrReporter::class.java,
            )
        }
    }

    @JvmStatic
    fun collectReports() {
        if (CrashShield.isCrashed(
                AnrReporter::class.java,
            )
        ) {
            return
        }

        try {
            // Debug builds skip collecting, so the report files stay where they are.
            if (DeviceUtils.isDebugBuild()) {
                return
            }

            val reportFiles: Array<File> = ReportStorage.listReportFiles()
            val validReports: MutableList<AnrReport> =
                ArrayList<AnrReport>(reportFiles.size)
            // Every file is parsed here; invalid reports are dropped by the next loop, not here.
            for (reportFile in reportFiles) {
                val anrReport: AnrReport = AnrReport.fromFile(reportFile)
                validReports.add(anrReport)
            }

            val filteredReports: MutableList<AnrReport> = ArrayList()
            for (report in validReports) {
                if (report.isValid()) {
                    filteredReports.add(report)
                }
            }

            val sortedReports: List<AnrReport> =
                filteredReports.sortedWith(
                    Comparator { o1, o2 ->
                        compareReports(
                            o1,
                            o2,
                        )
                    },
                )
            val reportsToSend: JSONArray = JSONArray()
            var i = 0
            // Caps the upload at five reports: with 8 valid reports count is 5, and with 3 it is
            // 3.
            val count: Int = Math.min(sortedReports.size, 5)

            while (i < count) {
                reportsToSend.put(sortedReports.get(i))
                ++i
            }

            // The callback receives sortedReports, the whole sorted list, not only the reports put
            // into the array.
            ReportStorage.upload(
                "anr_reports",
                reportsToSend,
            ) { response -> onUploadResponse(sortedReports, response) }
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(
                throwable,
                AnrReporter::class.java,
            )
        }
    }

    @JvmStatic
    fun compareReports(o1: AnrReport?, o2: AnrReport?): Int {
        if (CrashShield.isCrashed(
                AnrReporter::class.java,
            )
        ) {
            return 0
        }
        try {
            // A null argument throws here and is caught, so the pair compares as equal (0).
            return o1!!.compareTo(o2!!)
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(
                throwable,
                AnrReporter::class.java,
            )
            return 0
        }
    }

    @JvmStatic
    fun onUploadResponse(
        validReports: List<AnrReport>, uploadResponse: UploadResponse
    ) {
        if (CrashShield.isCrashed(
                AnrReporter::class.java,
            )
        ) {
            return
        }
        try {
            // Deletes only when there is no error and the JSON body has success set to true. A
            // missing or non-boolean success key throws a JSONException, which is ignored, so the
            // files stay.
            if (uploadResponse.error == null) {
                val jsonObject: JSONObject? = uploadResponse.jsonObject
                if (jsonObject?.getBoolean("success") == true) {
                    for (report in validReports) {
                        report.delete()
                    }
                }
            }
        } catch (e: JSONException) {
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(
                throwable,
                AnrReporter::class.java,
            )
        }
    }
}
