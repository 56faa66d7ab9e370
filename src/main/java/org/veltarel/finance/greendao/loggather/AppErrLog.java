/*
 * Holds one app error record that AppErrLogDao stores as a row of the APP_ERR_LOG table and that
 * LogGatherService serializes to JSON for upload. The constructors fill different subsets of
 * fields. Any field a constructor does not set keeps its default: null, except level, which stays
 * 2.
 */
package org.veltarel.finance.greendao.loggather;

public class AppErrLog {

    /**
     * Transient, so Java serialization and Gson's default settings leave it out of the uploaded
     * JSON; the DAO still reads and writes it as the _id column.
     */
    public transient Long id;

    public String base_info;

    public String key;

    /**
     * Never stored by the DAO, so a record read back from the table always has a null className.
     */
    public transient String className;

    /**
     * Defaults to 2, which matches LogGatherService.LEVEL_SERIOUS; the constructors that take a
     * level parameter replace it, even with null.
     */
    public transient Integer level =  2;

    public String exdata;

    public Long begin;

    public Long end;

    /**
     * Full-row constructor; AppErrLogDao.readEntity passes the cursor columns in this order, with
     * begin before end and exdata last.
     */
    public AppErrLog( Long id,  String base_info,String key, Integer level,  Long begin, Long end, String exdata) {
        this.id = id;
        this.base_info = base_info;
        this.key = key;
        this.level = level;
        this.begin = begin;
        this.end = end;
        this.exdata = exdata;
    }

    public AppErrLog(Long id, String base_info, String key, Integer level, Long end, String exdata) {
        this.id = id;
        this.base_info = base_info;
        this.key = key;
        this.level = level;
        this.end = end;
        this.exdata = exdata;
    }

    public AppErrLog(String base_info, String key, Integer level, Long end, String exdata) {
        this.base_info = base_info;
        this.key = key;
        this.level = level;
        this.end = end;
        this.exdata = exdata;
    }

    /**
     * This and the next two constructors leave id null, so an insert lets SQLite assign the row
     * id, and leave level at 2.
     */
    public AppErrLog(String key, String exdata,String className) {
        this.key = key;
        this.exdata = exdata;
        this.className = className;
    }

    public AppErrLog(String key, long beginTime, long endTime, String className) {
        this.key = key;
        this.begin = beginTime;
        this.end = endTime;
        this.className = className;
    }

    public AppErrLog(String key, String className) {
        this.key = key;
        this.className = className;
    }

    public AppErrLog() {
    }

    public AppErrLog(Long id) {
        this.id = id;
    }
}
