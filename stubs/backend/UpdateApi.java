// Stand-in for the app's release channel (local backend stand-in): the version an operator
// publishes goes into the start config's `update` object (ConfigApi), in the form UpdateModule
// reads, and its apk is served for the app's download.
package backend;

import com.google.gson.JsonObject;

/**
 * Nothing is published until the operator (a test's own call) publishes a version; the start
 * config then offers it, and /download/app.apk?v=versionCode serves the bytes published with it.
 */
public final class UpdateApi {

    private static final class Release {
        final int versionCode;
        final String title;
        final String tips;
        final byte[] apk;

        Release(int versionCode, String title, String tips, byte[] apk) {
            this.versionCode = versionCode;
            this.title = title;
            this.tips = tips;
            this.apk = apk;
        }
    }

    private volatile Release published;

    /** The operator publishes a version: its number, the prompt's title and text, and the apk. */
    public void publish(int versionCode, String title, String tips, byte[] apk) {
        published = new Release(versionCode, title, tips, apk.clone());
    }

    void register(Routes r) {
        r.raw("root", "download/app.apk", c -> {
            Release p = published;
            if (p == null || p.versionCode != c.intParam("v", -1)) {
                throw new IllegalArgumentException("no published version " + c.param("v"));
            }
            return new Object[]{"application/vnd.android.package-archive", p.apk};
        });
    }

    /** The start config's update object (ConfModule.update), or null while nothing is published. */
    JsonObject config(Call c) {
        Release p = published;
        if (p == null) {
            return null;
        }
        return J.obj("title", p.title, "tips", p.tips, "versionCode", p.versionCode, "isAutoDownload", 0,
                "forced_upgrade", 0, "apkUrl", ConfigApi.url(c, "/download/app.apk?v=" + p.versionCode));
    }
}
