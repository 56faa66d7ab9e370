/*
 * Holds one network error record that LogGatherService serializes to JSON for upload. Level
 * defaults to 1 here, while AppErrLog's defaults to 2; err_code, begin, end and count start at
 * zero rather than null. The public short constructors leave id null and set only the request
 * fields they take.
 */
package org.veltarel.finance.greendao.loggather;

public class NetErrLog {

    /**
     * id, className and level are transient, so Gson's default settings leave them out of the
     * uploaded JSON.
     */
    public transient Long id;

    public String base_info;

    public String key;

    public transient String className;

    public String net;

    public String rtp;

    public Integer err_code = 0;

    public String exdata;

    public transient Integer level = 1;

    public Long begin = 0L;

    public Long end = 0L;

    public Integer count = 0;


    /**
     * Full-row constructor; the argument order puts level before begin, end and count, with exdata
     * last.
     */
    public NetErrLog(Long id, String base_info, String key, String net, String rtp,
                     Integer err_code, Integer level, Long begin, Long end, Integer count, String exdata) {
        this.id = id;
        this.base_info = base_info;
        this.key = key;
        this.net = net;
        this.rtp = rtp;
        this.err_code = err_code;
        this.level = level;
        this.begin = begin;
        this.end = end;
        this.count = count;
        this.exdata = exdata;
    }

    /**
     * The int err_code is boxed into the Integer field; level stays at 1 and the timing fields
     * stay at 0.
     */
    public NetErrLog(String rtp, String key, int err_code, String exdata, String className) {
        this.rtp = rtp;
        this.key = key;
        this.err_code = err_code;
        this.exdata = exdata;
        this.className = className;
    }

    public NetErrLog(String rtp, String key, String exdata) {
        this.rtp = rtp;
        this.key = key;
        this.exdata = exdata;
    }

    /**
     * Private constructors that this class's code never calls.
     */
    private NetErrLog() {
    }

    private NetErrLog(Long id) {
        this.id = id;
    }
}
