package app.core

import android.os.Build

/** What the app knows of the device it runs on. */
class DeviceInfo private constructor() {

    /** The device's build name, e.g. "a52q". */
    fun getDeviceId(): String = Build.DEVICE

    /** Maker and model, with the build name [deviceId] when the model does not name it. */
    fun getDeviceName(deviceId: String): String {
        val model = if (Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true)) Build.MODEL
        else "${Build.MANUFACTURER} ${Build.MODEL}"
        return if (model.contains(deviceId, ignoreCase = true)) model else "$model ($deviceId)"
    }

    companion object {
        val instance = DeviceInfo()

        /** Whether the build names look like an emulator's. */
        fun isEmulator(device: String, model: String): Boolean =
            device.startsWith("generic") || device.startsWith("emulator") ||
                model.contains("google_sdk") || model.contains("Emulator") ||
                model.contains("Android SDK built for")
    }
}
