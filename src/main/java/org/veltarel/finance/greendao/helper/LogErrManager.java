/*
 * Stores network and application error records in the logerr.db greenDAO database and triggers
 * their collection, either by LogGatherService or by a delayed LogGatherReceiver broadcast. init
 * must run before the rest, since it supplies the context and DAOs; methods that need a DAO return
 * early or return null when opening the database failed. Network errors with the same network
 * label, rtp and error code merge into one row whose count grows, while application errors are
 * always inserted as new rows. Level-2 errors start the service at once. Level-1 network errors
 * and non-level-2 application errors schedule a broadcast ten seconds later, at most once per ten
 * seconds for each type.
 */
package org.veltarel.finance.greendao.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import org.ellalix.location.LocationInfo;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.BaseInfoBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.greendao.loggather.AppErrLogDao;
import org.veltarel.finance.greendao.loggather.DaoMaster;
import org.veltarel.finance.greendao.loggather.DaoSession;
import org.veltarel.finance.greendao.loggather.LogGatherService;
import org.veltarel.finance.greendao.loggather.NetErrLog;
import org.veltarel.finance.greendao.loggather.NetErrLogDao;
import org.veltarel.finance.service.LogGatherReceiver;

public class LogErrManager {


    private static LogErrManager instance;
    /**
     * Times of the last scheduled gathering for each type, used by scheduleGather to throttle; the
     * initial 0 lets the first call through.
     */
    private long lastNetGatherTime = 0l;
    private long lastAppGatherTime = 0l;

    private NetErrLogDao netErrDao;
    private AppErrLogDao appErrDao;


    private LogErrManager() {

    }

    public static LogErrManager getInstance() {

        if (instance == null) {
            synchronized (LogErrManager.class) {
                if (instance == null) {
                    instance = new LogErrManager();
                }
            }
        }

        return instance;
    }

    public Context context;

    public boolean isInitialized() {
        return context != null;
    }

