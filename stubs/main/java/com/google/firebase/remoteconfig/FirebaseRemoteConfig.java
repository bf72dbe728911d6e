// Stand-in for Firebase Remote Config: the config server is a Java properties file named by the
// system property remoteconfig.file (README, stubs/remoteconfig.properties).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The stored settings are never read, so fetchAndActivate rereads the file on every call with no
 * minimum fetch interval, unlike the real client. getString trims values, and getBoolean accepts
 * only a case-insensitive "true", where the real client also takes 1, t, yes, y and on.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();
    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the parameters from the file, then activates them; an unset or unreadable file fails. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            return Tasks.forException(new FirebaseRemoteConfigException("remoteconfig.file is not set"));
        }
        Properties parameters = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            parameters.load(in);
        } catch (IOException e) {
            return Tasks.forException(new FirebaseRemoteConfigException("Cannot fetch " + path, e));
        }
        fetched = parameters;
        return activate();
    }

    /** Completes with true when the last fetched parameters were not active yet. */
    public Task<Boolean> activate() {
        boolean changed = fetched != null && !fetched.equals(active);
        if (changed) {
            active = fetched;
        }
        return Tasks.forResult(changed);
    }

    /** No real-time server exists here, so the listener is kept until removed and never called. */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        updateListeners.add(listener);
        return () -> updateListeners.remove(listener);
    }

    public String getString(String key) {
        return active.getProperty(key, "").trim();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
