/*
 * Static helpers, reached through the SysInfoProvider companion, that wrap one external collector
 * call and the HsSysInfoUtils singleton. collectData catches any Throwable and reports it as an
 * analytics event instead of rethrowing. The getters read properties straight from the singleton.
 */
package org.veltarel.finance.util

import android.content.Context
import com.wellebex.collector.HsSysInfoUtils
import com.umeng.analytics.MobclickAgent

class DeviceInfo2 {
    companion object SysInfoProvider {
        fun collectData(context: Context): ByteArray {
            // Starts empty, so a failure in the call below returns a zero-length array rather than
            // propagating.
            var bytes = byteArrayOf()
            try {
                bytes = com.alvoto.ctp.a.a_2.a(context)
            } catch (ex: Exception) {
                MobclickAgent.onEvent(context.applicationContext, "xjy_collect_exception")
            } catch (e: Throwable) {
                MobclickAgent.onEvent(context.applicationContext, "xjy_collect_exception")
            }
            return bytes
        }

        fun initSysInfo(context: Context){
            HsSysInfoUtils.getInstance().a(context)
        }

        fun getSysInfo(): String{
            val instance = HsSysInfoUtils.getInstance()
            return instance.sysInfo
        }

        fun getSysInfoCompletion():String{
            val instance = HsSysInfoUtils.getInstance()
            return instance.sysInfoCompletion
        }

        //获取异常类型
        fun getAbnormalType():String{
            val instance = HsSysInfoUtils.getInstance()
            return instance.abnormalType
        }
    }
}
