package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.PrefsNames;

/**
 * One preference file. Subclasses get the file named after their class (through PrefsNames) and
 * read and write it through the preferences / sharedPreferences and editor fields; used on its own,
 * it is the named file, read as a SharedPreferences with edit() / getEditor() for writes.
 * A null context falls back to the application context.
 */
public class PreferenceCache implements SharedPreferences {

    protected Context context;
    protected SharedPreferences preferences;
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor editor;

    public PreferenceCache(Context context) {
        this(context, null, Context.MODE_PRIVATE);
    }

    public PreferenceCache(Context context, String name, int mode) {
        this.context = context != null ? context : ContextHolder.getContext();
        if (name == null) {
            name = PrefsNames.resolve(getClass().getSimpleName());
        }
        preferences = this.context.getSharedPreferences(name, mode);
        sharedPreferences = preferences;
        editor = preferences.edit();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The one editor this file's writes share.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * Writes the pending edits asynchronously.
     */
    public void commitPreferences() {
        editor.apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
