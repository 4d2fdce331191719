package app.core

import android.content.Context
import android.provider.Settings
import com.appsflyer.AppsFlyerLib
import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.W2wActivateResponse
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * Web-to-wallet (W2W) access: asks the backend whether this user bought access on the web, and keeps
 * the answer's expiry as a record (app access itself is decided by AccessStateManager).
 */
class W2wUseCase @Inject constructor(
    private val context: Context,
    private val remoteDataSource: RemoteDataSource,
    appPreferences: PreferenceStore
) {
    private var w2wAccessExpireTime by appPreferences.w2wAccessExpireTime()

    fun updateAccess(): Single<W2wActivateResponse> = Single.defer {
        remoteDataSource.checkW2wAccess(
            AppsFlyerLib.getInstance().getAppsFlyerUID(context).orEmpty(),
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        )
    }

    /** No access (or an expiry of 0) is stored as 0. */
    fun saveAccess(response: W2wActivateResponse) {
        w2wAccessExpireTime = if (response.hasAccess()) response.expireDateMs else 0L
    }
}
