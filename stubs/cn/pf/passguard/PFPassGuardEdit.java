// Stand-in for the PassGuard secure password field.
package cn.pf.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * An EditText that holds what is typed (digits only when the number pad is asked for, up to the maximum length)
 * and hands out its text encrypted with the RSA public key given.
 */
public class PFPassGuardEdit extends EditText {

    private static String license;

    private boolean encrypt;
    private boolean numberPad;
    private String cipherKey;
    private String publicKey;

    public PFPassGuardEdit(Context context) {
        super(context);
    }

    public PFPassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFPassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setLicense(String key) {
        license = key;
    }

    /** Typed characters are masked while encryption is on. */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        applyInputType();
    }

    public void useNumberPad(boolean numberPad) {
        this.numberPad = numberPad;
        applyInputType();
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /** The keyboard is the system's own; only the field's input type is set for it. */
    public void initPassGuardKeyBoard() {
        applyInputType();
    }

    public void StartPassGuardKeyBoard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void StopPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * The typed text encrypted with the RSA public key apiPubKey (Base64 X.509), as Base64; empty when the key is
     * missing or not such a key.
     */
    public String getCiphertext(String iv, String apiPubKey, String corePubKey) {
        if (apiPubKey == null || apiPubKey.isEmpty()) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(apiPubKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(getText().toString().getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private void applyInputType() {
        int type = numberPad ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        if (encrypt) {
            type |= numberPad ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        setInputType(type);
    }
}
