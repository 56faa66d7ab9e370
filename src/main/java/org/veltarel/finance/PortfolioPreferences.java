package org.veltarel.finance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.module.PortfolioAccountModule;

/**
 * The portfolio (investment combination) accounts of the user, kept as json so the account pages
 * can show them before the server answers.
 */
public class PortfolioPreferences extends PreferenceCache {

    private static PortfolioPreferences instance;

    private PortfolioPreferences(Context context) {
        super(context);
    }

    /**
     * The first caller's context is used, later contexts are ignored.
     */
    public static PortfolioPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PortfolioPreferences(context);
        }
        return instance;
    }

    /**
     * Never null: nothing stored, or a value that can't be read, gives an empty list.
     */
    public List<PortfolioAccountModule> getAccounts() {
        String json = preferences.getString("portfolio_accounts", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<PortfolioAccountModule> accounts = GsonHolder.getGson().fromJson(json,
                        new TypeToken<List<PortfolioAccountModule>>() {
                        }.getType());
                if (accounts != null) {
                    return accounts;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public void saveAccounts(List<PortfolioAccountModule> accounts) {
        editor.putString("portfolio_accounts", GsonHolder.getGson().toJson(accounts));
        editor.commit();
    }
}
