package org.ellalix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The hash of an installed package's signing certificate.
 */
public class SignatureUtils {

    /**
     * MD5 of the first signature of packageName, lowercase hex; defValue when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureHash(Context context, String packageName, String defValue) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return defValue;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return defValue;
        }
    }
}
