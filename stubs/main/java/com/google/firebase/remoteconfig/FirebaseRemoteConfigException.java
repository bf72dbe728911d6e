// Stand-in for Firebase Remote Config: the config server is a Java properties file named by the
// system property remoteconfig.file (README, stubs/remoteconfig.properties).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }

    public FirebaseRemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
