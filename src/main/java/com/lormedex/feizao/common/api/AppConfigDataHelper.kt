/*
 * Syncs app configuration from the network and reports device data, through one helper that is
 * created lazily and shared. startSyncDataFromNetwork requests the config until one request
 * succeeds. If the server's level or medal version is newer than the stored one, it downloads that
 * config. It then makes sure a PHPSESSID session cookie exists before sending device,
 * push-registration and risk-agent reports. Flags shared between callbacks keep at most one medal
 * request running and mark a failed one for retry on the next sync. onQuickLogin repeats the
 * session-and-report step while reportFlag is false.
 */
package com.lormedex.feizao.common.api

import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import cn.tongdun.android.shell.FMAgent
import cn.tongdun.android.shell.exception.FMException
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.config.DomainConfig
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.MedalConfig
import com.sytadex.lib.network.ApiHelper
import com.sytadex.lib.network.ApiObserver
import com.sytadex.lib.network.MiniApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.exception.NetworkException
import tv.zenlemex.core.network.response.NetworkResponse

class AppConfigDataHelper private constructor() {

    /**
     * True once a session exists and reporting has started; set false when the session request
     * fails, which lets onQuickLogin try again.
     */
    var reportFlag: Boolean = false
        private set
    private val repository: AppApi

    /**
     * Set only in the config success callback, so every sync requests the config again until one
     * request succeeds.
     */
    private var hasSyncConfig = false

    /**
     * Set when the server medal version is newer, or when a medal request fails, so a later sync
     * retries the download.
     */
    private var isNeedUpdateMedalRepository = false

    /**
     * After one successful medal download, this stops the config callback from starting another.
     */
    private var isUpdatedMedalRepository = false

    /**
     * 是否正在请求勋章数据
     */
    private var isUpdatingMedalRepository = false

    init {
        this.repository = AppApi()
    }

    /**
     * 同步配置，并回传session信息
     */
    fun startSyncDataFromNetwork() {
        if (!hasSyncConfig) {
            checkLevelUpdate()
        }
        // Retries the medal download only when one is still needed and none is running, using the
        // medal version stored at the time of the call.
        if (isNeedUpdateMedalRepository && !isUpdatingMedalRepository) {
            isUpdatingMedalRepository = true
            val versionMedal = AppConfig.getInstance().medalsConfigVersion
            getMedalsConfig(versionMedal)
        }
        checkAndReportSession()
    }

    private fun checkAndReportSession() {
        //这里检查下，如果没有session了，那么由app主动去请求一次session
        if (!TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID"))) {
            //有session，不需要重新拿取一遍，直接上报设备信息
            reportFlag = true
            // An existing cookie skips the init request.
            reportDeviceInfo()
            return
        }
        // With no cookie, init runs on the IO scheduler; device reporting happens only if it
        // succeeds.
        repository.init()
                .subscribeOn(Schedulers.io())
                .subscribe(object : ApiObserver<NetworkResponse<Any>>() {
                    override fun onNext(response: NetworkResponse<Any>) {
                        //获取完session之后，直接回传设备信息
                        reportDeviceInfo()
                        reportFlag = true
                    }

                    // Both failure handlers clear reportFlag and return false.
                    override fun onApiFailed(e: ApiException): Boolean {
                        reportFlag = false
                        return false
                    }

                    override fun onNetworkError(e: NetworkException): Boolean {
                        reportFlag = false
                        return false
                    }
                })
    }


    private fun reportDeviceInfo() {
        requestPhoneStatePermission()
        reportRegisterId()
        // An FMException from the agent is swallowed, so the report on the next line is still
        // sent.
        try {
            FMAgent.init(FeizaoApp.appContext, "production")
        } catch (ignored: FMException) {
        }
        repository.reportTdDeviceInfo().subscribe(MiniApiObserver(false))
    }

    private fun requestPhoneStatePermission() {
        repository.reportDeviceInfo().subscribe(MiniApiObserver(false))
    }

    /**
     * 上报极光注册信息
     */
    private fun reportRegisterId() {
        val registrationID = JPushInterface.getRegistrationID(FeizaoApp.appContext)
        repository.reportJpushRegistrationId(registrationID).subscribe(MiniApiObserver(false))
    }

    /**
     * 选择第三方快捷登录时调用：会话未取到或设备信息未回传时补做一次，
     * 第三方登录请求带着这个会话发出
     */
    fun onQuickLogin() {
        if (!reportFlag) {
            checkAndReportSession()
        }
    }

    //同步数据
    fun checkLevelUpdate() {
        repository.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MiniApiObserver<AppConfig>(false) {
                    override fun onNext(appConfig: AppConfig) {
                        hasSyncConfig = true
                        // Versions are stored as strings and compared as integers, e.g. a server
                        // version "5" against a current "4" fetches version 5, while "4" against
                        // "4" fetches nothing.
                        if (Integer.parseInt(AppConfig.getInstance().levelConfigVersion) > Integer.parseInt(AppConfig.getInstance().currentLevelConfigVersion)) {
                            getLevelConfigInfo(AppConfig.getInstance().levelConfigVersion)
                        }

                        // The need flag is set even while a request is running, but a new request
                        // starts only when none is running and none has succeeded.
                        if (Integer.parseInt(AppConfig.getInstance().medalsConfigVersion) > Integer.parseInt(AppConfig.getInstance().currentMedalsConfigVersion)) {
                            isNeedUpdateMedalRepository = true
                            if (!isUpdatingMedalRepository && !isUpdatedMedalRepository) {
                                isUpdatingMedalRepository = true
                                getMedalsConfig(AppConfig.getInstance().medalsConfigVersion)
                            }
                        }
                        // Both domains are refreshed on every successful config response.
                        DomainConfig.getInstance().updateSafeStatDomain(AppConfig.getInstance().statDomain)
                        DomainConfig.getInstance().updateSafeWebDomain(AppConfig.getInstance().urlDomain)
                    }
                })
    }

    /**
     * The version argument is not sent with the request; it is saved together with the result on
     * success.
     */
    private fun getMedalsConfig(medalsConfigVersion: String) {
        repository.getMedalConfig().subscribe(object : ApiObserver<MedalConfig>() {
            override fun onNext(medalConfig: MedalConfig) {
                isUpdatingMedalRepository = false
                isUpdatedMedalRepository = true
                isNeedUpdateMedalRepository = false
                AppConfig.getInstance().updateCurrentMedalsConfigVersion(medalsConfigVersion, medalConfig)
            }

            // Clears the running flag and marks the download as needed again, so the guard in
            // startSyncDataFromNetwork retries it.
            override fun onError(e: Throwable) {
                super.onError(e)
                isUpdatingMedalRepository = false
                isUpdatedMedalRepository = false
                isNeedUpdateMedalRepository = true
            }
        })
    }

    /**
     * 更新等级信息
     */
    private fun getLevelConfigInfo(levelConfigVersion: String) {
        // The response is not handled here.
        repository.getLevelConfig(levelConfigVersion).subscribe(MiniApiObserver(false))
    }

    companion object {

        var INSTANCE: AppConfigDataHelper? = null

        @JvmStatic
        fun getInstance(): AppConfigDataHelper {
            // Reads INSTANCE into a local and stores a new helper when it is null, so later calls
            // get the same object.
            var instance = INSTANCE
            if (instance == null) {
                instance = AppConfigDataHelper()
                INSTANCE = instance
            }
            return instance
        }
    }
}