    public void init(Context context) {
        // The application context is kept so the singleton holds no activity; it is set before the
        // database opens, so isInitialized reports true even if opening fails below.
        this.context = context.getApplicationContext();
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.context, "logerr.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession session = daoMaster.newSession();
            netErrDao = session.getNetErrLogDao();
            appErrDao = session.getAppErrLogDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void recordNetErr(NetErrLog log) {
        // Records without rtp are dropped before anything is stored.
        if (TextUtils.isEmpty(log.rtp)) {
            return;
        }
        long count = saveNetErr(log);

        // count is the row id from saveNetErr; 0 means nothing was stored (no DAO, a null log or a
        // failed update), so no gathering starts. Levels other than 1 and 2 are stored without
        // triggering either path.
        if (count > 0l && log.level == 2) {
            Intent intent = new Intent(context, LogGatherService.class);
            intent.putExtra("type", 1);
            intent.putExtra("level", log.level);
            context.startService(intent);
        }else if(count>0l&&log.level==1)
        {
            scheduleGather(1);
        }
    }

    private long saveNetErr(NetErrLog log) {
        if (netErrDao == null) {
            return 0;
        }

        if (log == null) {
            return 0;
        }

        long now = System.currentTimeMillis();
        log.begin = now;

        log.end = now;
        log.base_info = buildBaseInfo(context, log.className);
        // Values other than -1, 0 and 1 leave net as the caller set it, and that value then
        // becomes part of the dedup query.
        switch (DeviceGlobals.networkType) {
            case -1:
                log.net = "无网络";
                break;
            case 0:
                log.net = "wifi";
                break;
            case 1:
                log.net = "mobile";
                break;
        }

        // The dedup key is (net, rtp, err_code). On a match, the stored row keeps its first begin
        // time, gets the new end time and has its count raised by one; the new log object itself
        // is not saved.
        List<NetErrLog> logs = queryNetErrLogs(log.net, log.rtp, log.err_code);
        long count = 0l;
        if (logs != null && logs.size() > 0) {
            NetErrLog exist = logs.get(0);
            exist.end = now;
            try {
                exist.count += 1;
                netErrDao.update(exist);
                // Returns the existing row id, so recordNetErr treats a merged duplicate like a
                // fresh insert.
                count = exist.id;
            } catch (Exception e) {
                //ignore
            }
        } else {
            count = netErrDao.insert(log);
        }

        return count;
    }

    /**
     * @param net     无网络, wifi, mobile
     * @param errCode 错误码
     */
    public List<NetErrLog> queryNetErrLogs(String net, String rtp, int errCode) {
        if (netErrDao == null) {
            return null;
        }

        return netErrDao.queryNetErrLogs(net, rtp, errCode);
    }

    public List<NetErrLog> queryNetErrByLevel(int from, int to) {
        if (netErrDao == null) {
            return null;
        }

        return netErrDao.queryNetErrByLevel(from, to);
    }

    public void deleteNetErrLogs(List<NetErrLog> logs) {
        if (netErrDao == null) {
            return;
        }
        netErrDao.deleteInTx(logs);
    }

    public List<AppErrLog> queryAppErrByLevel(int from, int to) {
        if (appErrDao == null) {
            return null;
        }

        return appErrDao.queryAppErrByLevel(from, to);
    }

    public void recordAppErr(AppErrLog log) {
        if (appErrDao == null) {
            return;
        }
        log.base_info = buildBaseInfo(context, log.className);
        // Unlike saveAppErr, this stamps end with the current time; saveAppErr stores whatever end
        // value the caller supplied.
        log.end = System.currentTimeMillis();
        appErrDao.insert(log);

        if(log.level==2)
        {
            Intent intent = new Intent(context.getApplicationContext(), LogGatherService.class);
            intent.putExtra("type", 2);
            intent.putExtra("level", log.level);
            context.startService(intent);
        }else
        {
            scheduleGather(2);
        }

    }

    public void saveAppErr(AppErrLog log) {
        if (appErrDao == null) {
            return;
        }
        log.base_info = buildBaseInfo(context, log.className);
        appErrDao.insert(log);

        if(log.level==2)
        {
            Intent intent = new Intent(context.getApplicationContext(), LogGatherService.class);
            intent.putExtra("type", 2);
            intent.putExtra("level", log.level);
            context.startService(intent);
        }else
        {
            scheduleGather(2);
        }
    }

    public void deleteAppErrLogs(List<AppErrLog> logs) {
        if (appErrDao == null) {
            return;
        }
        appErrDao.deleteInTx(logs);
    }

    /**
     * 构建errlog中的基本信息点
     */
    public String buildBaseInfo(Context context, String className) {

        if (context == null) {
            throw new RuntimeException("context or BaseInfoBean is null!");
        }

        String info = null;
        BaseInfoBean baseInfo = new BaseInfoBean();
        baseInfo.imei = OaidProvider.getInstance().getOaid();

        baseInfo.location = LocationInfo.location;

        baseInfo.uid = NumberUtils.parseLong(UserData.getInstance(context).getUid());

        baseInfo.device = android.os.Build.MODEL;
        baseInfo.version = AppUtils.getVersionName(context);
        baseInfo.version_code = AppUtils.getVersionCode(context);
        baseInfo.system = Build.VERSION.RELEASE;
        baseInfo.register_timestamp = UserData.getInstance(context).getUserBean().register_timestamp;
        String channel = Preferences.getInstance(context).getAppChannel();
        // An empty or null channel preference falls back to "defaultchannel".
        if (TextUtils.isEmpty(channel)) {
            baseInfo.channel = "defaultchannel";
        } else {
            baseInfo.channel = channel;
        }
        baseInfo.app_id = "YOUR_APP_ID";

        // As in saveNetErr, a network type outside -1, 0 and 1 leaves net_status unset.
        switch (DeviceGlobals.networkType) {
            case -1:
                baseInfo.net_status = "无网络";
                break;
            case 0:
                baseInfo.net_status = "wifi";
                break;
            case 1:
                baseInfo.net_status = "mobile";
                break;
        }

        // For example, a 1080 by 1920 screen gives "1080x1920".
        baseInfo.resolution = (DeviceGlobals.screenWidth + "x" + DeviceGlobals.screenHeight);
        if (className != null) {
            baseInfo.path = className;
        }
        baseInfo.operator = DeviceInfo2.getOperatorName(context);
        baseInfo.timestamp = System.currentTimeMillis();
        baseInfo.vip_level = UserData.getInstance(context).getUserBean().vip_level;
        baseInfo.bind_phone = UserData.getInstance(context).getUserBean().phoneValide ? 1 : 0;
        info = GsonHolder.getGson().toJson(baseInfo);
        return info;
    }


    /**
     * Request code for each alarm's PendingIntent, raised after every schedule so each broadcast
     * gets its own PendingIntent instead of reusing an earlier one with the same code and intent.
     */
    private int alermRequestCode = 0;

    /**
     * 10秒后收集日志
     *
     * @param type 1:网络错误，2：应用错误
     */
    public void scheduleGather(int type) {
        long now = System.currentTimeMillis();
        // Throttling is per type: a network gather scheduled at t=0 makes a call at t=4000 ms
        // return, while a call at t=12000 ms schedules again. Types other than 1 and 2 are never
        // throttled and update neither timestamp.
        if (type == 1) {
            if (now - lastNetGatherTime < 10000l)
                return;

        } else if (type == 2) {
            if (now - lastAppGatherTime < 10000l)
                return;

        }
        Intent intent = new Intent(context, LogGatherReceiver.class);
        intent.setAction("org.veltarel.finance.LogGather");
        intent.putExtra("type", type);
        PendingIntent pi = PendingIntent.getBroadcast(context, alermRequestCode, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms use wall-clock time and do not wake the device; the broadcast fires about ten
        // seconds later, or when the device next wakes.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 10000l, pi);
        alermRequestCode++;
        if (type == 1) {
            lastNetGatherTime = System.currentTimeMillis();
        } else if (type == 2) {
            lastAppGatherTime = System.currentTimeMillis();
        }

    }
}
